/*
 * Asks the user to rate this app or to leave. The rate button closes the dialog and opens the
 * store page for this app's own package name. Only after the store opens does it set the "is_rate"
 * preference to false. The exit button closes the dialog and finishes AppHelper.currentActivity.
 * The dialog cancels itself when the fragment pauses.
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

public class RateDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a title-less Dialog whose content is later replaced by the view from
        // onCreateView.
        Dialog dialog = new Dialog(getActivity());
        setCancelable(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_duplicate_payment);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as onCreateDialog, with tvrating, tvExit and tvInfo.
        View v = inflater.inflate(R.layout.dialog_duplicate_payment, container, false);
        Button bRate = (Button) v.findViewById(R.id.tvrating);
        Button bExit = (Button) v.findViewById(R.id.tvExit);
        TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
        tvInfo.setTypeface(FontProvider.getTypeface(AppHelper.currentActivity, FontProvider.FontType.robotoRegular));
        bRate.setTypeface(FontProvider.getTypeface(AppHelper.currentActivity, FontProvider.FontType.robotoMedium));
        bExit.setTypeface(FontProvider.getTypeface(AppHelper.currentActivity, FontProvider.FontType.robotoMedium));
        bRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                Uri uri = Uri.parse("market://details?id="
                        + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK opens the store outside this app's task.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    AppHelper.currentActivity.startActivity(goToMarket);
                    // Do not ask for a rating again once the store was opened
                    AppHelper.preferences.edit().putBoolean("is_rate", false).commit();
                } catch (ActivityNotFoundException e) {
                    // If no store app can open the link, "is_rate" keeps its value, so the prompt
                    // can return.
                    e.printStackTrace();
                }
            }
        });
        bExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                // Exit finishes the whole current activity, not just the dialog.
                AppHelper.currentActivity.finish();
            }
        });
        return v;
    }

    @Override
    public void onPause() {
        try {
            // Exceptions from cancelling are swallowed so the lifecycle call still reaches super.
            getDialog().cancel();
        } catch (Exception e) {
        }
        super.onPause();
    }
}
