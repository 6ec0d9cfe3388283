/*
 * Constructing this creates the image cache directory through FileCache, starts a fixed pool of
 * five threads and keeps the given context. The executor and the context are package-visible
 * fields.
 */
package app.loader;

import android.content.Context;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

import java.util.Collections;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoaderContext {


    ExecutorService executor;
    Context context;
    public LoaderContext(Context context){
        new WeakMemoryCache();
        Collections.synchronizedMap(new WeakHashMap<>());
        new Handler();
        new FileCache(context);
        executor = Executors.newFixedThreadPool(5);
        this.context = context;
        this.context.getAssets();
        this.context.getPackageManager();
    }
}
