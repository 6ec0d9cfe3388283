// Stand-in for the GIF SDK's image load request (the SDK is not served): where to load what, and who hears of it.
package com.tenor.android.core.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tenor.android.core.model.impl.Image;

public class GlideTaskParams<T extends ImageView> {

    private static final int MAX_RETRY = 3;

    private final T target;
    private final Image media;
    private final Drawable placeholder;
    private final IDrawableLoaderTaskListener<T, Drawable> listener;
    private int currentRetry;

    public GlideTaskParams(@NonNull T target, @Nullable Image media, @Nullable Drawable placeholder,
                           @NonNull IDrawableLoaderTaskListener<T, Drawable> listener) {
        this.target = target;
        this.media = media;
        this.placeholder = placeholder;
        this.listener = listener;
    }

    public T getTarget() {
        return target;
    }

    @Nullable
    public Image getMedia() {
        return media;
    }

    @Nullable
    public Drawable getPlaceholder() {
        return placeholder;
    }

    public IDrawableLoaderTaskListener<T, Drawable> getListener() {
        return listener;
    }

    public boolean isThumbnail() {
        return false;
    }

    public float getThumbnailMultiplier() {
        return 1f;
    }

    public int getMaxRetry() {
        return MAX_RETRY;
    }

    public int getCurrentRetry() {
        return currentRetry;
    }

    public void incrementCurrentRetry() {
        currentRetry++;
    }
}
