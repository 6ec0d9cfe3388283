/*
 * Tints a drawable with a color given either as a resource id or as a color int. The resource form
 * resolves the color through ColorUtils and then hands it to setTintColor.
 */
package colors;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

public abstract class DrawableTintUtils {

    public static void setTintResource(
            @Nullable Context context,
            @NonNull Drawable drawable,
            @ColorRes int id) {
        if (context == null || drawable == null) {
            throw new IllegalArgumentException("inputs cannot be null, context: " +
                    context + ", drawable: " + drawable);
        }
        setTintColor(drawable, ColorUtils.getColor(context, id));
    }

    public static void setTintColor(
            @NonNull Drawable drawable,
            @ColorInt int color) {
        // Before Lollipop, mutate() gives this drawable its own state, so the SRC_IN filter does
        // not also tint drawables sharing that state. SRC_IN keeps the shape and alpha but
        // replaces the color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable.mutate()
                    .setColorFilter(color, PorterDuff.Mode.SRC_IN);

        } else {
            DrawableCompat.setTint(drawable, color);
        }
    }

}
