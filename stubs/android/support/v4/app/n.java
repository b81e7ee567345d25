// Stand-in for the Android support library's fragment, by the obfuscated name the app calls: each
// member hands on to the framework's Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

/**
 * Unlike the support library's Fragment, which is a class of its own, this stub extends the
 * framework's android.app.Fragment, so every member here behaves as the framework's method does.
 */
public class n extends Fragment {
    public Activity l() {
        return getActivity();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void a(View view) {
        registerForContextMenu(view);
    }

    public void b(View view) {
        unregisterForContextMenu(view);
    }

    public void d(boolean retain) {
        setRetainInstance(retain);
    }

    public void e(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public void f(boolean menuVisible) {
        setMenuVisibility(menuVisible);
    }

    public void g(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }

    public int g() {
        return getId();
    }

    public String h() {
        return getTag();
    }

    public Bundle i() {
        return getArguments();
    }

    public n j() {
        Fragment target = getTargetFragment();
        return target instanceof n ? (n) target : null;
    }

    public int k() {
        return getTargetRequestCode();
    }

    public Resources m() {
        return getResources();
    }

    public n p() {
        Fragment parent = getParentFragment();
        return parent instanceof n ? (n) parent : null;
    }

    public boolean q() {
        return isAdded();
    }

    public boolean r() {
        return isDetached();
    }

    public boolean s() {
        return isHidden();
    }

    public boolean t() {
        return isInLayout();
    }

    public boolean u() {
        return isRemoving();
    }

    public boolean v() {
        return isResumed();
    }

    public boolean w() {
        return isVisible();
    }

    public boolean x() {
        return getRetainInstance();
    }

    public boolean y() {
        return getUserVisibleHint();
    }

    public View z() {
        return getView();
    }
}
