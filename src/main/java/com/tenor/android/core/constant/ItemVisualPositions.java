/*
 * Maps a grid column index to a LEFT or RIGHT label, accounting for right-to-left layout. -1 or a
 * null context gives UNKNOWN.
 */
package com.tenor.android.core.constant;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.tenor.android.core.util.AbstractUIUtils;

public class ItemVisualPositions {

    public static final String LEFT = "LEFT";
    public static final String RIGHT = "RIGHT";
    public static final String UNKNOWN = "UNKNOWN";

    public static String parse(@IntRange(from = -1) int columnPosition, boolean isRightToLeft) {
        if (columnPosition == -1) {
            return UNKNOWN;
        }
        // In left-to-right layout, column 0 is LEFT and any other column is RIGHT. In
        // right-to-left layout this flips, so column 0 is RIGHT and column 1 is LEFT.
        return !isRightToLeft || columnPosition != 0 ? columnPosition == 0 || isRightToLeft ? LEFT : RIGHT : RIGHT;
    }

    public static String parse(@Nullable Context context, @IntRange(from = -1) int columnPosition) {
        if (context == null) {
            return UNKNOWN;
        }
        return parse(columnPosition, AbstractUIUtils.isRightToLeft(context));
    }
}
