// Stand-in for the GIF SDK's scroll listener that is given its owner (the SDK is not served); the
// listeners here reach their activity directly, so it keeps no reference.
package com.tenor.android.core.weakref;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class WeakRefOnScrollListener<CTX> extends RecyclerView.OnScrollListener {

    public WeakRefOnScrollListener(@NonNull CTX ref) {
    }
}
