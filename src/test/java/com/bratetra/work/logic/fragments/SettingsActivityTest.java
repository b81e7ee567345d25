/*
 * Robolectric test of choosing a language: it opens SettingsActivity from the main screen's
 * options menu, checks the stored language and the version label, then switches to Russian and
 * checks that the settings screen and a new main screen both come up in Russian. Both checks read
 * the same shared preferences through commonPrefs().
 */
package com.bratetra.work.logic.fragments;

import static com.bratetra.work.logic.Play.commonPrefs;
import static com.bratetra.work.logic.Play.idle;
import static com.bratetra.work.logic.Play.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.bratetra.work.logic.FragmentEnvironment;
import com.bratetra.work.logic.R;
import com.bratetra.work.logic.common.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Reads the label with id tv_virsion, so the same version number can be compared before and
     * after the language switch.
     */
    private static String version(SettingsActivity settings) {
        return settings.<TextView>findViewById(R.id.tv_virsion).getText().toString();
    }

    @Test
    public void choosingALanguage() {
        // settings opens from the main screen's options menu
        FragmentEnvironment start = startMain();
        Menu menu = new RoboMenu(start);
        start.onCreateOptionsMenu(menu);
        // The menu item with id 5 must be titled Settings, because clicking that id is how the
        // test gets the intent for the settings screen.
        assertEquals("Settings", menu.findItem(5).getTitle().toString());
        shadowOf(start).clickMenuItem(5);
        // The shadow only records the intent the click sent, so the test builds the activity
        // itself from that intent.
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, opened).setup();
        SettingsActivity english = controller.get();
        // an English device has English checked, which is stored
        assertEquals("en", commonPrefs().getString("Language", ""));
        assertEquals("Version: 1.0", version(english));

        english.findViewById(R.id.button_two).performClick();
        // The checks below expect the controller to hold a different instance after idle(), so
        // choosing Russian recreates the settings activity.
        idle();
        SettingsActivity russian = controller.get();
        assertNotSame(english, russian);
        assertEquals("ru", commonPrefs().getString("Language", ""));
        // The same version 1.0 is shown with a Russian prefix, so the label comes from a localized
        // resource.
        assertEquals("Версия: 1.0", version(russian));

        // back on the main screen the language is restored and the screen recreated once
        ActivityController<FragmentEnvironment> main = Robolectric.buildActivity(FragmentEnvironment.class).setup();
        idle();
        FragmentEnvironment recreated = main.get();
        // A fresh main screen finds the stored "ru", clears AppHelper.languageChanged and shows
        // Russian strings.
        assertFalse(AppHelper.languageChanged);
        assertEquals("Выход", recreated.getString(R.string.exit));
        // A pause and resume must keep the same instance, so the main screen is recreated only
        // once after the switch.
        main.pause().resume();
        assertSame(recreated, main.get());
    }
}
