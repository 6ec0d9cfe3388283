/*
 * Loads a GIF from an address that cannot be reached through GlideLoader and checks that its
 * params count three retries and that the failure listener runs exactly once.
 */
package com.tenor.android.core.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideLoaderTest {

    @Test
    public void aMissingGifIsTriedFourTimesThenReportedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        // An array, because the anonymous listener can only change a final variable's contents.
        final int[] failures = {0};
        GlideTaskParams<ImageView> params = new GlideTaskParams<>(view, null, null,
                new IDrawableLoaderTaskListener<ImageView, Drawable>() {
                    @Override
                    public void success(ImageView target, Drawable resource) {
                    }

                    @Override
                    public void failure(ImageView target, Drawable resource) {
                        failures[0]++;
                    }
                });
        // The .example domain is reserved and never resolves, so every attempt fails.
        GlideLoader.load(Glide.with(activity).load("https://gifs.example/media/missing.gif"), params);
        // Polls for up to 200 rounds of looper work and 50 ms sleeps, stopping at the first
        // failure.
        for (int i = 0; i < 200 && failures[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Four attempts are the first try plus three retries, which getCurrentRetry reports as 3.
        assertEquals(3, params.getCurrentRetry());
        assertEquals(1, failures[0]);
    }
}
