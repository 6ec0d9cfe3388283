/*
 * Image load listener that keeps its context object behind a weak reference. Success and failure
 * calls are forwarded to the subclass's three-argument methods together with that object. If the
 * reference no longer resolves, they are dropped silently.
 */
package com.tenor.android.core.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tenor.android.core.weakref.WeakRefObject;

import java.lang.ref.WeakReference;

public abstract class WeakRefContentLoaderTaskListener<CTX, T extends ImageView>
        extends WeakRefObject<CTX>
        implements IDrawableLoaderTaskListener<T, Drawable> {

    public WeakRefContentLoaderTaskListener(@NonNull WeakReference<CTX> weakRefObj) {
        super(weakRefObj);
    }

    public WeakRefContentLoaderTaskListener(@NonNull CTX refObject) {
        super(refObject);
    }

    @Override
    public void success(@NonNull T target, @NonNull Drawable resource) {
        // When hasRef fails, nothing is called, so subclasses never receive an absent context
        // object.
        if (hasRef()) {
            success(getRef(), target, resource);
        }
    }

    @Override
    public void failure(@NonNull T target, @NonNull Drawable resource) {
        if (hasRef()) {
            failure(getRef(), target, resource);
        }
    }

    /**
     * Subclasses receive the referenced object as well as the target view and the drawable.
     */
    public abstract void success(@NonNull CTX ref, @NonNull T target, @Nullable Drawable dr);

    public abstract void failure(@NonNull CTX ref, @NonNull T target, @Nullable Drawable dr);
}
