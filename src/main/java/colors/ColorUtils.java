/*
 * Resolves a color resource id to a packed ARGB color int through ContextCompat, using the given
 * context.
 */
package colors;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public abstract class ColorUtils {

    @ColorInt
    public static int getColor(@NonNull Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

}
