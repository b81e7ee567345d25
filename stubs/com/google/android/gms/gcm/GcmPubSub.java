// Stand-in for Play services' topic subscriptions, by the names the app calls. A subscription is
// written to the log; nothing leaves the machine.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class GcmPubSub {
    private static final GcmPubSub instance = new GcmPubSub();

    public static GcmPubSub getInstance(Context context) {
        return instance;
    }

    public void subscribe(String token, String topic, Bundle extras) {
        if (token == null || token.isEmpty() || topic == null || !topic.startsWith("/topics/")) {
            throw new IllegalArgumentException("Invalid token or topic: " + topic);
        }
        Log.i("GcmPubSub", "subscribed " + token + " to " + topic);
    }
}
