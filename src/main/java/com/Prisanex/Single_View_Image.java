/*
 * Shows one wallpaper image chosen by URL and lets the user set it as the device wallpaper.
 * onCreate takes the URL from the POS extra and strips a fixed prefix to get a cache name. If
 * ImageStorage has that name, the cached file is decoded; otherwise a progress dialog is shown and
 * a download task starts. That task decodes the image into the shared bitmap field on a background
 * thread, then on the main thread displays it, saves it under the cache name and dismisses the
 * dialog. The set-wallpaper button reads that same bitmap field.
 */
package com.Prisanex;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import storage.ImageStorage;

public class Single_View_Image extends AppCompatActivity {

    /**
     * Set either by decoding the cached file or by the download task; it stays null if neither
     * yields an image.
     */
    private Bitmap bitmap;
    String imageUrl;
    ImageView imageView;
    ProgressDialog progressDialog;
    String fileName;
    File cachedFile;

    private void onSetWallpaperClick(View view){
        setWallpaper();
    }

    /**
     * Any outcome is reported with a long toast, and a missing image follows the same failure path
     * as an IOException from WallpaperManager.
     */
    void setWallpaper(){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            // No image (its download failed) is a failure, not a wallpaper.
            if (bitmap == null) throw new IOException("no image");
            wallpaperManager.setBitmap(bitmap);
            Toast.makeText(getApplicationContext(), "Wall paper changed", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_view_image);

        // Expects the launching intent to carry the full image URL under the POS key.
        imageUrl = getIntent().getExtras().getString("POS");
        imageView = this.findViewById(R.id.single_view);
        // A URL without that prefix keeps its whole text as the name.
        fileName = imageUrl.replace("https://content.example/wallpaper/Wall/", "").toString();

        if (ImageStorage.exists(fileName)){
            // The file is looked up as /name.jpg, while exists() is given the bare name.
            cachedFile = ImageStorage.getFile("/" + fileName + ".jpg");
            String cachedFileLocation = cachedFile.getAbsolutePath();
            if (cachedFileLocation !=null) {
                bitmap = BitmapFactory.decodeFile(cachedFileLocation);
                imageView.setImageBitmap(bitmap);
            }
        }else{
            progressDialog = ProgressDialog.show(this, "Updating", "Please wait....");
            // The task writes this activity's bitmap field and relies on the dialog created just
            // above.
            new ImageLoadTask(imageUrl, imageView, fileName).execute();
        }

        this.findViewById(R.id.set_wall).setOnClickListener((view)->onSetWallpaperClick(view));
    }

    @Override
    protected void onDestroy() {
        // The download's dialog goes with the screen; its later dismiss then does nothing.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    private class ImageLoadTask extends AsyncTask<Object, Object, Object>
    {
        private String url;
        private ImageView imageView;
        private String fileName;

        private ImageLoadTask(String url, ImageView imageView, String fileName){
            this.url = url;
            this.imageView = imageView;
            this.fileName = fileName;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                // Runs on a background thread and decodes the stream straight into the activity's
                // bitmap field.
                InputStream input = new URL(url).openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception ex) {
            }
            // Any failure is swallowed, leaving bitmap unchanged, which is null on a fresh screen.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread; display, save and dismiss are all skipped when the file
            // already exists.
            if (!ImageStorage.exists(fileName)) {
                imageView.setImageBitmap(bitmap);
                ImageStorage.saveBitmap(bitmap, fileName);
                progressDialog.dismiss();
            }
        }
    }
}
