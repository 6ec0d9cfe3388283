/*
 * Builds a standard-size banner AdView for a given ad unit and shows it inside a caller's
 * FrameLayout once it loads, hiding the frame when loading fails. Find_BANNER_ID picks the unit id
 * from the stored ad flags through AdManager and keeps it in ADMOB_BANNER_ID. ADMOB_Banner_Setup
 * loads whatever id it is handed, so a caller wanting the preference-chosen unit runs
 * Find_BANNER_ID first and passes getADMOB_BANNER_ID().
 */
package com.manager.ad_class;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ADMOB_Banner {

    Context context;
    Activity Act;
    @NonNull
    public String ADMOB_BANNER_ID = "ABC";
    AdManager Manager;
    /**
     * The single live banner; each setup call replaces it.
     */
    private AdView Adx_Admob_Banner;

    public ADMOB_Banner(Context context, Activity act) {
        this.context = context;
        Act = act;
        this.Manager = new AdManager();
    }

    /**
     * Reads the field when the callback runs, so onAdLoaded adds whichever AdView this object
     * holds at that moment.
     */
    private static AdView getAdView(ADMOB_Banner admob_banner) {
        return admob_banner.Adx_Admob_Banner;
    }

    public void ADMOB_Banner_Setup(@NonNull Activity activity, @NonNull final FrameLayout Frame, @NonNull String AD_ID) {
        try {

            // The previous banner is detached from the frame and destroyed before a new one
            // replaces it, so repeated setup calls do not pile up views in the frame.
            if (Adx_Admob_Banner != null) {
                Frame.removeView(Adx_Admob_Banner);
                Adx_Admob_Banner.destroy();
            }

            Adx_Admob_Banner = new AdView(activity);
            Adx_Admob_Banner.setAdUnitId(AD_ID);
            Adx_Admob_Banner.setAdSize(AdSize.BANNER);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            Adx_Admob_Banner.loadAd(adRequest);

            Adx_Admob_Banner.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Hides the whole frame on failure; a later successful load shows it again.
                    Frame.setVisibility(View.GONE);
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    // Clearing the frame first leaves the banner as its only child. If the banner
                    // is already in the frame from an earlier load, removeAllViews detaches it so
                    // addView does not throw for a view that already has a parent.
                    Frame.removeAllViews();
                    Frame.addView(getAdView(ADMOB_Banner.this));
                    Frame.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {

        }

    }

    public void Find_BANNER_ID() {
        String Banner_id;
        // NO_ADS returns true when ads are allowed. The stored admob banner id is therefore used
        // only when ads are allowed and both the admob and banner flags are set; every other path
        // falls back to the literal default.
        if (Manager.NO_ADS(getContext())) {
            if (Manager.IS_ADMOB(getContext())) {
                if (Manager.IS_BANNER(getContext())) {
                    Banner_id = Manager.ADMOB_BANNER(getContext());
                } else {
                    Banner_id = "ABC";
                }
            } else {
                Banner_id = "ABC";
            }
        } else {
            Banner_id = "ABC";
        }
        setADMOB_BANNER_ID(Banner_id);
    }

    @NonNull
    public String getADMOB_BANNER_ID() {
        return ADMOB_BANNER_ID;
    }

    public Context getContext() {
        return context;
    }

    public void setADMOB_BANNER_ID(@NonNull String ID) {
        ADMOB_BANNER_ID = ID;
    }
}
