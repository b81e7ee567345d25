/*
 * Gives fragments a fixed view-creation sequence: onCreateView first calls the prepare hook, which
 * does nothing unless overridden, and then returns whatever the abstract createContentView builds.
 */
package com.bratetra.work.logic.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected void prepare() {
    }

    abstract protected View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        prepare();
        return createContentView(inflater, container);
    }
}
