/*
 * Wraps a Bitmap resource as a BitmapDrawable resource tied to the given Resources.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap} resources into
 * {@link BitmapDrawable} resources.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public BitmapDrawableTranscoder(@NonNull Resources resources) {
    // Rejects null Resources at construction, so the failure appears when the transcoder is built
    // rather than on the first transcode.
    this.resources = Preconditions.checkNotNull(resources);
  }

  @Nullable
  @Override
  public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
                                           @NonNull Options options) {
    // Glide's LazyBitmapDrawableResource wraps the input resource without copying the bitmap and
    // builds the drawable only when get() is called. A null input yields null.
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
