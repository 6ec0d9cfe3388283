// Stand-in for the GIF SDK's weak reference holder (the SDK is not served).
package com.tenor.android.core.weakref;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class WeakRefObject<CTX> {

    private final WeakReference<CTX> weakRef;

    public WeakRefObject(@NonNull WeakReference<CTX> weakRef) {
        this.weakRef = weakRef;
    }

    public WeakRefObject(@NonNull CTX ref) {
        this(new WeakReference<>(ref));
    }

    @Nullable
    public CTX getRef() {
        return weakRef.get();
    }

    public boolean hasRef() {
        return weakRef.get() != null;
    }
}
