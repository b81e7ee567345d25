/*
 * Drives the main screen, FragmentEnvironment, and checks where each menu button, options item and
 * back press leads. It reads the intents the activity started, the toasts it showed, the dialog
 * fragments it added and the default preferences it wrote. The helpers drain the main looper after
 * a click so that posted fragment transactions are done before anything is checked. The store
 * language and installed packages are set before startMain in the tests that depend on them.
 */
package com.bratetra.work.logic;

import static com.bratetra.work.logic.Play.commonPrefs;
import static com.bratetra.work.logic.Play.idle;
import static com.bratetra.work.logic.Play.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Menu;

import com.bratetra.work.logic.dialogs.NewAppDialog;
import com.bratetra.work.logic.dialogs.RateDialog;
import com.bratetra.work.logic.fragments.MasterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Clicks the view with this id, runs the looper and returns the next intent the activity
     * started, or null if it started none. Each call takes that intent off the queue, so a later
     * call sees only newer starts.
     */
    private static Intent click(FragmentEnvironment main, int button) {
        main.findViewById(button).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static SharedPreferences prefs(FragmentEnvironment main) {
        return PreferenceManager.getDefaultSharedPreferences(main);
    }

    /**
     * Runs the looper so a pending commit is applied, then finds the dialog by the tag the app
     * adds it under. Null means no dialog is shown.
     */
    private static Fragment dialog(FragmentEnvironment main) {
        idle();
        return main.getFragmentManager().findFragmentByTag("");
    }

    @Test
    public void menuButtons() {
        FragmentEnvironment main = startMain();

        Intent mail = click(main, R.id.imageBtn2);
        // The mail button sends ACTION_SENDTO with a subject built from Build.MODEL and
        // Build.MANUFACTURER joined by "|", then the OS release and app version separated by " ;
        // ".
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback%40mail.example?subject=" + Build.MODEL + "|" + Build.MANUFACTURER
                + " ; " + Build.VERSION.RELEASE + " ; v1.0", mail.getData().toString());

        // Rating opens this package's store page and writes "is_rate" as false. exitFlowRules sets
        // that same value before expecting the menu's exit to finish at once.
        Intent rate = click(main, R.id.imageBtn3);
        assertEquals("market://details?id=com.bratetra.work.logic", rate.getData().toString());
        assertFalse(prefs(main).getBoolean("is_rate", true));

        // This button starts no activity and only shows a toast.
        assertEquals(null, click(main, R.id.imageBtn4));
        assertEquals("Скоро...", ShadowToast.getTextOfLatestToast());

        assertEquals("market://search?q=pub:Example Publisher", click(main, R.id.imageBtn5).getData().toString());
    }

    @Test
    public void withoutAStoreAppTheWebOpens() {
        FragmentEnvironment main = startMain();
        // With checkActivities(true), starting an intent that no activity resolves fails. The
        // store-scheme intents now fail, and only the web intent registered below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Example Publisher"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The fake browser resolves exactly this web URI, so the fifth button must fall back to
        // it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);

        assertEquals(web.getData(), click(main, R.id.imageBtn5).getData());
        // rating without a store keeps the rate request
        assertEquals(null, click(main, R.id.imageBtn3));
        // The default here is true, so this passes whether "is_rate" is unset or still true, as
        // long as it was not cleared.
        assertTrue(prefs(main).getBoolean("is_rate", true));
    }

    @Test
    public void exitFlow() {
        // The language is stored in CommonPrefs. exitFlowRules shows that the dictionary offer is
        // not made for "en".
        commonPrefs().edit().putString("Language", "ru").commit();
        FragmentEnvironment main = startMain();

        // The first back press on the main menu opens the dictionary offer instead of leaving.
        main.onBackPressed();
        NewAppDialog offer = (NewAppDialog) dialog(main);
        offer.getView().findViewById(R.id.tvrating).performClick();
        assertEquals("market://details?id=com.example.english.dictionary",
                shadowOf(main).getNextStartedActivity().getData().toString());
        // Accepting the offer records it as false under "app_english_dictionary".
        assertFalse(prefs(main).getBoolean("app_english_dictionary", true));

        // The sixth button brings up the rate dialog. Its rating link opens the store page and
        // clears "is_rate", just like the third button.
        main.findViewById(R.id.imageBtn6).performClick();
        RateDialog rate = (RateDialog) dialog(main);
        rate.getView().findViewById(R.id.tvrating).performClick();
        assertEquals("market://details?id=com.bratetra.work.logic",
                shadowOf(main).getNextStartedActivity().getData().toString());
        assertFalse(prefs(main).getBoolean("is_rate", true));

        // Once both dialogs are handled, leaving takes two back presses: the first only shows the
        // exit_back toast, and the second finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitFlowRules() {
        // the dictionary offer is not made once that app is installed
        PackageInfo dictionary = new PackageInfo();
        // installPackage registers the dictionary package with the shadow package manager, so the
        // first back press goes straight to the rate dialog, whose exit button finishes.
        dictionary.packageName = "com.example.english.dictionary";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(dictionary);
        commonPrefs().edit().putString("Language", "ru").commit();
        FragmentEnvironment main = startMain();
        main.onBackPressed();
        RateDialog rate = (RateDialog) dialog(main);
        rate.getView().findViewById(R.id.tvExit).performClick();
        assertTrue(main.isFinishing());

        // nor in a language other than ru and uk; the menu's exit finishes at once
        commonPrefs().edit().putString("Language", "en").commit();
        FragmentEnvironment english = startMain();
        // With "is_rate" false and an English language, the exit item brings up no dialog at all.
        prefs(english).edit().putBoolean("is_rate", false).commit();
        shadowOf(english).clickMenuItem(2);
        assertTrue(english.isFinishing());
    }

    @Test
    public void backPopsAFragmentFirst() {
        // The "fragment" and "modelId" extras make the main activity open LevelFragment for puzzle
        // 1 on top of the master fragment.
        Intent level = new Intent(RuntimeEnvironment.getApplication(), FragmentEnvironment.class)
                .putExtra("fragment", "LevelFragment").putExtra("modelId", 1);
        FragmentEnvironment main = Robolectric.buildActivity(FragmentEnvironment.class, level).setup().get();
        idle();
        // Back pops the fragment back stack first. MasterFragment comes back, no exit dialog
        // appears and the activity stays open.
        main.onBackPressed();
        idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MasterFragment);
        assertEquals(null, dialog(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void optionsMenu() {
        FragmentEnvironment main = startMain();
        // RoboMenu collects the items that onCreateOptionsMenu adds, so their ids (6, 3, 2) and
        // titles can be checked.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals(main.getString(R.string.other_applications), menu.findItem(6).getTitle().toString());
        assertEquals(main.getString(R.string.assess_the_application), menu.findItem(3).getTitle().toString());
        assertEquals(main.getString(R.string.exit), menu.findItem(2).getTitle().toString());

        shadowOf(main).clickMenuItem(6);
        // The "other applications" item runs a store search with its own publisher query.
        assertEquals("market://search?q=pub:Example Developer", shadowOf(main).getNextStartedActivity().getData().toString());
        shadowOf(main).clickMenuItem(3);
        assertEquals("market://details?id=com.bratetra.work.logic", shadowOf(main).getNextStartedActivity().getData().toString());
        assertFalse(prefs(main).getBoolean("is_rate", true));
        shadowOf(main).clickMenuItem(2);
        assertTrue(main.isFinishing());
    }

    @Test
    public void analyticsReportsScreensAndTheMainActivity() {
        // Clears the captured log so that only this activity's lifecycle is read.
        ShadowLog.clear();
        Robolectric.buildActivity(FragmentEnvironment.class).setup().stop();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            log.append(item.msg).append('\n');
        }
        // Expected order: one screen-view hit for MasterFragment, then the activity start, then
        // the activity stop.
        assertEquals("hit UA-00000000-0 screen=com.bratetra.work.logic.fragments.MasterFragment {type=screenview}\n"
                + "activity start com.bratetra.work.logic.FragmentEnvironment\n"
                + "activity stop com.bratetra.work.logic.FragmentEnvironment\n", log.toString());
    }
}
