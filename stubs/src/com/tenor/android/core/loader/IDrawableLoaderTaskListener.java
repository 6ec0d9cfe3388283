// Stand-in for the GIF SDK's image load callback (the SDK is not served).
package com.tenor.android.core.loader;

public interface IDrawableLoaderTaskListener<T, D> {

    void success(T target, D resource);

    void failure(T target, D resource);
}
