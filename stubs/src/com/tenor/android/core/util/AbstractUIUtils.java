// Stand-in for the GIF SDK's UI helpers (the SDK is not served).
package com.tenor.android.core.util;

import android.content.Context;
import android.view.View;

import app.util.DensityUtils;

public abstract class AbstractUIUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static boolean isRightToLeft(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
