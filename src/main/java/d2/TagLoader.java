/*
 * Enqueues one tags request and passes the outcome to a TagContext held through a weak reference.
 * Each callback checks that reference first, so a screen that is already gone gets nothing. A
 * successful response with a body yields the tag list; anything else yields a BaseError.
 */
package d2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.response.BaseError;
import com.tenor.android.core.response.impl.TagsResponse;
import com.tenor.android.core.weakref.WeakRefObject;

import java.util.List;

import c2.TagContext;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the GIF API for its tags and hands them to the screen while it is still there.
 */
public class TagLoader extends WeakRefObject<TagContext> {

    /**
     * The context is held weakly, so a pending request does not keep the screen alive.
     */
    public TagLoader(@NonNull TagContext ctx) {
        super(ctx);
    }

    /**
     * The answer comes on the main thread, whichever thread asks.
     */
    public void loadTags(Context context, List<String> types) {
        ApiClient.getInstance().getTags().enqueue(new Callback<TagsResponse>() {
            @Override
            public void onResponse(@NonNull Call<TagsResponse> call, @NonNull Response<TagsResponse> response) {
                if (!hasRef()) {
                    return;
                }
                // A success with no body is reported as a failure carrying the HTTP message.
                if (response.isSuccessful() && response.body() != null) {
                    getRef().onTagsLoaded(response.body().getTags());
                } else {
                    getRef().onFailure(new BaseError(response.message()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<TagsResponse> call, @NonNull Throwable t) {
                if (hasRef()) {
                    // String.valueOf turns a null exception message into the text "null".
                    getRef().onFailure(new BaseError(String.valueOf(t.getMessage())));
                }
            }
        });
    }
}
