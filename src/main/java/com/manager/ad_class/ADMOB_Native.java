/*
 * Ad unit choice and ad loading are separate steps. Find_NATIVE_ID checks the AdManager settings
 * through the stored context and writes the chosen ID into ADMOB_NATIVE_ID. ADMOB_Native_Setup
 * loads with only the ID it is given, so the chosen ID takes effect only when a caller passes
 * getAdmob_Native_ID() after Find_NATIVE_ID. The loader callback builds the ad view in code and
 * places it in the frame; a failed load hides the frame instead.
 */
package com.manager.ad_class;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads an AdMob native ad into a FrameLayout and swaps it in once it loads.
 */
public class ADMOB_Native {

    Context context;
    Activity Act;
    @NonNull
    public String ADMOB_NATIVE_ID = "ABC";
    /**
     * Source of the settings Find_NATIVE_ID checks, all read with the stored context.
     */
    AdManager Manager;

    public ADMOB_Native(Context context, Activity act) {
        this.context = context;
        Act = act;
        this.Manager = new AdManager();
    }

    public void ADMOB_Native_Setup(@NonNull final Activity activity, @NonNull final FrameLayout Frame, @NonNull String AD_ID) {
        AdLoader adLoader = new AdLoader.Builder(activity, AD_ID)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The ad view is built in code and shows only the headline, the one asset
                        // registered with it.
                        NativeAdView adView = new NativeAdView(activity);
                        TextView headline = new TextView(activity);
                        headline.setText(nativeAd.getHeadline());
                        adView.addView(headline);
                        // The headline view is registered before setNativeAd, so the ad view knows
                        // which child shows that asset when the ad is attached.
                        adView.setHeadlineView(headline);
                        adView.setNativeAd(nativeAd);
                        // Clearing the frame first drops any placeholder or earlier ad, so the
                        // frame holds one ad at a time.
                        Frame.removeAllViews();
                        Frame.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // GONE rather than INVISIBLE, so the empty frame takes no room in the
                        // layout.
                        Frame.setVisibility(View.GONE);
                    }
                })
                .build();
        // Each call builds a new loader and a default request, so every call starts a separate
        // load.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same selection as the banner ID: the stored native ID is used only when ads are allowed,
     * AdMob is on, and native ads are on. Otherwise the default "ABC" is used.
     */
    public void Find_NATIVE_ID() {
        String Native_id = "ABC";
        if (Manager.NO_ADS(getContext()) && Manager.IS_ADMOB(getContext()) && Manager.IS_NATIVE(getContext())) {
            Native_id = Manager.ADMOB_NATIVE(getContext());
        }
        // The field is always overwritten, so if any check fails, an ID stored by an earlier call
        // goes back to the default.
        setAdmob_Native_ID(Native_id);
    }

    @NonNull
    public String getAdmob_Native_ID() {
        return ADMOB_NATIVE_ID;
    }

    public Context getContext() {
        return context;
    }

    public void setAdmob_Native_ID(@NonNull String ID) {
        ADMOB_NATIVE_ID = ID;
    }
}
