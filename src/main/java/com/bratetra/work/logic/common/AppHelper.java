/*
 * Static helpers shared across the app. They keep a device id in memory and in preferences, build
 * a device model string, read the app version, expose a shared map and open fragments through the
 * platform FragmentManager. init stores the given activity and the default preferences and fills
 * the device id. popBackStack, popAllBackStack and clearing in openFragmentClearing all act on
 * that stored activity, so init must run first.
 */
package com.bratetra.work.logic.common;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.o;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bratetra.work.logic.App;
import com.bratetra.work.logic.R;
import com.bratetra.work.logic.fragments.BaseFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("All")
public class AppHelper {
    /**
     * Each is computed once and then kept for the life of the process.
     */
    private static String
            deviceInfo,
            deviceId;
    public static o currentActivity;
    public static SharedPreferences preferences;
    public static boolean languageChanged = false;

    /**
     * getCache hands out this map itself, so all callers share the same entries; HashMap does no
     * locking.
     */
    private static Map<String, Object> cache = new HashMap<>();


    /**
     * Lookup order: the static field, then key "imei" in the "_logic" preferences, then
     * ANDROID_ID, or if that is null a UUID from nanoTime and currentTimeMillis. New ids get the
     * "_logic_" prefix and are saved with commit, so later runs reuse them.
     */
    public static String getDeviceId(Context context) {
        if (deviceId != null)
            return deviceId;

        // Preferences come from App.getAppContext(); the context argument is used only for the
        // content resolver.
        SharedPreferences settings = App.getAppContext().getSharedPreferences("_logic", Context.MODE_PRIVATE);
        deviceId = settings.getString("imei", null);

        if (deviceId == null) {
            String id = "";

            if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) != null) {
                id += "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (id.isEmpty()) {
                id = new UUID(System.nanoTime(), System.currentTimeMillis()).toString();
            }

            deviceId = "_logic_" + id;

            settings.edit().putString("imei", deviceId).commit();
        }

        return deviceId;
    }

    public static Map<String, Object> getCache() {
        return cache;
    }

    public static String osVersion = android.os.Build.VERSION.RELEASE;

    public enum Transition {
        off,
        master,
        slide;
    }

    static public void openFragment(Activity activity,
                                    Class<? extends android.app.Fragment> fClass,
                                    Bundle bundle,
                                    boolean addToBackStack,
                                    Transition transition) {
        openFragmentClearing(activity, fClass, bundle, addToBackStack, transition, false);
    }

    /**
     * A null transition becomes off and a null bundle an empty one. fClass needs a public
     * no-argument constructor and must be a BaseFragment. Any exception in the try, including a
     * failed cast, is printed and swallowed, so nothing opens.
     */
    static public void openFragmentClearing(Activity activity, Class<? extends android.app.Fragment> fClass, Bundle bundle,
                                            boolean addToBackStack, Transition transition, boolean clearBackStack) {

        // Clearing pops through currentActivity, not the activity argument.
        if (clearBackStack)
            popAllBackStack();

        if (transition == null)
            transition = Transition.off;

        if (bundle == null)
            bundle = new Bundle();

        try {
            BaseFragment f = (BaseFragment) fClass.getConstructor().newInstance();
            f.setArguments(bundle);

            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();

            // Only slide sets animations; off and master both replace without one.
            switch (transition) {
                case slide:
                    transaction.setCustomAnimations(R.animator.slide_in_left_m, R.animator.slide_in_right_m);
                    break;
            }
            transaction.replace(R.id.content_frame, f);

            if (addToBackStack)
                transaction.addToBackStack(fClass.getName());

            // This may run after the activity saved its state, but then the change can be lost
            // when the activity is restored.
            transaction.commitAllowingStateLoss();
            App app = (App)activity.getApplication();
            Tracker t = app.getTracker();
            t.a(fClass.getName());
            t.a(new HitBuilders.AppViewBuilder().a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(o activity) {
        currentActivity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        deviceId = getDeviceId(activity);
    }

    /**
     * Gives "model|manufacturer", e.g. "M1|MakerX"; a null model yields "|MakerX".
     */
    public static String getDeviceModel() {
        if (deviceInfo == null) {
            String model = android.os.Build.MODEL;
            String manufacturer = android.os.Build.MANUFACTURER;
            deviceInfo = "";

            if (model != null) {
                deviceInfo += model;
            }

            if (manufacturer != null) {
                deviceInfo += "|" + manufacturer;
            }
        }
        return deviceInfo;
    }

    /**
     * Returns "-1" when the package lookup throws.
     */
    public static String getAppVersion(Context context) {
        String version = "-1";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Needs init to have set currentActivity; unlike popAllBackStack it catches nothing.
     */
    public static void popBackStack() {
        currentActivity.getFragmentManager().popBackStack();
    }

    public static void popAllBackStack() {
        try {
            currentActivity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
