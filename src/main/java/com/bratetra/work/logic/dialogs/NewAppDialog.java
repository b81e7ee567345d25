/*
 * Asks the user to install another app from the store, or to leave. The rate button closes the
 * dialog and opens the store page for a fixed package id through AppHelper.currentActivity. Only
 * when the store opens does it clear the preference flag that controls the offer. The exit button
 * closes the dialog and finishes the current activity. The dialog also cancels itself whenever the
 * fragment pauses.
 */
package com.bratetra.work.logic.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bratetra.work.logic.R;
import com.bratetra.work.logic.common.AppHelper;
import com.bratetra.work.logic.utils.FontProvider;

public class NewAppDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with no title bar. The content set here is replaced by the view
        // that onCreateView returns.
        Dialog dialog = new Dialog(getActivity());
        setCancelable(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_duplicate_payment);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is inflated into the container that DialogFragment supplies, and it becomes the
        // dialog's content.
        View v = inflater.inflate(R.layout.dialog_new_app, container, false);
        Button bRate = (Button) v.findViewById(R.id.tvrating);
        Button bExit = (Button) v.findViewById(R.id.tvExit);
        TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
        // FontProvider caches the typefaces, so only the first call here loads fonts from assets.
        tvInfo.setTypeface(FontProvider.getTypeface(AppHelper.currentActivity, FontProvider.FontType.robotoRegular));
        bRate.setTypeface(FontProvider.getTypeface(AppHelper.currentActivity, FontProvider.FontType.robotoMedium));
        bExit.setTypeface(FontProvider.getTypeface(AppHelper.currentActivity, FontProvider.FontType.robotoMedium));
        bRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so it is gone even if no store app is found.
                getDialog().cancel();
                Uri uri = Uri.parse("market://details?id="
                        + "com.example.english.dictionary");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK opens the store in its own task, apart from this app's back stack.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    AppHelper.currentActivity.startActivity(goToMarket);
                    // Do not advertise the app again once the store was opened
                    AppHelper.preferences.edit().putBoolean("app_english_dictionary", false).commit();
                } catch (ActivityNotFoundException e) {
                    // With no app that can handle market links, the flag is not cleared, so the
                    // offer can appear again.
                    e.printStackTrace();
                }
            }
        });
        bExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                // Exit finishes AppHelper.currentActivity, not just the dialog.
                AppHelper.currentActivity.finish();
            }
        });
        return v;
    }

    @Override
    public void onPause() {
        // Any exception from cancelling is ignored, so onPause always reaches super.onPause().
        try {
            getDialog().cancel();
        } catch (Exception e) {
        }
        super.onPause();
    }
}
