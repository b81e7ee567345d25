/*
 * Checks AcLevel, which shows the level picked by its "position" list index and its "type" (1 for
 * puzzles, 2 for rebuses). The tests cover the question and optional image, answer checking and
 * its toasts, the progress JSON saved in CommonPrefs, stars derived from the error count, the
 * give-up flow that reveals the answer ten minutes later, and the result dialog's buttons. The
 * helpers open, answer and result are shared with LevelListTest.
 */
package com.bratetra.work.logic.activitys;

import static com.bratetra.work.logic.Play.commonPrefs;
import static com.bratetra.work.logic.Play.idle;
import static com.bratetra.work.logic.Play.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.work.logic.Play;
import com.bratetra.work.logic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {

    @Before
    public void setUp() {
        Play.resetLevels();
    }

    static AcLevel open(int position, int type) {
        // Builds AcLevel directly with the extras the lists pass, skipping the list screen. A
        // level that is locked after the reset is unlocked first where a test needs it, as with
        // index 60.
        Intent intent = new Intent().putExtra("position", position).putExtra("type", type);
        return Robolectric.buildActivity(AcLevel.class, intent).setup().get();
    }

    /**
     * Types the text, taps check and drains the looper so the result dialog, if any, is committed.
     */
    static void answer(AcLevel level, String text) {
        level.<EditText>findViewById(R.id.edit_answer).setText(text);
        level.findViewById(R.id.btn_check).performClick();
        idle();
    }

    /**
     * Finds the result dialog by the tag it is added under. Null means no correct answer has been
     * given yet.
     */
    static DialogFragment result(AcLevel level) {
        return (DialogFragment) level.getFragmentManager().findFragmentByTag("");
    }

    @Test
    public void solvingALevel() {
        AcLevel level = open(0, 1);
        assertEquals(AcListLevels.levels.get(0).getText(), level.<TextView>findViewById(R.id.tv_question).getText().toString());
        // A puzzle without an image hides the image view entirely (GONE).
        assertEquals(View.GONE, level.findViewById(R.id.ivImage).getVisibility());

        // Empty input only prompts and saves nothing.
        answer(level, "");
        assertEquals("Введите ответ", ShadowToast.getTextOfLatestToast());
        assertFalse(commonPrefs().contains("level1"));

        // A wrong answer is saved at once with no stars and the error count raised.
        answer(level, "9");
        assertEquals("Не верно. Попробуйте еще", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"stars\":0,\"error\":1}", commonPrefs().getString("level1", ""));
        assertNull(result(level));

        // Correct after one error saves two stars. The dialog then shows star2 and hides star3.
        answer(level, "10");
        assertEquals("{\"stars\":2,\"error\":1}", commonPrefs().getString("level1", ""));
        View dialog = result(level).getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.star2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.star3).getVisibility());
    }

    @Test
    public void imageLevelShowsItsImage() {
        // Index 15 is a puzzle with an image, drawn from level_image_9.
        ImageView image = open(15, 1).findViewById(R.id.ivImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(R.drawable.level_image_9, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void starsFollowTheErrorsMade() {
        // Stars by the number of wrong answers before solving: 0 gives 3, 1–2 give 2 and 3–4 give
        // 1. Each round resets the lists and reopens level 1.
        int[] starsByErrors = {3, 2, 2, 1, 1};
        for (int errors = 0; errors < starsByErrors.length; errors++) {
            Play.resetLevels();
            AcLevel level = open(0, 1);
            for (int i = 0; i < errors; i++) {
                answer(level, "1");
            }
            answer(level, "10");
            assertEquals(starsByErrors[errors], AcListLevels.levels.get(0).getStars());
        }
    }

    @Test
    public void answerRules() {
        // digits compare exactly, after trimming
        assertCorrect(0, 1, "100", false);
        assertCorrect(0, 1, " 10 ", true);
        // text levels take any answer that holds a ";"-separated hint part, in any case
        assertCorrect(8, 1, "в КАЖДОМ месяце", true);
        assertCorrect(8, 1, "в феврале", false);
        // letter_only_equals compares exactly
        assertCorrect(1, 1, "мама", false);
        assertCorrect(1, 1, "а", true);
        // rebuses compare exactly
        assertCorrect(0, 2, "большая сорока", false);
        assertCorrect(0, 2, "сорока", true);
    }

    /**
     * Correctness is judged by whether the result dialog appeared. The text serves as the
     * assertion message.
     */
    private static void assertCorrect(int position, int type, String text, boolean correct) {
        Play.resetLevels();
        AcLevel level = open(position, type);
        answer(level, text);
        assertEquals(text, correct, result(level) != null);
    }

    @Test
    public void givingUpRevealsTheAnswerAfterTenMinutes() {
        // a wrong answer saved earlier does not count as solved
        answer(open(0, 1), "9");
        // The earlier wrong answer leaves level 1 unsolved, so the reveal asks first instead of
        // showing the answer.
        AcLevel level = open(0, 1);
        View reveal = level.findViewById(R.id.tv_answer);
        reveal.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Сдаетесь?", shadowOf(dialog).getTitle().toString());
        assertEquals("Ответ будет доступен через 10 мин", shadowOf(dialog).getMessage().toString());
        // Taken before the click so the saved give-up time has a lower bound.
        long before = System.currentTimeMillis();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The positive button stores the give-up time in milliseconds under "answer_level_1" and
        // sets an alarm 600000 ms (10 min) later. The 1000 ms tolerance covers time passing
        // between the two reads.
        long gaveUp = commonPrefs().getLong("answer_level_1", 0);
        assertTrue(gaveUp >= before);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) level.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(gaveUp + 600000, alarm.getTriggerAtMs(), 1000);

        // During the wait, a second tap skips the dialog and toasts the minutes left with two
        // decimals, after either a dot or a comma.
        reveal.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Ответ будет доступен через \\d+[.,]\\d\\d мин"));

        // Moving the give-up time 601000 ms back puts it past the ten minutes, so the answer is
        // shown.
        commonPrefs().edit().putLong("answer_level_1", gaveUp - 601000).commit();
        reveal.performClick();
        assertEquals("Ответ: 10", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void solvedLevelShowsItsAnswerAtOnce() {
        // A level saved with stars counts as solved and shows its answer with no wait.
        commonPrefs().edit().putString("level3", "{\"stars\":3,\"error\":0}").commit();
        open(2, 1).findViewById(R.id.tv_answer).performClick();
        assertEquals("Ответ: 4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultDialogButtons() {
        AcLevel level = open(0, 1);
        answer(level, "10");
        View dialog = result(level).getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.star3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvInfo).getVisibility());
        // The refresh button makes tvInfo visible, holding the level's answer text.
        dialog.findViewById(R.id.imegeviewRefresh).performClick();
        TextView info = dialog.findViewById(R.id.tvInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(AcListLevels.levels.get(0).getAnswer(), info.getText().toString());

        // Next opens AcLevel for the following index.
        dialog.findViewById(R.id.imegeviewNextLevel).performClick();
        AcLevel next = startNext(level, AcLevel.class);
        assertEquals(AcListLevels.levels.get(1).getText(), next.<TextView>findViewById(R.id.tv_question).getText().toString());

        // From a rebus's result dialog, the all-levels button leads to the rebus list.
        AcLevel rebus = open(0, 2);
        answer(rebus, "сорока");
        result(rebus).getView().findViewById(R.id.imegeviewAllLevels).performClick();
        startNext(rebus, AcListLevelsRebuses.class);
    }

    @Test
    public void nextAfterTheLastLevelOpensTheList() {
        // Level 61 is locked after the reset, so it is unlocked before opening.
        AcListLevels.levels.get(60).setLocked(false);
        AcLevel last = open(60, 1);
        answer(last, "8");
        // After the last puzzle (index 60) or the last rebus (index 4) there is no following
        // level, so next opens that type's list.
        result(last).getView().findViewById(R.id.imegeviewNextLevel).performClick();
        startNext(last, AcListLevels.class);

        AcLevel lastRebus = open(4, 2);
        answer(lastRebus, "столб");
        result(lastRebus).getView().findViewById(R.id.imegeviewNextLevel).performClick();
        startNext(lastRebus, AcListLevelsRebuses.class);
    }
}
