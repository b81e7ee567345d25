package com.bratetra.work.logic.activitys;

import com.bratetra.work.logic.R;
import com.bratetra.work.logic.model.Level;

import java.util.ArrayList;

/**
 * The rebus list: the puzzle list's screen over the rebus levels, their own progress keys and
 * level type 2. As there, the entry at index i must be level number i+1.
 */
public class AcListLevelsRebuses extends AcListLevels {
    public static ArrayList<Level> levels = new ArrayList<Level>();

    static {
        levels.add(new Level(1, false, Level.InputType.letter, "Разгадайте ребус", "сорока", "сорок + а", "сорока", R.drawable.rebus_1));
        levels.add(new Level(2, true, Level.InputType.letter, "Разгадайте ребус", "восток", "в + о + сток", "восток", R.drawable.rebus_2));
        levels.add(new Level(3, true, Level.InputType.letter, "Разгадайте ребус", "кабан", "ка + бан", "кабан", R.drawable.rebus_3));
        levels.add(new Level(4, true, Level.InputType.letter, "Разгадайте ребус", "погода", "по + года", "погода", R.drawable.rebus_4));
        levels.add(new Level(5, true, Level.InputType.letter, "Разгадайте ребус", "столб", "сто + л + б", "столб", R.drawable.rebus_5));
    }

    public AcListLevelsRebuses() {
        shownLevels = levels;
        levelKeyPrefix = "level_rebus_";
        type = 2;
    }
}
