/*
 * Robolectric tests of the ad rules. They cover where ad unit ids come from, how banner, native
 * and interstitial ads behave when nothing is served, and how the app-open manager drops an ad
 * that fails. The ids test moves the preferences from empty, to the admob flags, to a served unit,
 * to the no-ads flag. The other tests drive the ad classes with no ad served and reach the
 * app-open callback through reflection.
 */
package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.manager.ad_class.ADMOB_Banner;
import com.manager.ad_class.ADMOB_Manager;
import com.manager.ad_class.ADMOB_Native;
import com.manager.ad_class.AdManager;
import com.manager.ad_interface.ADMOB_Listener;
import com.manager.ad_preferences.AllPreferenceKeys;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.MyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * Robolectric starts each test with a fresh application, so these preferences begin empty.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences prefs = activity.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);

    private String interstitialId() {
        // The manager is initialised again on each call so the id reflects the current
        // preferences. The id is then read from a static getter.
        new ADMOB_Manager().Initialize_ADMOB_Manager(activity, activity, new AdManager());
        return ADMOB_Manager.getInterstitial_ID();
    }

    @Test
    public void adIdsComeFromTheSettingsOrTheStringResources() {
        // With no settings stored, the id is ABC, the same value the no-ads case gives below.
        assertEquals("ABC", interstitialId());
        prefs.edit().putBoolean(AllPreferenceKeys.IS_ADMOB, true).putBoolean(AllPreferenceKeys.IS_INTERSTITIAL, true)
                .putBoolean(AllPreferenceKeys.IS_NATIVE, true).commit();
        // With the admob flags on and no served id, the id comes from resources, here
        // interstitial-unit.
        assertEquals("interstitial-unit", interstitialId());
        prefs.edit().putString(AllPreferenceKeys.ADMOB_INTERSTITIAL, "served-unit").commit();
        // A unit id stored in the preferences takes the place of the resource value.
        assertEquals("served-unit", interstitialId());
        ADMOB_Native nativeAd = new ADMOB_Native(activity, activity);
        nativeAd.Find_NATIVE_ID();
        assertEquals("native-unit", nativeAd.getAdmob_Native_ID());
        // NO_ADS outranks every earlier setting: both the interstitial and the native id fall back
        // to ABC.
        prefs.edit().putBoolean(AllPreferenceKeys.NO_ADS, true).commit();
        assertEquals("ABC", interstitialId());
        nativeAd.Find_NATIVE_ID();
        assertEquals("ABC", nativeAd.getAdmob_Native_ID());
    }

    @Test
    public void anAdServiceWithNothingToServeLeavesTheAppWithoutAds() {
        FrameLayout bannerFrame = new FrameLayout(activity);
        FrameLayout nativeFrame = new FrameLayout(activity);
        // Banner and native are set up while nothing is served, and each must hide its frame.
        new ADMOB_Banner(activity, activity).ADMOB_Banner_Setup(activity, bannerFrame, "banner-unit");
        new ADMOB_Native(activity, activity).ADMOB_Native_Setup(activity, nativeFrame, "native-unit");
        final List<LoadAdError> errors = new ArrayList<>();
        ADMOB_Manager manager = new ADMOB_Manager();
        manager.ADMOB_Listener(new ADMOB_Listener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                errors.add(loadAdError);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
            }
        });
        manager.Interstitial_Initalize(activity);
        // Idling the main looper runs pending callbacks, so failures reported on the main thread
        // arrive before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bannerFrame.getVisibility());
        assertEquals(View.GONE, nativeFrame.getVisibility());
        // Exactly one load failure reaches the listener, and the static interstitial state stays
        // empty.
        assertEquals(1, errors.size());
        assertFalse(ADMOB_Manager.Is_Loaded);
        assertNull(ADMOB_Manager.ADMOB_Interstitial);
    }

    @Test
    public void appOpenAdsUseTheirOwnUnitAndAFailedAdIsDropped() throws Exception {
        prefs.edit().putBoolean(AllPreferenceKeys.IS_ADMOB, true).commit();
        // App-open ads take their own unit id, open-unit, not one of the other ad units.
        assertEquals("open-unit", new AdManager().ADMOB_OPEN(activity));
        AppOpenManager manager = new AppOpenManager((MyApplication) RuntimeEnvironment.getApplication());
        manager.fetchAd();
        // loadCallback is private, so reflection fetches the callback the manager holds. This lets
        // the test feed load results to it directly.
        Field callback = AppOpenManager.class.getDeclaredField("loadCallback");
        callback.setAccessible(true);
        // Without a network no ad server answers: the error has no response info.
        ((AppOpenAd.AppOpenAdLoadCallback) callback.get(manager)).onAdFailedToLoad(new LoadAdError(2, "Network error") {
            @Override
            public ResponseInfo getResponseInfo() {
                return null;
            }
        });
        // A held ad that expired fails to show.
        ((AppOpenAd.AppOpenAdLoadCallback) callback.get(manager)).onAdLoaded(new AppOpenAd() {
            FullScreenContentCallback events;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                events = callback;
            }

            @Override
            public void show(Activity activity) {
                events.onAdFailedToShowFullScreenContent(new AdError(4, "The ad has expired"));
            }
        });
        manager.showAdIfAvailable();
        // After the failed show, the manager must report no ad available.
        assertFalse(manager.isAdAvailable());
    }
}
