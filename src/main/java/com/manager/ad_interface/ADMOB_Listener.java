/*
 * Callback contract for the outcome of an interstitial load, reporting either the AdMob error or
 * the loaded ad.
 */
package com.manager.ad_interface;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public interface ADMOB_Listener {
    void onAdFailedToLoad(LoadAdError loadAdError);

    void onAdLoaded(@NonNull InterstitialAd interstitialAd);
}
