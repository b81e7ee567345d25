/*
 * Covers the level grids: AcListLevels shows 61 puzzles and AcListLevelsRebuses shows 5 rebuses.
 * Each cell shows a lock and, from the progress JSON in CommonPrefs, its stars. The tests check
 * the unlock chain, the toasts for locked cells, the extras passed to AcLevel, the refresh on
 * resume, and the "showLevel" counter in the default preferences that brings up an interstitial.
 * Play.resetLevels runs first because the lists are static.
 */
package com.bratetra.work.logic.activitys;

import static com.bratetra.work.logic.Play.commonPrefs;
import static com.bratetra.work.logic.Play.startMain;
import static com.bratetra.work.logic.Play.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bratetra.work.logic.FragmentEnvironment;
import com.bratetra.work.logic.Play;
import com.bratetra.work.logic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelListTest {

    @Before
    public void setUp() {
        Play.resetLevels();
    }

    /**
     * Builds a fresh cell from the grid's adapter instead of reading an on-screen child. Cells
     * beyond the visible rows can be checked too, and the view reflects the adapter's current
     * data.
     */
    private static View cell(AcListLevels list, int position) {
        GridView grid = list.findViewById(R.id.gridView);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * A cell counts as locked when its lock image is VISIBLE.
     */
    private static boolean locked(AcListLevels list, int position) {
        return cell(list, position).findViewById(R.id.imagelock).getVisibility() == View.VISIBLE;
    }

    private static void click(AcListLevels list, int position) {
        GridView grid = list.findViewById(R.id.gridView);
        // performItemClick runs the grid's item-click listener as a tap would, passing the
        // position as the row id as well.
        grid.performItemClick(cell(list, position), position, position);
    }

    /**
     * The resource id the star's drawable was created from, which tells a star1 image from a star2
     * image.
     */
    private static int starRes(View cell, int id) {
        return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void puzzleListFromMainMenu() {
        FragmentEnvironment main = startMain();
        main.findViewById(R.id.imageBtn1).performClick();
        AcListLevels list = startNext(main, AcListLevels.class);

        // After a reset the first five puzzles are open, so index 5 (level 6) is the first locked
        // one.
        assertEquals(61, ((GridView) list.findViewById(R.id.gridView)).getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertFalse(locked(list, i));
        }
        assertTrue(locked(list, 5));

        // Level 6 has its own rule, needing at least three solved puzzles, while level 7 needs the
        // level before it, as the two toasts show.
        click(list, 5);
        assertEquals("Для открытия уровня решите минимум 3 задачи", ShadowToast.getTextOfLatestToast());
        click(list, 6);
        assertEquals("Пройдите предыдущий уровень", ShadowToast.getTextOfLatestToast());

        click(list, 2);
        Intent level = shadowOf(list).getNextStartedActivity();
        assertEquals(AcLevel.class.getName(), level.getComponent().getClassName());
        // The extras carry the list index (2 for level 3) and type 1 for the puzzle list.
        assertEquals(2, level.getIntExtra("position", -1));
        assertEquals(1, level.getIntExtra("type", -1));

        // Back finishes the list and starts the main activity explicitly.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(FragmentEnvironment.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedProgressShowsStarsAndOpensTheChain() {
        // The progress JSON holds stars and an error count for each level. A value of 0 stars, as
        // for level 2, means attempted but not solved.
        commonPrefs().edit()
                .putString("level1", "{\"stars\":2,\"error\":1}")
                .putString("level2", "{\"stars\":0,\"error\":4}")
                .putString("level5", "{\"stars\":3,\"error\":0}")
                .commit();
        ActivityController<AcListLevels> controller = Robolectric.buildActivity(AcListLevels.class).setup();
        AcListLevels list = controller.get();
        View first = cell(list, 0);
        // Two stars appear as two star1 images followed by one star2 image.
        assertEquals(R.drawable.star1, starRes(first, R.id.star1));
        assertEquals(R.drawable.star1, starRes(first, R.id.star2));
        assertEquals(R.drawable.star2, starRes(first, R.id.star3));
        // two of the first five solved: level 6 stays locked
        assertTrue(locked(list, 5));

        commonPrefs().edit()
                .putString("level3", "{\"stars\":1,\"error\":3}")
                .putString("level6", "{\"stars\":3,\"error\":0}")
                .commit();
        // Pausing and resuming reloads progress from prefs, so the new saves show without
        // rebuilding the activity.
        controller.pause().resume();
        // three solved with level 5: level 6 opens, and level 6 solved opens level 7
        assertFalse(locked(list, 5));
        assertFalse(locked(list, 6));
        assertTrue(locked(list, 7));
    }

    @Test
    public void levelSixOpensWithThreeSolvedWithoutLevelFive() {
        // Levels 1–3 are solved and level 5 is not. The three-solved rule alone opens level 6,
        // while level 7 stays locked because level 6 is unsolved.
        commonPrefs().edit()
                .putString("level1", "{\"stars\":3,\"error\":0}")
                .putString("level2", "{\"stars\":3,\"error\":0}")
                .putString("level3", "{\"stars\":3,\"error\":0}")
                .commit();
        AcListLevels list = Robolectric.buildActivity(AcListLevels.class).setup().get();
        assertFalse(locked(list, 5));
        assertTrue(locked(list, 6));
    }

    @Test
    public void everyFifthOpeningShowsTheInterstitial() {
        // The interstitial checked below is the static FragmentEnvironment.interstitialAd, so the
        // main activity is started first.
        startMain();
        AcListLevels list = Robolectric.buildActivity(AcListLevels.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list);

        // Each opening raises "showLevel" by one. The first goes from 0 to 1 and starts AcLevel
        // straight away.
        click(list, 0);
        assertEquals(1, prefs.getInt("showLevel", 0));
        assertEquals(AcLevel.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // From 4, the next opening shows the interstitial, starts AcLevel once it is closed,
        // removes the counter and leaves a new ad loaded.
        prefs.edit().putInt("showLevel", 4).commit();
        click(list, 1);
        assertEquals(AcLevel.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // shown and closed: the count starts again and the next ad is loaded
        assertFalse(prefs.contains("showLevel"));
        assertTrue(Play.interstitialLoaded());
    }

    @Test
    public void rebusListFromMainMenu() {
        FragmentEnvironment main = startMain();
        main.findViewById(R.id.imageBtn1_1).performClick();
        AcListLevelsRebuses list = startNext(main, AcListLevelsRebuses.class);

        // Five rebuses, and only the first is open after a reset.
        assertEquals(5, ((GridView) list.findViewById(R.id.gridView)).getAdapter().getCount());
        assertFalse(locked(list, 0));
        assertTrue(locked(list, 1));

        click(list, 0);
        AcLevel level = startNext(list, AcLevel.class);
        // Extra words fail and "Сорока " passes, so the check trims and ignores case. The one
        // failed try leaves two stars.
        LevelScreenTest.answer(level, "большая сорока");
        assertEquals("Не верно. Попробуйте еще", ShadowToast.getTextOfLatestToast());
        LevelScreenTest.answer(level, "Сорока ");
        assertEquals("{\"stars\":2,\"error\":1}", commonPrefs().getString("level_rebus_1", ""));
        // Rebus progress is saved only under "level_rebus_1"; the key of puzzle 1 is untouched.
        assertFalse(commonPrefs().contains("level1"));

        // A fresh list reads the saved progress: solving rebus 1 opens rebus 2 and nothing
        // further.
        AcListLevelsRebuses again = Robolectric.buildActivity(AcListLevelsRebuses.class).setup().get();
        assertFalse(locked(again, 1));
        assertTrue(locked(again, 2));
    }
}
