/*
 * On start, this Application class publishes itself as a static context and builds the shared
 * DatabaseHelper. When Google Play services report success, it starts RegistrationIntentService.
 * It also creates an analytics tracker on first request.
 */
package com.bratetra.work.logic;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GoogleApiAvailability;
import com.bratetra.work.logic.common.DatabaseHelper;
import com.bratetra.work.logic.utils.Logger;
import com.bratetra.work.logic.gcm.RegistrationIntentService;

public class App extends Application {

    public static int launchCount = 0;
    public Tracker tracker = null;

    private static Context appContext;
    public static DatabaseHelper dbHelper;
    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }


    private boolean isPlayServicesAvailable(){
        boolean available = false;
        // Any status other than 0 counts as unavailable, so the registration service is not
        // started.
        if(GoogleApiAvailability.a().a(this) != 0){
            Logger.logError("beauty false");
        }
        else {
            available = true;
            Logger.logError("beauty true");
        }
        return available;

    }

    /**
     * Gets the default {@link Tracker} for this {@link android.app.Application}.
     * @return tracker
     */
    synchronized public Tracker getTracker() {
        // The method is synchronized, so concurrent first calls still build a single tracker.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.a(this);
            tracker = analytics.a("UA-00000000-0");
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helper is built so that code run from here on can already reach
        // getAppContext.
        appContext = this;
        Log.i("log","dbHelper create");
        dbHelper = new DatabaseHelper(this);
        Log.i("log","dbHelper create finish");

        if(isPlayServicesAvailable()){
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
            Logger.logError("style startService");
        }


    }
}
