/*
 * Fetches the GCM registration token on the IntentService worker thread. It passes the token to
 * GcmSender.sendGcmId only when it differs from the one stored under "regId" in the private
 * "_logic" preferences. It then subscribes the token to every topic in topics.
 */
package com.bratetra.work.logic.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.bratetra.work.logic.App;
import com.bratetra.work.logic.utils.GcmSender;
import com.bratetra.work.logic.utils.Logger;

public class RegistrationIntentService extends IntentService {

	private static final String[] topics = {"global"};

	public RegistrationIntentService() {
		super("RegIntentService");
	}

	private void saveRegId(String token) {
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"_logic", Context.MODE_PRIVATE);

		// When nothing is stored yet, the default is returned, so a newly issued token is sent.
		String lastRegid = sp.getString("regId", "");

		if (!lastRegid.equals(token)) {
			Logger.logError("regId " + token);
			GcmSender.sendGcmId(App.getAppContext(), token);
			// Stored only after sendGcmId returns, so an exception there leaves the old value and
			// a later run sends the token again.
			sp.edit().putString("regId", token).apply();
		}
	}

	private void subscribeTopics(String token) {
		GcmPubSub pubSub = GcmPubSub.getInstance(this);
		for (String topic : topics) {
			// Each topic name is prefixed, so "global" becomes "/topics/global".
			pubSub.subscribe(token, "/topics/" + topic, null);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences =
				PreferenceManager.getDefaultSharedPreferences(this);
		try {

			InstanceID instanceID = InstanceID.getInstance(this);
			String token = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

			Logger.logError("GCM Registration Token: " + token);

			// Runs before subscribing, so an exception while saving also skips topic subscription
			// for this run.
			saveRegId(token);

			subscribeTopics(token);



		} catch (Exception e) {
			// Any failure while fetching, saving or subscribing ends up here and is only logged.
			e.printStackTrace();
			Logger.logError("style Exception");
		}
	}
}
