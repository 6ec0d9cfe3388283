/*
 * Loads and shows an app-open ad each time the app as a whole returns to the foreground. The
 * constructor registers this object for per-activity callbacks, which keep currentActivity
 * pointing at the latest started or resumed activity. It also registers it as a process lifecycle
 * observer, whose ON_START runs showAdIfAvailable. fetchAd loads one ad into appOpenAd. Showing
 * the ad clears that field on dismissal or failure, and dismissal immediately fetches the next ad,
 * so the single field holds at most one ad at a time.
 */
package com.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.manager.ad_preferences.AllPreferenceKeys;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.MyApplication;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ABC";
    /**
     * Static, so every instance shares the showing state. It is set true only once the SDK reports
     * the ad on screen and cleared on dismissal, which blocks a second show while one is up.
     */
    private static boolean isShowingAd = false;
    SharedPreferences prefs;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication myApplication;
    /**
     * Epoch milliseconds that wasLoadTimeLessThanNHoursAgo measures the ad's age against.
     */
    private long loadTime = 0;
    /**
     * The host activity that show() needs. It is cleared when any activity is destroyed, not only
     * the tracked one.
     */
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares now minus loadTime with numHours converted to milliseconds. For example, numHours 4
     * gives a 14,400,000 ms window, so a load 3 hours ago (10,800,000 ms) returns true.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void fetchAd() {
        String ID;
        // Preferences are re-read on every fetch, so flag changes apply to the next load.
        prefs = myApplication.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        // The stored admob open id, or the string resource when that id is unset, is used only
        // when ads are not disabled, app-open ads are enabled and the admob flag is set. Every
        // other combination falls back to AD_UNIT_ID.
        if (!prefs.getBoolean(AllPreferenceKeys.NO_ADS, false) && prefs.getBoolean(AllPreferenceKeys.IS_APP_OPEN, false)) {
            if (prefs.getBoolean(AllPreferenceKeys.IS_ADMOB, false)) {
                ID = prefs.getString(AllPreferenceKeys.ADMOB_OPEN, myApplication.getResources().getString(R.string.ADMOB_OPEN));
            } else {
                ID = AD_UNIT_ID;
            }
        } else {
            ID = AD_UNIT_ID;
        }
        // The id is resolved first, but nothing loads while an ad is still held, so repeated calls
        // do not stack loads on top of a ready ad.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Storing the ad here is what makes isAdAvailable true and lets the next
                        // foreground event show it.
                        AppOpenManager.this.appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure appOpenAd stays null, so the next showAdIfAvailable call
                        // falls into its else branch and tries again.
                        Log.d("App Open Error:", String.valueOf(loadAdError.getResponseInfo()));
                    }
                };
        AppOpenAd.load(
                myApplication, ID, getAdRequest(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    /**
     * Bound to the process-wide lifecycle, so this fires when the app as a whole comes to the
     * foreground, not on each activity switch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    public void showAdIfAvailable() {
        // All three must hold: no ad already on screen, a loaded ad, and the global AdFlags
        // switch.
        if (!isShowingAd && isAdAvailable() && AdFlags.showAppOpenAd) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback
                    fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            // Clearing the ad must come before fetchAd, because fetchAd returns
                            // early while appOpenAd is non-null.
                            appOpenAd = null;
                            isShowingAd = false;

                            fetchAd();
                        }

                        // A failed show drops the ad (it cannot be shown again), so the next start
                        // loads a new one.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            // The callback is attached before show so the dismiss and failure events can reset
            // state.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // Doubles as the load trigger. A missing ad starts loading now and can be shown on the
            // next foreground. If an ad is held but blocked, fetchAd returns without loading.
            fetchAd();
        }
    }
}
