/*
 * Search view callback: it receives the query with its results, or the query with a possibly null
 * exception on failure.
 */
package app.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tenor.android.core.view.IBaseView;

import java.util.List;

public interface SearchResultListener extends IBaseView {
    void onResults(@NonNull String query, @NonNull List<String> results);
    void onError(@NonNull String query, @Nullable Exception e);
}
