package com.bratetra.work.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bratetra.work.logic.activitys.AcListLevels;
import com.bratetra.work.logic.activitys.AcListLevelsRebuses;
import com.bratetra.work.logic.model.Level;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Test helpers: the app's level lists are static and outlive a test, so each test starts them
 * again as the app does; activities are started by the intents the app sends.
 */
public final class Play {

    public static void resetLevels() {
        reset(AcListLevels.levels, 5);
        reset(AcListLevelsRebuses.levels, 1);
    }

    private static void reset(List<Level> levels, int open) {
        for (int i = 0; i < levels.size(); i++) {
            levels.get(i).fromJson("{}");
            levels.get(i).setLocked(i >= open);
        }
    }

    public static SharedPreferences commonPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
    }

    public static FragmentEnvironment startMain() {
        return Robolectric.buildActivity(FragmentEnvironment.class).setup().get();
    }

    /** Starts the activity that {@code from} asked for last, which must be of the given class. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static boolean interstitialLoaded() {
        return FragmentEnvironment.interstitialAd.a();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
