// Stand-in for the GIF SDK's scroll listener that holds its owner weakly (the SDK is not served).
package com.ixdarex.android.core.weakref;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class WeakRefOnScrollListener<CTX> extends RecyclerView.OnScrollListener {

    private final WeakReference<CTX> weakRef;

    public WeakRefOnScrollListener(@NonNull CTX ref) {
        weakRef = new WeakReference<>(ref);
    }
}
