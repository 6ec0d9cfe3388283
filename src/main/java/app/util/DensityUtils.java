package app.util;

import android.content.Context;

/**
 * Compound methods for Density operations utilization
 *
 */
public final class DensityUtils {

    /**
     * Converts a density-independent value to pixels
     *
     * @param context
     *      The Context where the utility is used
     * @param dp
     *      The Density value to be converted
     *
     * @return the value in pixels, rounded to the nearest integer
     *
     *
     */
    public static int dpToPx(Context context, double dp) {
        // Adding 0.5 before the cast rounds to nearest for non-negative input, e.g. 10dp at
        // density 1.5 gives 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

}
