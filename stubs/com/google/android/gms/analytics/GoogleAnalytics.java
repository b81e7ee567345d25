// Stand-in for Google Analytics, by the names the app calls. Reports go to the log
// (android.util.Log, tag "GoogleAnalytics"); nothing leaves the machine.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    static final String TAG = "GoogleAnalytics";
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics a(Context context) {
        return instance;
    }

    // A tracker for the given tracking id.
    public Tracker a(String trackingId) {
        return new Tracker(trackingId);
    }

    // Activity start.
    public void a(Activity activity) {
        Log.i(TAG, "activity start " + activity.getClass().getName());
    }

    // Activity stop.
    public void c(Activity activity) {
        Log.i(TAG, "activity stop " + activity.getClass().getName());
    }
}
