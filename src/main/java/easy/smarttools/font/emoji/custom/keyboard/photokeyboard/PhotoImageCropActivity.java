/*
 * Crops the photo at AnimeStartHomeActivity.mFileTemp to a fixed ratio and saves it as the
 * portrait or landscape keyboard background. onCreate resolves the source file, fills default
 * keyboard heights in AdFlags from the display size, picks the ratio from the "flg" extra and
 * loads the bitmap. Save runs SaveImageTask, which scales and writes a PNG in the background, then
 * on the UI thread records the photo flags in AdFlags and preferences, schedules a daily alarm and
 * closes. prefsEditor is shared by scheduleAlarm and the task, and is applied or committed only
 * after both have written to it.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.manager.AnimeStartHomeActivity;
import com.manager.ad_preferences.AllPreferenceKeys;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import dialog.SavingDialog;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PhotoImageCropActivity extends Activity implements View.OnClickListener{

    CropImageView cropView;
    /**
     * Writes from scheduleAlarm and SaveImageTask.onPostExecute collect here and are saved
     * together at the end of onPostExecute.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Set from the "flg" extra: false or missing means portrait, true means landscape.
     */
    boolean isPortrait = true;

    static void scheduleAlarmFor(PhotoImageCropActivity activity) {
        activity.scheduleAlarm();
    }

    private void scheduleAlarm() {

        // Same context, request code 0 and intent each time, so cancel below removes the alarm set
        // by an earlier save before re-arming, leaving at most one.
        Intent intent = new Intent(getApplicationContext(), PhotoShowPhotoNotification.class);
        PendingIntent pIntent;
        try{

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                pIntent= PendingIntent.getService(getApplicationContext(), 0, intent,PendingIntent.FLAG_IMMUTABLE);
            }else{
                pIntent= PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

        }catch(Exception e){

            // Fallback when the flag-based attempt above throws.
            pIntent= PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        }
        // Start service using AlarmManager

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);

        Calendar calendar = Calendar.getInstance();

        // The day comes from now plus notificationDelay, then the hour and minute are overwritten;
        // e.g. at 22:00 a six-hour delay lands on the next day, and the configured hour is then
        // applied to that day.
        calendar.setTimeInMillis(System.currentTimeMillis() + AdFlags.notificationDelay);
        // Only staged in the editor; it is saved when onPostExecute applies or commits.
        prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, AdFlags.notificationHour);
        calendar.set(Calendar.MINUTE, AdFlags.notificationMinute);
        // Calendar.set replaces the field, so this minute value is the one used, not the one set
        // just above.
        calendar.set(Calendar.MINUTE, AdFlags.notificationMinuteOverride);

        // Fires once a day from the computed time and wakes the device; the pending intent starts
        // PhotoShowPhotoNotification as a service.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY , pIntent);

    }

    @Override
    public void onBackPressed() {
        // Runs on every exit, including the one SaveImageTask triggers after saving.
        AdFlags.refreshKeyboard = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View arg0) {
        if(arg0.getId() == R.id.save_btn) {
            AdFlags.refreshKeyboard = true;
            // The crop is taken on the UI thread here, before the task starts, so the background
            // work gets a finished bitmap.
            SaveImageTask saveImageTask = new SaveImageTask(cropView.getCroppedImage());
            if(AdFlags.useAsyncApply){
                saveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                saveImageTask.execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_image_crop_green);

        prefsEditor=getSharedPreferences(AllPreferenceKeys.PREF_KEY, MODE_PRIVATE).edit();
        Bitmap bitmapToCrop = null;
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
        AdFlags.screenWidth = screenMetrics.widthPixels;
        AdFlags.screenHeight = screenMetrics.heightPixels;

        // A third of the long side and half the short side, whichever way the device is held.
        int portraitHeight = Math.max(metrics.heightPixels, metrics.widthPixels)/3;
        int landscapeHeight=Math.min(metrics.heightPixels, metrics.widthPixels)/2;
        // -1 marks an unset height, so only missing defaults are filled; e.g. a 1080x1920 display
        // gives 1920/3 = 640 portrait and 1080/2 = 540 landscape.
        if(AdFlags.keyboardHeight==-1)
            AdFlags.keyboardHeight=portraitHeight;
        if(AdFlags.keyboardHeightLand==-1)
            AdFlags.keyboardHeightLand=landscapeHeight;

        // Source file order: the existing shared file, else the file picked in
        // PhotoChooseKeypadImageActivity, else temp_photo.jpeg in the storage dir; both ternary
        // branches give that same file.
        if(AnimeStartHomeActivity.mFileTemp == null){
            if(PhotoChooseKeypadImageActivity.tempPhotoFile != null)
                AnimeStartHomeActivity.mFileTemp=PhotoChooseKeypadImageActivity.tempPhotoFile;
            else
                AnimeStartHomeActivity.mFileTemp = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? new File(AdFlags.getStorageDir(PhotoImageCropActivity.this.getApplicationContext()), "temp_photo.jpeg")
                        : new File(AdFlags.getStorageDir(PhotoImageCropActivity.this.getApplicationContext()), "temp_photo.jpeg");
        }

        // decodeFile yields null when the file is absent or cannot be decoded, which leads to the
        // error toast and finish below.
        bitmapToCrop=BitmapFactory.decodeFile(AnimeStartHomeActivity.mFileTemp.getAbsolutePath());

        findViewById(R.id.BackButton).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        onBackPressed();
                    }
                });

        Bundle bundle=getIntent().getExtras();
        // The launching intent must carry extras; a missing "flg" key reads as false and selects
        // portrait.
        if(!bundle.getBoolean("flg")){

            isPortrait=true;
        }
        else{
            isPortrait=false;

        }

        cropView=findViewById(R.id.imageView1);

        cropView.setFixedAspectRatio(true);

        if(isPortrait){
            // The fixed crop box is 10:7 for portrait and 10:4 for landscape; the saved image is
            // still rescaled to screen width by keyboard height.
            cropView.setAspectRatio(10,7);
        }
        else{
            cropView.setAspectRatio(10,4);
        }

        if(bitmapToCrop != null){
            cropView.setImageBitmap(bitmapToCrop);
        } else {
            Toast.makeText(getApplicationContext(), "Error crop image", Toast.LENGTH_LONG).show();
            this.finish();
        }
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();

    }

    /**
     * Inner task, so it reads isPortrait and prefsEditor from the activity that started it.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void>{

        Bitmap bitmap;
        SavingDialog progressDialog;
        public SaveImageTask(Bitmap croppedImage) {
            bitmap = croppedImage;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
            AdFlags.screenWidth = screenMetrics.widthPixels;
            AdFlags.screenHeight = screenMetrics.heightPixels;

            File extBackDir = new File(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image.png");
            File extBackLandDir = new File(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image_land.png");
            try {

                // Portrait scales to screenWidth by keyboardHeight; landscape uses screenHeight as
                // width and keyboardHeightLand. A failed scale is ignored and the unscaled crop is
                // written.
                if(isPortrait){
                    try{
                        bitmap = Bitmap.createScaledBitmap(bitmap, AdFlags.screenWidth, AdFlags.keyboardHeight, false);
                    }catch(Exception ex){}
                    // PNG is lossless, so the quality value has no effect; any write error falls
                    // into the outer catch and is ignored, and onPostExecute still runs.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(extBackDir));
                }else{
                    try{
                        bitmap = Bitmap.createScaledBitmap(bitmap, AdFlags.screenHeight, AdFlags.keyboardHeightLand, false);
                    }catch(Exception ex){}
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(extBackLandDir));
                }
                // Drops Picasso's cached copy for this path so the next load reads the new file.
                Picasso.with(getApplicationContext()).invalidate(extBackDir);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The picked temp file is removed once the crop is saved; mFileTemp may still point to
            // it.
            if(PhotoChooseKeypadImageActivity.tempPhotoFile != null && PhotoChooseKeypadImageActivity.tempPhotoFile.exists()){
                PhotoChooseKeypadImageActivity.tempPhotoFile.delete();
            }

            if(isPortrait) {
                AdFlags.isPhotoSet = true;
                prefsEditor.putBoolean("isPhotoSet", true);
                AdFlags.isPortraitBgColorChanged = false;
                prefsEditor.putBoolean("ispotraitbgcolorchange", false);

            }
            else {
                AdFlags.isLandscapePhotoSet = true;
                prefsEditor.putBoolean("isLandScapePhotoSet", true);
                AdFlags.isLandscapeBgColorChanged = false;
                prefsEditor.putBoolean("islandscapebgcolorchange", false);
            }
            // Called before apply or commit so its staged "CurrentMiliSeconds" value is saved in
            // the same batch.
            scheduleAlarmFor(PhotoImageCropActivity.this);
            if(AdFlags.useAsyncApply){
                prefsEditor.apply();
            }else{
                prefsEditor.commit();
            }
            progressDialog.dismiss();

            // Set before onBackPressed finishes the activity, so the caller receives RESULT_OK.
            setResult(RESULT_OK);

            // Goes through onBackPressed, which also sets refreshKeyboard, to close the screen.
            onBackPressed();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so the user cannot dismiss it while the save runs; onPostExecute
            // always dismisses it.
            progressDialog = new SavingDialog(PhotoImageCropActivity.this, "Saving...", getResources().getColor(R.color.top_bg));
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

    }
}
