/*
 * Loads one AdMob interstitial and keeps it in static fields shared by every instance, reporting
 * the result to an optional ADMOB_Listener. Initialize_ADMOB_Manager must run first: it stores the
 * activity, context and AdManager, then Find_ADMOB_ID uses the context and AdManager to pick the
 * interstitial unit id from the stored flags. Interstitial_Initalize then loads with that static
 * id and a fresh callback from ADMOB_Interface. That callback's success and failure handlers set
 * ADMOB_Interstitial and Is_Loaded.
 */
package com.manager.ad_class;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.manager.ad_interface.ADMOB_Listener;

public class ADMOB_Manager {

    /**
     * Static, so a load through any instance replaces the ad every instance sees. It is null after
     * a failed load.
     */
    public static InterstitialAd ADMOB_Interstitial = null;
    @NonNull
    public static String Interstitial_ID = "ABC";
    Context context;
    AdManager Manager;
    Activity Act;
    AdRequest adRequest;
    public InterstitialAdLoadCallback ADMOB_Interstitial_EventListener;
    public ADMOB_Listener ADMOB_Listener;
    /**
     * Tracks whether ADMOB_Interstitial holds a loaded ad; it is set only in the load callbacks,
     * together with that field.
     */
    public static boolean Is_Loaded =false;

    @NonNull
    public static String getInterstitial_ID() {
        return Interstitial_ID;
    }

    public static void setInterstitial_ID(@NonNull String interstitial_ID) {
        Interstitial_ID = interstitial_ID;
    }

    /**
     * Creates a new callback on each call and stores it in ADMOB_Interstitial_EventListener. The
     * listener field is read only when the load finishes, so a listener registered after the load
     * starts still gets the result.
     */
    public InterstitialAdLoadCallback ADMOB_Interface() {
        ADMOB_Interstitial_EventListener = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                ADMOB_Interstitial = null;
                Is_Loaded =false;
                // Copying to a local means the null check and the call see the same listener.
                ADMOB_Listener listener = ADMOB_Listener;
                if (listener != null) {
                    listener.onAdFailedToLoad(loadAdError);
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitial) {
                ADMOB_Interstitial = interstitial;
                Is_Loaded =true;
                ADMOB_Listener listener = ADMOB_Listener;
                if (listener != null) {
                    listener.onAdLoaded(ADMOB_Interstitial);
                }
            }
        };
        return ADMOB_Interstitial_EventListener;
    }

    public void ADMOB_Listener(ADMOB_Listener listener) {
        ADMOB_Listener = listener;
    }

    public void Find_ADMOB_ID() {
        String Banner_id;
        // Uses the same selection as the banner. The admob interstitial id is used only when ads
        // are allowed (NO_ADS is true) and both the admob and interstitial flags are set;
        // otherwise the literal default applies. Throws if the context or manager has not been
        // set.
        if (getManager().NO_ADS(getContext())) {
            if (getManager().IS_ADMOB(getContext())) {
                if (getManager().IS_INTERSTITIAL(getContext())) {
                    Banner_id = getManager().ADMOB_INTERSTITIAL(getContext());
                } else {
                    Banner_id = "ABC";
                }
            } else {
                Banner_id = "ABC";
            }
        } else {
            Banner_id = "ABC";
        }
        setInterstitial_ID(Banner_id);
    }

    public void Initialize_ADMOB_Manager(Activity activity, Context context, AdManager manager){
        Set_Activity(activity);
        Set_Context(context);
        Set_Manager(manager);
        Find_ADMOB_ID();
    }
    public void Interstitial_Initalize(@NonNull Context context) {
        try {
            // Any exception from building the request or starting the load is caught, and in that
            // case no listener callback runs.
            adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, Interstitial_ID, adRequest, ADMOB_Interface());
        } catch (Exception e) {

        }
    }

    public void Set_Activity(Activity act) {
        Act = act;
    }

    public void Set_Context(Context context) {
        this.context = context;
    }

    public void Set_Manager(AdManager manager) {
        Manager = manager;
    }

    public Activity getAct() {
        return Act;
    }

    public Context getContext() {
        return context;
    }

    public AdManager getManager() {
        return Manager;
    }
}
