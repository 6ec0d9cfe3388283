package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * Responsible for converting a resource of type Z into one of type R.
 *
 * @param <Z> The type of the data that will be transcoded.
 * @param <R> The type of the resource that will be returned.
 */
public interface ResourceTranscoder<Z, R> {

  /**
   * Converts the given resource from type Z to type R.
   *
   * @param toTranscode The resource to transcode.
   * @param options     The set of options to apply to the resource.
   * @return A new resource containing data of type R, or null.
   */
  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
