/*
 * Shows one puzzle level and grades the typed answer. createContentView picks the level from one
 * of two static lists using the "type" and "position" arguments, and sets the preference-key
 * prefixes. It also wires the keyboard action and the check button to checkAnswer, and adds a
 * tap-to-reveal answer that unlocks ten minutes after the user gives up. checkAnswer compares the
 * input with the level hint, counts errors on the Level object and stores that level as JSON in
 * "CommonPrefs". The prefix fields are set only in createContentView, so checkAnswer and the click
 * handlers rely on the view having been created first.
 */
package com.bratetra.work.logic.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetra.work.logic.AlarmBroadcastReceiver;
import com.bratetra.work.logic.R;
import com.bratetra.work.logic.activitys.AcListLevels;
import com.bratetra.work.logic.activitys.AcListLevelsRebuses;
import com.bratetra.work.logic.dialogs.GameResultDialog;
import com.bratetra.work.logic.model.Level;
import com.bratetra.work.logic.utils.FontProvider;
import com.bratetra.work.logic.utils.FontProvider.FontType;

import java.util.Formatter;

public class LevelFragment extends BaseFragment {

    /**
     * Key prefixes for the stored level record and for the give-up timestamp; both depend on the
     * level type chosen in createContentView.
     */
    String levelPrefix, answerPrefix;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        final SharedPreferences preferences = getActivity().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);

        View rootView = inflater.inflate(R.layout.fragment_level, null);
        final int position = getArguments().getInt("position", 0);
        // Type 2 selects the rebus list; any other value, including the default 1, selects the
        // ordinary list.
        final int type = getArguments().getInt("type", 1);
        final Level current;
        if (type == 2) {
            // current is the element held in the static list, so addError and setStars below
            // change the object that stays in that list.
            current = AcListLevelsRebuses.levels.get(position);
            levelPrefix = "level_rebus_";
            answerPrefix = "answer_rebus_level_";
        } else {
            current = AcListLevels.levels.get(position);
            levelPrefix = "level";
            answerPrefix = "answer_level_";
        }
        ImageView iv = (ImageView) rootView.findViewById(R.id.ivImage);
        TextView question = (TextView) rootView.findViewById(R.id.tv_question);
        final EditText etAnswer = (EditText) rootView.findViewById(R.id.edit_answer);
        final Button check = (Button) rootView.findViewById(R.id.btn_check);
        question.setText(current.getText());
        question.setTypeface(FontProvider.getTypeface(getActivity(), FontType.DorovarFLFItalic));

        etAnswer.setOnEditorActionListener(
                new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Both the Done and Next keys submit; returning false leaves the editor's
                        // default handling of the action in place.
                        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                            checkAnswer(current, position, preferences, etAnswer, type);
                        }
                        return false;
                    }
                });

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(current, position, preferences, etAnswer, type);
            }
        });

        // Only digit levels change the keyboard; every other input type keeps the layout's
        // setting.
        switch (current.getInputType()) {
            case digit:
                etAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }

        // The stored value is the level JSON written by checkAnswer, and an empty string means
        // nothing was saved yet.
        final String savedAnswer = preferences.getString(levelPrefix + current.getNumber(), "");
        // A wrong answer saves a record too, with 0 stars; only stars mean the level is solved.
        final Level saved = new Level(current.getNumber(), "", "", "");
        // saved is read once when the view is built and is a separate object from current, so a
        // solve made while this view is shown does not change saved.getStars().
        if (!savedAnswer.isEmpty()) {
            saved.fromJson(savedAnswer);
        }
        TextView answer = (TextView) rootView.findViewById(R.id.tv_answer);
        answer.setTypeface(FontProvider.getTypeface(getActivity(), FontType.robotoRobotoLightItalic));
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // time is when the user gave up on this level, or 0 if they never did.
                long time = preferences.getLong(answerPrefix + current.getNumber(), 0);
                // diff is negative while the ten-minute wait is running; for example, giving up 4
                // minutes ago gives 240000 - 600000 = -360000 ms.
                long diff = System.currentTimeMillis() - time - 10 * 60 * 1000;
                // The answer is shown at once if the stored record has stars, or if the user gave
                // up and the wait has passed.
                if (saved.getStars() > 0 || (time != 0 && diff > 0)) {
                    Toast.makeText(getActivity(), "Ответ: " + current.getDescription(), Toast.LENGTH_LONG).show();
                    return;
                }
                if (time == 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Сдаетесь?")
                            .setMessage("Ответ будет доступен через 10 мин")
                            .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Records the give-up time under this level's key and
                                    // schedules an alarm for the same level number and type.
                                    preferences.edit().putLong(answerPrefix + current.getNumber(), System.currentTimeMillis()).commit();
                                    Toast.makeText(getActivity(), "У Вас есть время подумать", Toast.LENGTH_LONG).show();
                                    AlarmBroadcastReceiver.scheduleAlarm(getActivity(), current.getNumber(), type);
                                }
                            })
                            .setNegativeButton("Отмена", null).show();
                } else {
                    // Remaining minutes to two decimals, for example -360000 ms becomes 360000 /
                    // 1000 / 60 = 6.00.
                    String left = new Formatter().format("%.2f", diff * (-1) / 1000.0 / 60.0).toString();
                    Toast.makeText(getActivity(), "Ответ будет доступен через " + left + " мин", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // getExtra is used as an image resource id, and zero or a negative value hides the image.
        if (current.getExtra() > 0) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(current.getExtra());
        } else {
            iv.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Empty input is rejected before any error is counted; a whitespace-only answer is not empty
     * and is graded normally.
     */
    public void checkAnswer(Level current, int position, SharedPreferences preferences, EditText etAnswer, int type) {

        String answer = etAnswer.getText().toString();
        if (answer.isEmpty()) {
            Toast.makeText(getActivity(), "Введите ответ", Toast.LENGTH_SHORT).show();
            return;
        }

        int stars = 0;
        boolean isCorrect = false;
        // For text levels outside the rebus set, other than letter_only_equals, the hint is a
        // ";"-separated list, and the answer is accepted if it contains any entry, ignoring case.
        // "cat;kitten" accepts "a cat".
        if (current.getInputType() != Level.InputType.digit && type != 2
                && current.getInputType() != Level.InputType.letter_only_equals) {
            String[] split = current.getHint().split(";");
            for (String hint : split)
                if (answer.toLowerCase().contains(hint.toLowerCase())) {
                    isCorrect = true;
                    break;
                }
        } else
            isCorrect = answer.trim().toLowerCase().equals(current.getHint().toLowerCase());
        if (isCorrect) {
            // Stars come from the errors made before this correct attempt; for example, two wrong
            // tries give 2 stars.
            switch (current.getErrors()) {
                case 0:
                    stars = 3;
                    break; // without mistake
                case 1:
                case 2:
                    stars = 2;
                    break; // fewer than 3 mistakes
                default:
                    stars = 1;
                    break; // 3 or more mistakes
            }
            showResult(isCorrect, position, "", stars, current.getAnswer(), type);
        } else {
            // The raised error count stays on the shared Level, so a later correct answer earns
            // fewer stars.
            current.addError();
            Toast.makeText(getActivity(), "Не верно. Попробуйте еще" , Toast.LENGTH_SHORT).show();
        }
        // Stars are saved only while still 0, so the first correct solve keeps its rating. A wrong
        // attempt leaves stars at 0 and saves the raised error count.
        if (current.getStars() == 0) {
            current.setStars(stars);
            preferences.edit().putString(levelPrefix + current.getNumber(), current.toJson().toString()).commit();
        }
    }

    /**
     * Protected so that a subclass can present the result another way; msg is passed through to
     * the dialog unchanged.
     */
    protected void showResult(boolean isCorrect, int position, String msg, int stars, String answer, int type) {
        GameResultDialog.show(getActivity(), position, isCorrect, msg, stars, answer, type);
    }
}
