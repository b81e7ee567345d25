/*
 * Boots the app from the package manager's launch intent, the way a device launcher would, and
 * checks the screen it lands on. The application object must be App, the main menu's content frame
 * must hold seven visible buttons, and the "first_enter" default preference must now be true. The
 * activity title and the button labels are printed to standard output, so running this test shows
 * the menu.
 */
package com.bratetra.work.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does, and prints the main menu it shows (the README's start
 * command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsMainMenu() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the launcher activity only by class name, so the class is loaded
        // by reflection and narrowed to an Activity subclass before Robolectric can build it.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the layout is inflated
        // before the buttons are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(app instanceof App);
        List<String> buttons = new ArrayList<>();
        collectButtons(activity.findViewById(R.id.content_frame), buttons);
        System.out.println(activity.getTitle() + " main menu: " + buttons);
        assertEquals(7, buttons.size());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("first_enter", false));
    }

    /**
     * Depth-first walk that records, in layout order, each Button that is shown, meaning it and
     * all its ancestors are visible. Other leaf views are skipped.
     */
    private static void collectButtons(View view, List<String> words) {
        if (view instanceof Button && view.isShown()) {
            words.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectButtons(group.getChildAt(i), words);
            }
        }
    }
}
