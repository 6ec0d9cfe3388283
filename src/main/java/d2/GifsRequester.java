/*
 * Both public methods build a call with ApiClient and pass it to request, which enqueues it.
 * Either callback outcome goes to answer. answer gives up if the activity is gone; otherwise it
 * hides the three static progress bars on LEDGifsActivity and routes the page or the error to the
 * activity. isNext passes through unchanged, so the screen can tell a follow-on page from a first
 * one.
 */
package d2;

import android.view.View;

import androidx.annotation.NonNull;

import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.response.impl.GifsResponse;
import com.tenor.android.core.weakref.WeakRefObject;
import com.lanvivo.LEDGifsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the GIF API for a page of GIFs, trending or found by text, and hands the answer to the
 * screen while it is still there.
 */
public class GifsRequester extends WeakRefObject<LEDGifsActivity> {

    public GifsRequester(@NonNull LEDGifsActivity activity) {
        super(activity);
    }

    /**
     * limit and pos go to the API exactly as given; nothing here tracks the paging position.
     */
    public void requestTrending(int limit, String pos, boolean isNext) {
        request(ApiClient.getInstance().getTrending(limit, pos), isNext);
    }

    public void requestSearch(String query, int limit, String pos, boolean isNext) {
        request(ApiClient.getInstance().search(query, limit, pos), isNext);
    }

    private void request(Call<GifsResponse> call, final boolean isNext) {
        call.enqueue(new Callback<GifsResponse>() {
            @Override
            public void onResponse(@NonNull Call<GifsResponse> call, @NonNull Response<GifsResponse> response) {
                // A successful status with no body still counts as an error, carrying the HTTP
                // message.
                if (response.isSuccessful() && response.body() != null) {
                    answer(response.body(), null, isNext);
                } else {
                    answer(null, new BaseError(response.message()), isNext);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GifsResponse> call, @NonNull Throwable t) {
                // String.valueOf turns a null exception message into the text "null", so the error
                // always has text.
                answer(null, new BaseError(String.valueOf(t.getMessage())), isNext);
            }
        });
    }

    // An answer ends every loading the screen shows.
    private void answer(GifsResponse response, BaseError error, boolean isNext) {
        // Once the weak reference is cleared, the answer is dropped and the progress bars are not
        // touched either.
        if (!hasRef()) {
            return;
        }
        // All three bars are hidden whichever request this answers, because they are static and
        // shared.
        LEDGifsActivity.mainProgress.setVisibility(View.GONE);
        LEDGifsActivity.categoryProgress.setVisibility(View.GONE);
        LEDGifsActivity.searchTagProgress.setVisibility(View.GONE);
        if (error == null) {
            getRef().onGifsLoaded(response, isNext);
        } else {
            getRef().onError(error, isNext);
        }
    }
}
