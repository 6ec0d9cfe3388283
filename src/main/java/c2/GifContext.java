package c2;

import android.content.Context;

import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.response.impl.GifsResponse;

/**
 * The screen a GifsRequester answers: a page of GIFs, or the error that came instead.
 */
public interface GifContext {

    Context getContext();

    /**
     * isNext comes back exactly as the request passed it.
     */
    void onGifsLoaded(GifsResponse response, boolean isNext);

    /**
     * Gets the same isNext as the request that failed.
     */
    void onError(BaseError error, boolean isNext);
}
