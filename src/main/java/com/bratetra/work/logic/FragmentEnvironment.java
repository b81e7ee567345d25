/*
 * Main activity hosting the game's fragments. onCreate shows MasterFragment, opens a LevelFragment
 * on top when launched from a reminder notification, and creates and loads the shared interstitial
 * ad. showInterstitial later shows that ad on about every fifth call and always ends by running
 * the caller's callback. Back presses with an empty back stack and the exit menu item both go
 * through handleExit, which prefers a promotion dialog, then a rate dialog, then exit. onResume
 * reapplies the saved language and rebuilds the activity when AppHelper flags a language change.
 */
package com.bratetra.work.logic;

import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.bratetra.work.logic.activitys.AdActivity;
import com.bratetra.work.logic.common.AppHelper;
import com.bratetra.work.logic.dialogs.NewAppDialog;
import com.bratetra.work.logic.dialogs.RateDialog;
import com.bratetra.work.logic.fragments.LevelFragment;
import com.bratetra.work.logic.fragments.MasterFragment;
import com.bratetra.work.logic.fragments.SettingsActivity;
import com.bratetra.work.logic.utils.LanguageHelper;

import java.util.Locale;

public class FragmentEnvironment extends AdActivity {
    /**
     * True from onResume until onStop; onPause does not clear it.
     */
    public static boolean isResumed = false;

    /**
     * Static, so showInterstitial and loadInterstitial reach it without an activity; it is
     * replaced each time onCreate runs.
     */
    static InterstitialAd interstitialAd;


    public interface ActionCallback {
        public abstract void onComplete();
    }

    public static void showInterstitial(final ActionCallback callback){
        try{
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
            // The counter under "showLevel" counts calls since the last ad; with 4 stored it
            // becomes 5 here and passes the > 4 test below.
            int showLevel = prefs.getInt("showLevel", 0) + 1;

            // While interstitialAd.a() is false the counter keeps growing, so the first later call
            // where it is true shows the ad. The counter is removed only in the listener's c(),
            // which then requests a new ad and runs the callback.
            if(showLevel > 4 && interstitialAd.a()){
                interstitialAd.a(new AdListener() {
                    @Override
                    public void c() {
                        prefs.edit().remove("showLevel").commit();
                        loadInterstitial();
                        callback.onComplete();
                    }
                });
                interstitialAd.b();
            }
            else {
                prefs.edit().putInt("showLevel", showLevel).commit();
                callback.onComplete();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            // The callback runs on every path, failures included, so callers that wait on it still
            // continue.
            callback.onComplete();
        }
    }

    /**
     * Needs interstitialAd from onCreate; showInterstitial calls it again after each shown ad so
     * the next one is ready.
     */
    public static void loadInterstitial(){
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .b(AdRequest.a)
                .b("DE06F0BEEB0000C68E2DFE22DE13ECE7")
                .b("713718BB1110FB0460BB86D254775BCF")
                .b("67A6311B5A8B0C9D4AAE9199FA246D81")
                .b("40490A521293BEF8F66B5E552FB1FB99")
                .b("DC7322E0A29126FF00C02AF2358A930D")
                .a();

        // Load the interstitial ad.
        interstitialAd.a(adRequest);
    }



    public void handleExit(boolean backKey){

        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A NameNotFoundException leaves packageInfo null, which the check below reads as the
            // package not being installed.
            packageInfo = packageManager.getPackageInfo("com.example.english.dictionary", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        String language = prefs.getString("Language", "");

        // An empty stored language falls back to the device locale.
        if(language.isEmpty())
            language = Locale.getDefault().getLanguage();

        // Precedence: first the promotion dialog, for Russian or Ukrainian users lacking that
        // package while "app_english_dictionary" is true. Next the rate dialog while "is_rate" is
        // true, else exit. Both flags default to true, so exit keeps showing a dialog until they
        // are set false or the other conditions fail.
        if(AppHelper.preferences.getBoolean("app_english_dictionary", true) && packageInfo == null
                && ("ru".equals(language) || "uk".equals(language))){

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            new NewAppDialog().show(ft, "");
        }
        else if(AppHelper.preferences.getBoolean("is_rate", true)){
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            new RateDialog().show(ft, "");
        }
        else{
            // A back press more than 2000 ms after the last recorded one only shows the toast and
            // records the time; a second press within that window finishes. For example, last =
            // 10000 and a press at 11500 gives 10000 < 9500 false, so the activity finishes. The
            // menu exit passes backKey false and finishes at once.
            if(backKey && lastBackPressTime < System.currentTimeMillis() - 2000){
                Toast.makeText(this, getResources().getString(R.string.exit_back), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            else
            finish();
        }
    }

    private long lastBackPressTime = 0;
    @Override
    public void onBackPressed() {
        // With fragments on the back stack, back pops one instead of leaving.
        if(getFragmentManager().getBackStackEntryCount() != 0)
            AppHelper.popBackStack();
        else
            handleExit(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        super.onCreate(savedInstanceState);
        AppHelper.init(this);

        // open first fragment
        AppHelper.openFragment(this, MasterFragment.class, null, false, AppHelper.Transition.off);

        if (getIntent().hasExtra("fragment")) {
            if ("LevelFragment".equals(getIntent().getStringExtra("fragment"))) {
                Bundle args = new Bundle();
                // modelId is the 1-based level number from the notification; position is 0-based,
                // so the default 1 opens position 0.
                args.putInt("position", getIntent().getIntExtra("modelId", 1) - 1);
                args.putInt("type", getIntent().getIntExtra("type", 1));
                AppHelper.openFragment(this, LevelFragment.class, args, true, AppHelper.Transition.off);
            }
        }

        //Set first enter flag
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("first_enter", true)
                .commit();


        //region Google Ads
        interstitialAd = new InterstitialAd(this);
        interstitialAd.a( "ca-app-pub-0000000000000000/0000000000");
        FragmentEnvironment.loadInterstitial();
        //endregion

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids match the cases in onOptionsItemSelected; case 4 has no item added here.
        menu.add(0, 6, 0, getString(R.string.other_applications));
        menu.add(0, 3, 0, getString(R.string.assess_the_application));
        menu.add(0, 5, 0, getString(R.string.settings));
        menu.add(0, 2, 0, getString(R.string.exit));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            case 5:
                Intent settingsActivity = new Intent(this, SettingsActivity.class);
                startActivity(settingsActivity);
                return true;
            case 2:
                handleExit(false);
                return true;
            case 3:
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(goToMarket);

                    // Written only after the store activity starts, which stops handleExit from
                    // offering RateDialog again.
                    AppHelper.preferences.edit()
                            .putBoolean("is_rate", false)
                            .commit();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;

            case 6:
                Uri uriMarket = Uri.parse("market://search?q=pub:Example Developer");
                Intent goToMarket2 = new Intent(Intent.ACTION_VIEW, uriMarket);
                goToMarket2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(goToMarket2);
                } catch (ActivityNotFoundException e) {
                    Intent openURL = new Intent(android.content.Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse("https://play.google.com/store/search?q=Example Developer"));
                    startActivity(openURL);
                }
                return true;


            case 4:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        LanguageHelper.restoreLanguage(this);
        //update activity if language change
        if(AppHelper.languageChanged) {
            // The flag is cleared before recreate() so the recreated activity's onResume does not
            // rebuild again.
            AppHelper.languageChanged = false;
            AppHelper.popAllBackStack();
            recreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.a((Context) this).a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
        GoogleAnalytics.a((Context) this).c(this);
    }


}
