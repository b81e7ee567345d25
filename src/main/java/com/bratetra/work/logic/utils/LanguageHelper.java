/*
 * Saves the chosen language code as "Language" in the "CommonPrefs" preferences and applies it as
 * the default Locale and the resource configuration. restoreLanguage reapplies the saved code if
 * there is one. changeLanguage applies a new code and recreates the activity so its views reload
 * with the new resources.
 */
package com.bratetra.work.logic.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageHelper {

    public static void restoreLanguage(Activity act) {
        SharedPreferences sharedPreferences = act.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        // The default "unknown" marks that no language was ever saved, and the system locale is
        // then kept.
        String text = sharedPreferences.getString("Language", "unknown");
        if (!"unknown".equals(text))
            applyLocale(act, text);
    }

    public static void changeLanguage(Activity act, String language) {
        SharedPreferences sharedPreferences = act.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        // The default here is "", so the first call with any non-empty code always applies it.
        String text = sharedPreferences.getString("Language", "");
        if (!text.equals(language)) {
            applyLocale(act, language);
            // recreate() rebuilds the activity so its text is loaded again in the new locale.
            act.recreate();
        }
    }

    public static void applyLocale(Activity act, String lang) {
        // An empty code is ignored, and nothing is saved or changed.
        if (!lang.equalsIgnoreCase("")) {
            Locale locale = new Locale(lang);
            // Saving happens before applying, so restoreLanguage picks up the code on the next
            // start.
            saveLanguage(act, lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            act.getBaseContext().getResources().updateConfiguration(config, null);
        }
    }

    public static void saveLanguage(Activity act, String lang) {
        SharedPreferences.Editor editor = act.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE).edit();
        editor.putString("Language", lang);
        editor.commit();
    }

}
