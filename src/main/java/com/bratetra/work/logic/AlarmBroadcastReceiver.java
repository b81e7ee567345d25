/*
 * Schedules a one-shot reminder ten minutes ahead for a level. When it fires, it posts a
 * notification with that level's answer if the player has no stars for it yet. scheduleAlarm packs
 * the level id and type into the broadcast. onReceive reads them back, finds the level in the
 * static list of AcListLevels or, for type 2, AcListLevelsRebuses, and checks the saved record in
 * the "CommonPrefs" preferences. Tapping the notification opens FragmentEnvironment with extras it
 * turns into a LevelFragment.
 */
package com.bratetra.work.logic;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.a.o;
import android.telephony.TelephonyManager;

import com.bratetra.work.logic.activitys.AcListLevels;
import com.bratetra.work.logic.activitys.AcListLevelsRebuses;
import com.bratetra.work.logic.model.Level;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Fires 10 * 60 * 1000 = 600000 ms, ten minutes, after the current time. RTC does not wake a
     * sleeping device, so the alarm may arrive later, once it is awake.
     */
    public static void scheduleAlarm(Context context, int levelId, int taskType)
    {
        // Поєднання з AlarmManager
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Встановлення AlarmReceiver, що викликається після повідомлення
        Intent receiverIntent = new Intent(context, AlarmBroadcastReceiver.class);
        // Intent equality ignores extras, so the action (type and level) makes each level's
        // PendingIntent distinct. Scheduling the same level again replaces its alarm.
        receiverIntent.setAction(taskType + "_" + levelId);
        receiverIntent.putExtra("levelId", levelId);
        receiverIntent.putExtra("type", taskType);

        // The request code is the level id and flags are 0, so an existing matching PendingIntent
        // is reused rather than duplicated.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, levelId, receiverIntent, 0);

        // Установка
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + (10 * 60 * 1000), pendingIntent);
    }

    public void showNotification(Context context, Level level, int type){
        String contentTitle = "Logic. " + (type == 2 ? "Ребус" : "Головоломка") + " №" + level.getNumber();
        String contentText = "Ответ: " + level.getDescription();
        // Open the activity that will relaunch your application
        Intent contentIntent = new Intent(context, FragmentEnvironment.class);
        contentIntent.putExtra("fragment", "LevelFragment");
        // modelId carries the 1-based level number; FragmentEnvironment subtracts 1 to get the
        // list position.
        contentIntent.putExtra("modelId", level.getNumber());
        contentIntent.putExtra("type", type);

        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent whose extras are overwritten with the latest level.
        PendingIntent pendIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        o.a builder = new o.a(context);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE){
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        }
        builder.a(true).b(-1).a(System.currentTimeMillis()).a(R.drawable.ic_drawer).a(contentTitle).b(contentText).b(5).a(pendIntent);

        // Pass the Notification to the NotificationManager:
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the previous one.
        notificationManager.notify(1, builder.a());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            int type = extras.getInt("type", 1);
            // levelId is the 1-based level number while the lists are 0-based, so level 5 is read
            // from index 4.
            int taskId = extras.getInt("levelId") - 1;

            Level level;
            String key;
            if(type == 2) {
                level = AcListLevelsRebuses.levels.get(taskId);
                key = "level_rebus_";
            }
            else {
                level = AcListLevels.levels.get(taskId);
                key = "level";
            }
            SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            // The key is the prefix plus the number, e.g. "level5" or "level_rebus_5". A wrong
            // answer stores a record with 0 stars, so the notification is shown while no stars are
            // stored under it.
            String result = prefs.getString(key + level.getNumber(), "");
            Level saved = new Level(level.getNumber(), "", "", "");
            if(!result.isEmpty()) {
                saved.fromJson(result);
            }
            if(saved.getStars() == 0) {
                showNotification(context, level, type);
            }

        } catch(Exception ex) {
            // Any failure, such as a null extras bundle or a level missing from the static list,
            // is printed and the broadcast ends with no notification.
            ex.printStackTrace();
        }
    }
}
