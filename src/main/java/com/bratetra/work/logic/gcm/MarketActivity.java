/*
 * Opens the store details page for the package name passed in the "data" extra, starting it in a
 * new task. On success it records an analytics event, then closes itself at once.
 */
package com.bratetra.work.logic.gcm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.a.d;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bratetra.work.logic.App;
import com.bratetra.work.logic.utils.Logger;

public class MarketActivity extends d {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String data = getIntent().getStringExtra("data");

		Logger.logError(data);

		// A null or empty extra skips straight to finish, so the activity just closes.
		if (data != null && !data.isEmpty()) {
			Uri uri = Uri.parse("market://details?id=" + data);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);

				// Reached only if startActivity returned without throwing, so a failed launch
				// sends no event.
				Tracker tracker = ((App)getApplication()).getTracker();
				tracker.a(new HitBuilders.EventBuilder()
						.a("gcm")
						.b("market")
						.c(data)
						.a());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every path, so this activity never stays on screen.
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
