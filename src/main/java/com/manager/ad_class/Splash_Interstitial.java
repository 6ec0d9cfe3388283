/*
 * Loads an AdMob interstitial for the splash screen and shows it on the main thread on request.
 * Find_Splash_ID chooses the ad unit id from AdManager checks. Splash_Request_Init builds the
 * displayAd Runnable and starts the load through Splash_Interstitial_Setup, which stores the ad in
 * iad and sets the static Splash_Loaded flag. Show_Splash_Interstitial posts displayAd, so it has
 * to run after Splash_Request_Init, which is the only place displayAd is assigned. Exceptions in
 * every step are caught and ignored.
 */
package com.manager.ad_class;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Splash_Interstitial {

    public InterstitialAd iad = null;
    @NonNull
    public String Splash_ID = "ABC";
    Context context;
    Activity Act;
    AdManager Manager;
    public Handler mHandler;
    public Runnable displayAd;
    /**
     * Static, so every instance reads and writes the same load flag.
     */
    public static boolean Splash_Loaded;

    public Splash_Interstitial(Context context, Activity activity) {
        this.context = context;
        this.Act = activity;
        Manager = new AdManager();
    }

    public void Find_Splash_ID() {
        String id = "ABC";
        // The default id is kept unless all three checks pass; NO_ADS and IS_ADMOB are both
        // evaluated because of the single &, and IS_SPLASH is checked only when both are true.
        if (Manager.NO_ADS(getContext()) & Manager.IS_ADMOB(getContext()) && Manager.IS_SPLASH(getContext())) {
            id = Manager.ADMOB_INTERSTITIAL(getContext());
        }

        setSplash_ID(id);
    }

    public void Show_Splash_Interstitial(Context context) {
        try {
            mHandler = new Handler(Looper.getMainLooper());
            // Posts to the main looper with a 1 ms delay; the display Runnable then hops to the UI
            // thread again through runOnUiThread.
            mHandler.postDelayed(displayAd, 1);
        } catch (Exception ignored) {
        }
    }

    public void Splash_Interstitial_Setup(@NonNull final Context context) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad id is read when the load starts, so Find_Splash_ID must run before this to
            // take effect.
            InterstitialAd.load(context, getSplash_ID(), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            iad = interstitialAd;
                            Splash_Loaded = true;
                            iad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Each time the ad actually appears on screen, AdManager
                                    // updates its cap count.
                                    Manager.CAP_LIMIT_UPDATE(getContext());
                                    super.onAdShowedFullScreenContent();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load clears any previous ad, so a later show call displays
                            // nothing.
                            iad = null;
                            Splash_Loaded = false;
                        }
                    }
            );
        } catch (Exception ignored) {
        }
    }

    public void Splash_Request_Init(@NonNull final Activity activity, @NonNull final Context context) {
        try {
            displayAd = new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Shows nothing if the load has not finished yet or has failed.
                                if (iad != null) {
                                    iad.show(activity);
                                }
                            } catch (Exception ignored) {
                            }
                        }

                    });

                }
            };

            Splash_Interstitial_Setup(context);
        } catch (Exception ignored) {
        }
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public String getSplash_ID() {
        return Splash_ID;
    }

    public void setSplash_ID(@NonNull String splash_ID) {
        Splash_ID = splash_ID;
    }
}
