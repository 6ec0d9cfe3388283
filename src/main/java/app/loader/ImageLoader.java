/*
 * Loads bitmaps for ImageViews on a pool of five worker threads and sets them on the main thread.
 * displayImage records each view's latest path and uses a hit from the weak memory cache at once;
 * otherwise it clears the view and queues a BitmapLoader. The loader first decodes the path as a
 * local file, then opens it from the assets of the package given to the constructor. It caches the
 * result and posts a BitmapDisplayer through the Handler. The view-to-path map is checked before
 * loading, after loading and before display, so results for rebound views are dropped.
 */
package app.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * Holds the latest path requested for each view. Weak keys let discarded views drop out, and
     * the synchronized wrapper allows access from both worker and main threads.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    WeakMemoryCache memoryCache = new WeakMemoryCache();
    ExecutorService executor;
    Context context;
    PackageManager packageManager;
    Resources resources;

    public ImageLoader(Context context, String packageId) {
        new FileCache(context);
        executor = Executors.newFixedThreadPool(5);
        this.context = context;
        this.context.getAssets();
        packageManager = this.context.getPackageManager();

        // If the package is not installed, the error is logged and resources stays null. The asset
        // lookup in getBitmap then throws NullPointerException, which its Throwable catch turns
        // into a null bitmap.
        try {
            //getting the resources from the other application
            resources = packageManager
                    .getResourcesForApplication(packageId);//package name of application


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //task for the queue
    private class ImageRequest {
        public String url;
        public ImageView imageView;

        public ImageRequest(String u, ImageView i) {
            url=u;
            imageView=i;
        }
    }

    /**
     * Created while the loader is constructed, so it binds to that thread's Looper;
     * BitmapDisplayer runs on that thread.
     */
    Handler handler = new Handler();

    public void displayImage(String url, ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            queuePhoto(url, imageView);
            // ID_NULL clears the view's image while the load is pending.
            imageView.setImageResource(Resources.ID_NULL);
        }
    }

    private void queuePhoto(String url, ImageView imageView) {
        executor.submit(new BitmapLoader(new ImageRequest(url, imageView)));
    }

    private Bitmap getBitmap(String url) {
        File f = new File(url);
        // A path that is not a readable file makes decodeFile return null quietly, and the asset
        // lookup follows.
        Bitmap b = decodeFile(f);
        if (b != null)
            return b;
        /**
         * Load the bitmap from the other application's assets
         */
        try (InputStream inputStream = resources.getAssets().open(url)) {
            b = BitmapFactory.decodeStream(inputStream);
            return b;
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.d("main", "ex: " + ex);
            // An out-of-memory error empties the cache so later decodes have room; every failure
            // returns null.
            if (ex instanceof OutOfMemoryError)
                memoryCache.clear();
            return null;
        }
    }

    private Bitmap decodeFile(File f) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, options);
            stream1.close();
            int scale = 1;
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // An inSampleSize of 1 decodes the image at full resolution.
            options2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, options2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    //Task for the queue
    class BitmapLoader implements Runnable {
        ImageRequest photoToLoad;

        BitmapLoader(ImageRequest photoToLoad) {
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run() {
            try {
                // Skips the work if the view was rebound after queueing; the second check catches
                // rebinding during the load.
                if (isImageViewReused(photoToLoad))
                    return;
                Bitmap bmp = fetchBitmap(ImageLoader.this, photoToLoad.url);
                memoryCache.put(photoToLoad.url, bmp);
                if (isImageViewReused(photoToLoad))
                    return;
                handler.post(new BitmapDisplayer(bmp, photoToLoad));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    static Bitmap fetchBitmap(ImageLoader loader, String url) {
        return loader.getBitmap(url);
    }

    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageRequest photoToLoad;

        public BitmapDisplayer(Bitmap b, ImageRequest p) {
            bitmap = b;
            photoToLoad = p;
        }

        public void run() {
            // Checked again on the main thread, because the view may have been rebound between
            // posting and running.
            if (isImageViewReused(photoToLoad))
                return;
            if (bitmap != null)
                photoToLoad.imageView.setImageBitmap(bitmap);
            else
                photoToLoad.imageView.setImageResource(Resources.ID_NULL);
        }
    }

    boolean isImageViewReused(ImageRequest photoToLoad) {
        String tag = imageViews.get(photoToLoad.imageView);
        // A missing entry and a different path both mark the result as stale.
        return tag == null || !tag.equals(photoToLoad.url);
    }


}
