/*
 * Shows one puzzle level, picked by intent extras from one of two static level lists, and grades
 * typed answers against its hint. onCreate picks the level and the key prefixes, then wires both
 * the keyboard action and the check button to checkAnswer. checkAnswer scores the answer and saves
 * the level as JSON in the "CommonPrefs" preferences. The answer link runs a give-up timer stored
 * in the same preferences.
 */
package com.bratetra.work.logic.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetra.work.logic.AlarmBroadcastReceiver;
import com.bratetra.work.logic.R;
import com.bratetra.work.logic.dialogs.GameResultDialog;
import com.bratetra.work.logic.model.Level;
import com.bratetra.work.logic.utils.FontProvider;

import java.util.Formatter;

public class AcLevel extends AdActivity {

    /**
     * Set in onCreate from the intent's type, so checkAnswer can only build keys after onCreate.
     * Regular levels use "level" + number (e.g. "level7") and "answer_level_" + number; rebuses
     * use "level_rebus_" and "answer_rebus_level_".
     */
    String levelKeyPrefix, answerKeyPrefix;

    /**
     * An empty field only shows a toast. A correct answer opens the result dialog; a wrong one
     * counts an error on the shared level object. While the level has no stars, it is saved under
     * levelKeyPrefix + number, so the error count persists.
     */
    public void checkAnswer(Level level, int position, SharedPreferences preferences, EditText editAnswer, int type) {
        int stars = 0;
        String userAnswer = editAnswer.getText().toString();
        if (userAnswer.isEmpty()) {
            Toast.makeText(this, "Введите ответ", Toast.LENGTH_SHORT).show();
        } else {
            boolean isCorrect;
            // Digit levels, rebuses (type 2) and letter_only_equals levels need an exact match
            // after trimming and lowercasing, e.g. hint "12" accepts " 12 " but not "120".
            if (level.getInputType() == Level.InputType.digit ||
                    type == 2 ||
                    level.getInputType() == Level.InputType.letter_only_equals
            ) {
                //no multi answers correct
                isCorrect = userAnswer.trim().toLowerCase().equals(level.getHint().toLowerCase());
            } else {
                //checking for multi correct
                String[] correct = level.getHint().split(";");
                isCorrect = false;
                for (String str : correct) {
                    if (userAnswer.toLowerCase().contains(str.toLowerCase())) {
                        isCorrect = true;
                        break;
                    }
                }
            }

            if (isCorrect) {
                // Stars come from errors made before this answer: 0 errors gives 3, 1 or 2 give 2,
                // 3 or more give 1.
                if (level.getErrors() == 0) {
                    stars = 3;
                } else if (level.getErrors() == 1 || level.getErrors() == 2) {
                    stars = 2;
                } else {
                    stars = 1;
                }

                showResult(isCorrect, position, "", stars, level.getAnswer(), type);
            } else {
                level.addError();
                Toast.makeText(this, "Не верно. Попробуйте еще", Toast.LENGTH_SHORT).show();
            }
            // Once a level has stars it is never rewritten here. On a wrong answer stars is still
            // 0, so this save only records the new error count.
            if (level.getStars() == 0) {
                level.setStars(stars);
                preferences.edit().putString(levelKeyPrefix + level.getNumber(), level.toJson().toString()).commit();
            }
        }
    }

