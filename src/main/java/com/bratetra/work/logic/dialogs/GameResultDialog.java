/*
 * Shows the result of a finished level: a success or error status, one to three stars, and buttons
 * to go to the level list, reveal an info text, or move to the next level. show() packs its
 * arguments into a Bundle, and onCreateView copies them into fields through readArguments before
 * building the view. onClick then reads those fields to choose an activity, so every click depends
 * on onCreateView having run first. The value of type picks between the ordinary levels and the
 * rebus levels. The dialog cannot be dismissed with back, so it closes only through its buttons.
 */
package com.bratetra.work.logic.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.work.logic.FragmentEnvironment;
import com.bratetra.work.logic.R;
import com.bratetra.work.logic.activitys.AcLevel;
import com.bratetra.work.logic.activitys.AcListLevels;
import com.bratetra.work.logic.activitys.AcListLevelsRebuses;

public class GameResultDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Copies of the arguments; position indexes the level list, so position equal to the list size
     * after an increment means the last level was finished.
     */
    boolean success;
    int position;
    String failText, infoText;
    int stars;
    /**
     * A value of 2 selects the rebus levels (AcListLevelsRebuses); any other value uses
     * AcListLevels for the all-levels button.
     */
    int type;
    TextView infoView;
    Activity activity;

    /**
     * The bundle keys written here must match the ones readArguments reads, such as "textFail" and
     * "star".
     */
    public static void show(Activity activity, int position, boolean isSuccess, String failText, int stars, String infoText, int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putBoolean("isSuccess", isSuccess);
        arguments.putString("textFail", failText);
        arguments.putInt("star", stars);
        arguments.putString("textInfo", infoText);
        arguments.putInt("type", type);
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        GameResultDialog dialog = new GameResultDialog();
        dialog.setArguments(arguments);
        // show(ft, tag) adds the fragment to the transaction and commits it, so the caller does
        // not commit.
        dialog.show(ft, "");
    }

    /**
     * Keys that are missing from the bundle come back as false, 0 or null.
     */
    private void readArguments(Bundle arguments) {
        success = arguments.getBoolean("isSuccess");
        position = arguments.getInt("position");
        failText = arguments.getString("textFail");
        stars = arguments.getInt("star");
        infoText = arguments.getString("textInfo");
        type = arguments.getInt("type");
    }

    @Override
    public void onClick(View v) {
        Bundle arguments = new Bundle();
        Class classActivity;
        // For example, type 2 sends the all-levels button to the rebus list, while type 1 or 0
        // sends it to the ordinary list.
        if (type == 2) {
            classActivity = AcListLevelsRebuses.class;
        } else {
            classActivity = AcListLevels.class;
        }
        switch (v.getId()) {
            case R.id.imegeviewAllLevels:
                Intent level_list = new Intent(activity, classActivity);
                startActivity(level_list);
                break;
            case R.id.imegeviewRefresh:
                // Only reveals the info text; the dialog stays open
                infoView.setVisibility(View.VISIBLE);
                return;
            case R.id.imegeviewNextLevel:
                // The increment happens before the interstitial, because the callback reads the
                // field when it runs later.
                position++;
                FragmentEnvironment.showInterstitial(new FragmentEnvironment.ActionCallback() {
                    @Override
                    public void onComplete() {
                        // After the last level go back to the level list
                        if ((type == 1) && (position == AcListLevels.levels.size())) {
                            Intent level_list = new Intent(activity, AcListLevels.class);
                            activity.startActivity(level_list);
                        } else if ((type == 2) && (position == AcListLevelsRebuses.levels.size())) {
                            activity.startActivity(new Intent(activity, AcListLevelsRebuses.class));
                        } else {
                            Intent level = new Intent(activity, AcLevel.class);
                            level.putExtra("position", position);
                            level.putExtra("type", type);
                            // With NO_HISTORY the level activity is not kept on the back stack
                            // once the user leaves it.
                            level.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            activity.startActivity(level);
                        }
                    }
                });
                break;
        }
        // This runs for the all-levels and next-level buttons and for any other id. For next-level
        // it runs right after the interstitial starts, so the callback uses the stored activity
        // field rather than the fragment.
        getDialog().cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read here and not in onCreate, so the fields stay unset until the view
        // is built.
        readArguments(getArguments());
        activity = getActivity();
        // The view is inflated with no parent, and the dialog frames it.
        View view = inflater.inflate(R.layout.dialog_game_result, null, false);
        ImageView imegeviewAllLevels = (ImageView) view.findViewById(R.id.imegeviewAllLevels);
        ImageView imegeviewRefresh = (ImageView) view.findViewById(R.id.imegeviewRefresh);
        ImageView imegeviewNextLevel = (ImageView) view.findViewById(R.id.imegeviewNextLevel);
        infoView = (TextView) view.findViewById(R.id.tvInfo);

        ImageView star1 = (ImageView) view.findViewById(R.id.star1);
        ImageView star2 = (ImageView) view.findViewById(R.id.star2);
        ImageView star3 = (ImageView) view.findViewById(R.id.star3);
        infoView.setText(infoText);
        // The refresh button is the only way to show tvInfo, so it is made visible only when there
        // is info text.
        if (!infoText.isEmpty()) {
            imegeviewRefresh.setVisibility(View.VISIBLE);
        }
        imegeviewAllLevels.setOnClickListener(this);
        imegeviewRefresh.setOnClickListener(this);
        imegeviewNextLevel.setOnClickListener(this);
        TextView textStatus = (TextView) view.findViewById(R.id.textStatus);
        // On failure the status shows the error string and next-level is hidden, which leaves only
        // all-levels and refresh.
        if (!success) {
            textStatus.setText(activity.getString(R.string.error));
            imegeviewNextLevel.setVisibility(View.GONE);
        }
        // Case 1 keeps only star1, and case 2 hides star3. Any other value, 0 or 3 for example,
        // leaves the three stars as the layout sets them.
        switch (stars) {
            case 1:
                star2.setVisibility(View.GONE);
                star3.setVisibility(View.GONE);
                break;
            case 2:
                star3.setVisibility(View.GONE);
                break;
        }
        setCancelable(false);
        // requestFeature must run before the dialog gets its content, and that happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }
}
