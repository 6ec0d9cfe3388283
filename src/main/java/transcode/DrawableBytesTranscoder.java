/*
 * Turns a Drawable resource into bytes by dispatching on the drawable's runtime type. Bitmap
 * drawables go to the bitmap transcoder, GIF drawables go to the GIF transcoder, and other types
 * yield null.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link ResourceTranscoder} that converts {@link Drawable}s into byte arrays using
 * either the given bitmap transcoder or the given GIF transcoder.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
          @NonNull BitmapPool bitmapPool,
          @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
          @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options
  ) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The bitmap is wrapped in a new pool-backed BitmapResource, and that wrapper, not the
      // drawable resource, is what the bitmap transcoder receives.
      return bitmapTranscoder.transcode(
          BitmapResource.obtain(
              ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      return gifTranscoder.transcode(castToGifDrawable(toTranscode), options);
    } else {
      // Other drawable types are not encoded, so callers must handle a null result.
      return null;
    }
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> castToGifDrawable(
          @NonNull Resource<Drawable> toTranscode) {
    // The double cast through Resource<?> is needed because Java forbids casting directly between
    // differently parameterized types. It holds only because the instanceof check in transcode has
    // already shown the drawable is a GifDrawable.
    return (Resource<GifDrawable>) (Resource<?>) toTranscode;
  }
}
