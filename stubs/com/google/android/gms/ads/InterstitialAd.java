// Stand-in for the ads SDK's interstitial, by the names the app calls. Nothing is fetched or shown:
// a load with a unit id makes the ad ready, and showing it closes it at once through the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    // Ad unit id.
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Loads an ad.
    public void a(AdRequest request) {
        loaded = adUnitId != null;
    }

    // Whether an ad is loaded.
    public boolean a() {
        return loaded;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    // Shows the loaded ad, which closes at once.
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("InterstitialAd", "shown " + adUnitId);
        if (listener != null) {
            listener.c();
        }
    }
}
