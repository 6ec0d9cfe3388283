// Stand-in for the ad SDK's native ad view: the frame a native ad's own views are laid out in.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
    }

    /**
     * Does nothing here; the SDK binds the ad to the view.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
