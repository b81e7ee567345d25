// Stand-in for Google Analytics' tracker, by the names the app calls. Each hit is written to the
// log; nothing leaves the machine.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    // Screen name for the hits that follow.
    public void a(String screenName) {
        this.screenName = screenName;
    }

    // Sends a hit.
    public void a(Map<String, String> hit) {
        Log.i(GoogleAnalytics.TAG, "hit " + trackingId + " screen=" + screenName + " " + hit);
    }
}
