// Stand-in for the GIF SDK's list helpers (the SDK is not served).
package com.tenor.android.core.util;

import androidx.annotation.Nullable;

import java.util.Collection;

public abstract class AbstractListUtils {

    public static boolean isEmpty(@Nullable Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