    protected void showResult(boolean isCorrect, int position, String msg, int stars, String answer, int type) {
        GameResultDialog.show(this, position, isCorrect, msg, stars, answer, type);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        this.setContentView(R.layout.fragment_level);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        // Missing extras fall back to position 0 and type 1, the regular list; position must be a
        // valid index of the chosen list, or get() throws.
        final int position = getIntent().getIntExtra("position", 0);
        final int type = getIntent().getIntExtra("type", 1);
        final Level level;
        if(type == 2) {
            level = AcListLevelsRebuses.levels.get(position);
            levelKeyPrefix = "level_rebus_";
            answerKeyPrefix = "answer_rebus_level_";
        } else {
            level = AcListLevels.levels.get(position);
            levelKeyPrefix = "level";
            answerKeyPrefix = "answer_level_";
        }



        ImageView ivImage = (ImageView) findViewById(R.id.ivImage);
        final TextView tvQuestion = (TextView) findViewById(R.id.tv_question);
        final EditText editAnswer = (EditText) findViewById(R.id.edit_answer);
        Button btnCheck = (Button) findViewById(R.id.btn_check);
        tvQuestion.setText(level.getText());
        tvQuestion.setTypeface(FontProvider.getTypeface(this, FontProvider.FontType.DorovarFLFItalic));

        // Done and Next grade like the button; returning false leaves the action unconsumed, so
        // the keyboard's default handling still runs.
        editAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    checkAnswer(level, position, preferences, editAnswer, type);
                }
                return false;
            }
        });

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(level, position, preferences, editAnswer, type);
            }
        });

        // Only digit and phone levels change the keyboard; every other input type keeps the
        // layout's default.
        switch (level.getInputType()) {
            case digit:
                editAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case phone:
                editAnswer.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }

        final String savedAnswer = preferences.getString(levelKeyPrefix + level.getNumber(), "");
        // A wrong answer saves a record too, with 0 stars; only stars mean the level is solved.
        final Level saved = new Level(level.getNumber(), "", "", "");
        // An empty string means no record yet, leaving the blank Level built from the number
        // alone.
        if (!savedAnswer.isEmpty()) {
            saved.fromJson(savedAnswer);
        }
        TextView tvAnswer = (TextView) findViewById(R.id.tv_answer);
        tvAnswer.setTypeface(FontProvider.getTypeface(this, FontProvider.FontType.robotoRobotoLightItalic));
        // Three states come from the stored give-up time: solved or waited out shows the
        // description, no time offers to give up, and a running wait shows the minutes left.
        tvAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = preferences.getLong(answerKeyPrefix + level.getNumber(), 0);
                // the answer unlocks 10 minutes after giving up
                long diff = (System.currentTimeMillis() - time - 600000L);

                // Example: giving up 12 minutes ago makes diff = 720000 - 600000 = 120000 > 0, so
                // the answer shows.
                if (saved.getStars() > 0 || (time != 0 && diff > 0)) {
                    Toast.makeText(AcLevel.this, "Ответ: " + level.getDescription(), Toast.LENGTH_LONG).show();
                } else if (time == 0) {
                    new AlertDialog.Builder(AcLevel.this)
                            .setTitle("Сдаетесь?")
                            .setMessage("Ответ будет доступен через 10 мин")
                            .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                // commit writes the give-up time synchronously before the alarm is
                                // scheduled with this level's number and type.
                                public void onClick(DialogInterface dialog, int which) {
                                    // сохраняем
                                    preferences.edit().putLong(answerKeyPrefix + level.getNumber(), System.currentTimeMillis()).commit();

                                    Toast.makeText(AcLevel.this, "У Вас есть время подумать", Toast.LENGTH_LONG).show();
                                    AlarmBroadcastReceiver.scheduleAlarm(AcLevel.this, level.getNumber(), type);
                                }
                            })
                            .setNegativeButton("Отмена", null)
                            .show();
                } else {
                    // diff is negative while waiting: giving up 4 minutes ago gives 240000 -
                    // 600000 = -360000, shown as 6.00. Formatter uses the default locale, so the
                    // separator may be a comma.
                    String remainingTimeString = new Formatter()
                            .format("%.2f", (diff * -1 / 1000. / 60.))
                            .toString();

                    Toast.makeText(AcLevel.this, "Ответ будет доступен через "
                            + remainingTimeString + " мин", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A positive extra is used as a drawable resource id; otherwise the image is hidden and
        // takes no space.
        if (level.getExtra() > 0) {
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(level.getExtra());
        } else {
            ivImage.setVisibility(View.GONE);
        }
    }
}
