/*
 * Sets up a Glide request from GlideTaskParams and loads it into the target ImageView, retrying on
 * failure. applyDimens optionally fixes the decode size. load adds thumbnail and placeholder
 * settings, then reports the final result to the params' listener. The retry counter lives in the
 * shared params object, so every recursive load call counts toward the same limit.
 */
package com.tenor.android.core.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.tenor.android.core.model.impl.Image;

public class GlideLoader {

    /**
     * With media present, the request is sized to the image's width and height. Without it, the
     * builder is returned unchanged.
     */
    public static RequestBuilder applyDimens(@NonNull RequestBuilder requestBuilder, @NonNull GlideTaskParams taskParams) {
        Image image = taskParams.getMedia();
        if (image != null) {
            requestBuilder.override(image.getWidth(), image.getHeight());
        }

        return requestBuilder;
    }

    public static <T extends ImageView> void load(@NonNull final RequestBuilder genericRequestBuilder, @NonNull final GlideTaskParams<T> glideTaskParams) {
        if (glideTaskParams.isThumbnail()) {
            // The multiplier sets the thumbnail's size relative to the full image.
            genericRequestBuilder.thumbnail(glideTaskParams.getThumbnailMultiplier());
        }
        genericRequestBuilder.placeholder(glideTaskParams.getPlaceholder());
        genericRequestBuilder.into(new DrawableImageViewTarget(glideTaskParams.getTarget()) {
            // retries the load until the maximum retry count is reached, then reports the failure
            public void onLoadFailed(Drawable errorDrawable) {
                // Each failure adds one to the shared counter before retrying. With a counter
                // starting at 0 and a max of 2, there are three attempts before failure is
                // reported.
                if (glideTaskParams.getCurrentRetry() < glideTaskParams.getMaxRetry()) {
                    glideTaskParams.incrementCurrentRetry();
                    // Glide refuses a new load from inside its own callback, so it starts after it.
                    glideTaskParams.getTarget().post(new Runnable() {
                        @Override
                        public void run() {
                            load(genericRequestBuilder, glideTaskParams);
                        }
                    });
                } else {
                    // Only after retries are used up does the target show the error drawable and
                    // the listener get its failure call.
                    super.onLoadFailed(errorDrawable);
                    glideTaskParams.getListener().failure(glideTaskParams.getTarget(), errorDrawable);
                }
            }

            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                // The drawable is set on the view before the listener hears of success.
                glideTaskParams.getListener().success(glideTaskParams.getTarget(), resource);
            }
        });
    }
}
