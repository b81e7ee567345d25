/*
 * Language settings screen, locked to portrait. It applies FontProvider typefaces to the titles,
 * the version label and two radio buttons, and shows the app version. The first button sets
 * English and the second sets Russian through LanguageHelper, and choosing either raises
 * AppHelper.languageChanged. Which button starts checked depends on the saved "Language"
 * preference in "CommonPrefs" and on the device locale.
 */
package com.bratetra.work.logic.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratetra.work.logic.R;
import com.bratetra.work.logic.common.AppHelper;
import com.bratetra.work.logic.utils.FontProvider;
import com.bratetra.work.logic.utils.FontProvider.FontType;
import com.bratetra.work.logic.utils.LanguageHelper;

import java.util.Locale;

public class SettingsActivity extends Activity {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.fragment_settings);

        TextView tv1 = (TextView) findViewById(R.id.title_1);
        tv1.setTypeface(FontProvider.getTypeface(this, FontType.robotoBold));
        TextView tv2 = (TextView) findViewById(R.id.title_2);
        tv2.setTypeface(FontProvider.getTypeface(this, FontType.robotoBold));
        TextView tv3 = (TextView) findViewById(R.id.subtitle_version);
        tv3.setTypeface(FontProvider.getTypeface(this, FontType.robotoMedium));
        TextView tv4 = (TextView) findViewById(R.id.tv_virsion);
        tv4.setTypeface(FontProvider.getTypeface(this, FontType.robotoRegular));

        RadioButton rb1 = (RadioButton) findViewById(R.id.button_own),
                rb2 = (RadioButton) findViewById(R.id.button_two);
        rb1.setTypeface(FontProvider.getTypeface(this, FontType.robotoRegular));
        rb2.setTypeface(FontProvider.getTypeface(this, FontType.robotoRegular));

        // Listeners are attached before the initial setChecked below, so opening the screen fires
        // one of them and re-applies the language and the languageChanged flag.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only becoming checked matters, so an event with b false, such as the other
                // button unchecking, is ignored.
                if (b) {
                    LanguageHelper.changeLanguage(SettingsActivity.this, "en");
                    AppHelper.languageChanged = true;
                }
            }
        });

        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    LanguageHelper.changeLanguage(SettingsActivity.this, "ru");
                    AppHelper.languageChanged = true;
                }
            }
        });

        // The version text is the localized "version" string followed directly by the app version,
        // with no separator added.
        tv4.setText(this.getString(R.string.version) + AppHelper.getAppVersion(this));
        String languageSettings = getSharedPreferences("CommonPrefs",
                Activity.MODE_PRIVATE).getString("Language", "");
        String currentDeviceLang = Locale.getDefault().getLanguage();
        // Russian is preselected when either the saved setting or the device language is "ru";
        // otherwise English is, so a saved empty value on a "de" device checks rb1.
        if (!"ru".equals(languageSettings) && !"ru".equals(currentDeviceLang)) {
            rb1.setChecked(true);
        } else {
            rb2.setChecked(true);
        }

    }
}
