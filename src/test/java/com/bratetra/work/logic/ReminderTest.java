/*
 * Checks the answer reminder. AlarmBroadcastReceiver.scheduleAlarm sets an alarm whose broadcast
 * posts a notification with the level's title and answer. Tapping it opens FragmentEnvironment on
 * LevelFragment, where the level plays as it does on the level screen, and a solved level gets no
 * notification. Progress is read from the CommonPrefs keys "level<N>" for puzzles and
 * "level_rebus_<N>" for rebuses, so the type extra keeps the two numberings apart.
 */
package com.bratetra.work.logic;

import static com.bratetra.work.logic.Play.commonPrefs;
import static com.bratetra.work.logic.Play.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.work.logic.activitys.AcListLevels;
import com.bratetra.work.logic.activitys.AcListLevelsRebuses;
import com.bratetra.work.logic.fragments.LevelFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The level lists are static and keep their lock and progress state across tests, so each
        // test starts from the same reset state.
        Play.resetLevels();
    }

    /**
     * Every notification posted through the application's notification manager so far in this
     * test.
     */
    private List<Notification> notifications() {
        ShadowNotificationManager manager =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        return manager.getAllNotifications();
    }

    /**
     * Sends the PendingIntent of the next scheduled alarm directly, as the alarm manager would
     * when it comes due, and takes it off the schedule. Then it runs the looper so the receiver
     * has handled it.
     */
    private void fireNextAlarm() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.getNextScheduledAlarm().operation.send();
        idle();
    }

    @Test
    public void reminderOpensTheLevelInLevelFragment() throws Exception {
        // a wrong answer saved earlier leaves the level unsolved
        commonPrefs().edit().putString("level2", "{\"stars\":0,\"error\":1}").commit();
        // Level 2 with type 1, the puzzle list, as the title "Головоломка №2" asserted below
        // confirms.
        AlarmBroadcastReceiver.scheduleAlarm(app, 2, 1);
        fireNextAlarm();

        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Logic. Головоломка №2", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ответ: А", notification.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent recovers the Intent wrapped in the notification's PendingIntent, so the
        // tap can be replayed by building the activity with it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        FragmentEnvironment main = Robolectric.buildActivity(FragmentEnvironment.class, tap).setup().get();
        idle();
        LevelFragment fragment = (LevelFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        View view = fragment.getView();
        // Index 1 of the puzzle list is level 2.
        assertEquals(AcListLevels.levels.get(1).getText(), ((TextView) view.findViewById(R.id.tv_question)).getText().toString());

        // the level plays there as on the level screen
        view.findViewById(R.id.tv_answer).performClick();
        // The level is unsolved and was not given up, so the reveal asks first and states the
        // ten-minute wait. The negative button dismisses the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ответ будет доступен через 10 мин", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        EditText answer = view.findViewById(R.id.edit_answer);
        answer.setText("мама");
        view.findViewById(R.id.btn_check).performClick();
        // A wrong answer only toasts. The correct one then saves two stars with one error, which
        // is the one-error outcome on the level screen.
        assertEquals("Не верно. Попробуйте еще", ShadowToast.getTextOfLatestToast());
        answer.setText("а");
        view.findViewById(R.id.btn_check).performClick();
        idle();
        assertEquals("{\"stars\":2,\"error\":1}", commonPrefs().getString("level2", ""));
        // A correct answer adds the result dialog fragment.
        assertTrue(main.getFragmentManager().findFragmentByTag("") != null);
    }

    @Test
    public void levelFragmentGivesUpAndSchedulesTheReminder() throws Exception {
        // Type 2 selects the rebus list, so modelId 3 is the rebus at index 2.
        Intent tap = new Intent(app, FragmentEnvironment.class)
                .putExtra("fragment", "LevelFragment").putExtra("modelId", 3).putExtra("type", 2);
        FragmentEnvironment main = Robolectric.buildActivity(FragmentEnvironment.class, tap).setup().get();
        idle();
        View view = main.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals(AcListLevelsRebuses.levels.get(2).getText(), ((TextView) view.findViewById(R.id.tv_question)).getText().toString());

        view.findViewById(R.id.tv_answer).performClick();
        // Giving up stores its time under "answer_rebus_level_3", apart from the puzzles'
        // "answer_level_<N>" keys, and schedules that rebus's reminder.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(commonPrefs().getLong("answer_rebus_level_3", 0) > 0);

        // the puzzle of the same number keeps its own reminder
        AlarmBroadcastReceiver.scheduleAlarm(app, 3, 1);
        // Two alarms are now pending, the rebus one from giving up and the puzzle one just set.
        // Both are fired and the titles are collected in a set, so the check holds whichever fires
        // first.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            fireNextAlarm();
            titles.add(notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        }
        assertEquals(new HashSet<>(Arrays.asList("Logic. Ребус №3", "Logic. Головоломка №3")), titles);
    }

    @Test
    public void noReminderForASolvedLevel() {
        // A rebus saved with three stars counts as solved.
        commonPrefs().edit().putString("level_rebus_1", "{\"stars\":3,\"error\":0}").commit();
        // Sends the broadcast straight to the receiver, with the extras an alarm would carry,
        // without going through the alarm manager.
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class).putExtra("levelId", 1).putExtra("type", 2));
        idle();
        assertTrue(notifications().isEmpty());

        // Puzzle 1 has no saved progress, so the same level id with type 1 still posts a
        // notification.
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class).putExtra("levelId", 1).putExtra("type", 1));
        idle();
        assertEquals(1, notifications().size());
    }
}
