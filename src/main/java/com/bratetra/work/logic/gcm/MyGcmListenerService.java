/*
 * Handles incoming push messages by checking the bundle for "text", "textIsNotStartApp", "update"
 * and "market", in that order. It parses that key's JSON string and posts a notification through
 * showNotification. The first two open FragmentEnvironment. The last two open MarketActivity,
 * which reads the JSON "data" value as a package name. Any exception, such as malformed JSON, is
 * caught and printed, so the message is dropped without a notification.
 */
package com.bratetra.work.logic.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.a.o;
import android.telephony.TelephonyManager;

import com.google.android.gms.gcm.GcmListenerService;
import com.bratetra.work.logic.App;
import com.bratetra.work.logic.FragmentEnvironment;
import com.bratetra.work.logic.R;
import com.bratetra.work.logic.common.AppHelper;
import com.bratetra.work.logic.utils.Logger;

import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle bundle) {

		try {
			Logger.logError("version " + AppHelper.getAppVersion(getApplicationContext()));

			// The else-if chain handles only the first key found, so a bundle holding several keys
			// shows one notification.
			if (bundle.containsKey("text")) {
				JSONObject data = new JSONObject(bundle.getString("text"));
				showNotification(data, FragmentEnvironment.class);

			} else if (bundle.containsKey("textIsNotStartApp")) {
				// This payload is shown only while FragmentEnvironment.isResumed is false.
				if (FragmentEnvironment.isResumed == false) {
					JSONObject data = new JSONObject(bundle.getString("textIsNotStartApp"));
					showNotification(data, FragmentEnvironment.class);
				}
			} else if (bundle.containsKey("update")) {

				JSONObject data = new JSONObject(bundle.getString("update"));
				// Update payloads get this app's own package name as "data", so tapping the
				// notification opens this app's store page.
				data.put("data", getPackageName());

				// Notifies only when the payload version string differs from the installed one;
				// optString turns a missing "version" into an empty string for the comparison.
				if (!data.optString("version").equals(AppHelper.getAppVersion(getApplicationContext()))) {
					showNotification(data, MarketActivity.class);
				}
			} else if (bundle.containsKey("market")) {
				JSONObject data = new JSONObject(bundle.getString("market"));

				PackageManager packageManager = getPackageManager();
				PackageInfo packageInfo = null;

				try {
					// Looks up the package named by the payload's "data" value to see whether it
					// is already installed.
					packageInfo = packageManager.getPackageInfo(data.optString("data"), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				// Notify only when the named package is not installed; NameNotFoundException
				// leaves packageInfo null.
				if (packageInfo == null) {
					showNotification(data, MarketActivity.class);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Missing "title" or "mess" fields become empty strings through optString. The target class
	 * receives the payload's "data" value as its "data" extra.
	 */
	public void showNotification(JSONObject data, final Class clazz) {

		String title = data.optString("title");
		String mess = data.optString("mess");

		Context context = App.getAppContext();

		Intent notificationIntent = new Intent(context, clazz);
		if (notificationIntent.getExtras() != null) {
			notificationIntent.getExtras().clear();
		}
		notificationIntent.putExtra("data", data.optString("data"));

		// The request code is always 0, so an existing pending intent for the same class is
		// reused. FLAG_UPDATE_CURRENT replaces its "data" extra with this payload's value.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		o.a builder = new o.a(context);

		AudioManager manager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Vibrate only when the ringer is not silent and no call is in progress
		if (manager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
				&& telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(300);
		}

		builder
				.a(true)
				.b(-1)
				.a(System.currentTimeMillis())
				.a(R.drawable.ic_drawer)
				.a(title)
				.b(mess)
				.b(5)
				.a(intent);


		NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		// The id is always 1, so each new notification replaces the one shown before it rather
		// than stacking.
		notificationManager.notify(1, builder.a());
	}
}
