package com.ixdarex.android.core.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.i_2;
import com.bumptech.glide.request.target.d_2;
import com.ixdarex.android.core.model.impl.Image;

public class GlideLoader {

    public static i_2 applyDimens(@NonNull i_2 requestBuilder, @NonNull GlideTaskParams taskParams) {
        Image image = taskParams.getMedia();
        // Without media, the builder is returned unchanged.
        if (image != null) {
            requestBuilder.R(image.getWidth(), image.getHeight());
        }

        return requestBuilder;
    }

    public static <T extends ImageView> void load(@NonNull final i_2 genericRequestBuilder, @NonNull final GlideTaskParams<T> glideTaskParams) {
        // The multiplier is applied only for thumbnails.
        if (glideTaskParams.isThumbnail()) {
            genericRequestBuilder.E0(glideTaskParams.getThumbnailMultiplier());
        }
        genericRequestBuilder.T(glideTaskParams.getPlaceholder());
        genericRequestBuilder.r0(new d_2(glideTaskParams.getTarget()) {
            // retries the load until the maximum retry count is reached, then reports the failure
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Each retry calls load again with the same builder and params, which reapplies
                // the thumbnail and placeholder settings. With maxRetry 3 there are up to four
                // attempts. The listener hears about failure only after the last one.
                if (glideTaskParams.getCurrentRetry() < glideTaskParams.getMaxRetry()) {
                    glideTaskParams.incrementCurrentRetry();
                    load(genericRequestBuilder, glideTaskParams);
                } else {
                    super.onLoadFailed(errorDrawable);
                    glideTaskParams.getListener().failure(glideTaskParams.getTarget(), errorDrawable);
                }
            }

            @Override
            public void onResourceReady(Drawable resource, p0.b_2<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                // The listener is notified after the target has received the drawable.
                glideTaskParams.getListener().success(glideTaskParams.getTarget(), resource);
            }
        });
    }
}
