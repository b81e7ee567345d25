/*
 * Main menu screen. createContentView inflates the menu layout and registers this fragment as the
 * click listener of seven image buttons. onClick sends each button id to one action: open the
 * regular or rebus level list, compose a feedback email, open the store page to rate the app, open
 * the publisher's store search, show a coming-soon toast, or ask the host activity to exit.
 * sendEmail builds a mailto URI and starts a SENDTO intent; it is static, so any Context can use
 * it.
 */
package com.bratetra.work.logic.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bratetra.work.logic.FragmentEnvironment;
import com.bratetra.work.logic.R;
import com.bratetra.work.logic.activitys.AcListLevels;
import com.bratetra.work.logic.activitys.AcListLevelsRebuses;
import com.bratetra.work.logic.common.AppHelper;

public class MasterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Only the address is URI-encoded, while the subject and body are appended as given. The body
     * is added only after a subject, so a null subject drops both; subject "S" with a null body
     * gives "mailto:<address>?subject=S".
     */
    public static void sendEmail(Context ctx, String email,
                                 String subject, String emailText) {
        StringBuilder sb = new StringBuilder("mailto:" + Uri.encode(email));

        if (subject != null) {
            sb.append("?subject=" + subject);
            if (emailText != null) {
                sb.append("&body=" + emailText);
            }
        }
        String uri = sb.toString();
        Log.i("log", uri);
        ctx.startActivity(new Intent(Intent.ACTION_SENDTO, Uri
                .parse(uri)));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_master, container, false);

        v.findViewById(R.id.imageBtn1).setOnClickListener(this);
        v.findViewById(R.id.imageBtn1_1).setOnClickListener(this);
        v.findViewById(R.id.imageBtn2).setOnClickListener(this);
        v.findViewById(R.id.imageBtn3).setOnClickListener(this);
        v.findViewById(R.id.imageBtn4).setOnClickListener(this);
        v.findViewById(R.id.imageBtn5).setOnClickListener(this);

        v.findViewById(R.id.imageBtn6).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBtn1:
                Intent intent = new Intent(getActivity(), AcListLevels.class);
                startActivity(intent);
                break;
            case R.id.imageBtn1_1:
                Intent intent1 = new Intent(getActivity(), AcListLevelsRebuses.class);
                startActivity(intent1);
                break;
            case R.id.imageBtn2:
                // The subject joins the device model, OS version and app version with " ; ", and
                // the body is null, so the mail has only a subject.
                MasterFragment.sendEmail(getActivity(), "feedback@mail.example", AppHelper.getDeviceModel() + " ; " + AppHelper.osVersion + " ; v" + AppHelper.getAppVersion(getActivity()), null);
                break;
            case R.id.imageBtn3:
                // open the store page to rate the app
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                gotoMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(gotoMarket);
                    // The "is_rate" flag is cleared only after startActivity succeeds; if no store
                    // app exists, the exception is caught and the flag stays as it was.
                    AppHelper.preferences.edit().putBoolean("is_rate", false).commit();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imageBtn4:
                Toast.makeText(getActivity(), "Скоро...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.imageBtn5:
                Uri uri1 = Uri.parse("market://search?q=pub:Example Publisher");
                Intent gotoMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
                gotoMarket1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(gotoMarket1);
                } catch (ActivityNotFoundException e) {
                    // Falls back to the web store search when no installed app handles the market
                    // scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Example Publisher")));
                }
                break;
            case R.id.imageBtn6:
                ((FragmentEnvironment) getActivity()).handleExit(false);
                break;
            default:
                break;
        }
    }
}
