/*
 * Handles a theme-selection broadcast by recording the chosen theme in shared preferences and in
 * static fields of AdFlags. The intent's isOnline extra picks between a bundled theme found in the
 * app's assets and a downloaded theme held under AdFlags.themeDir. The fromAlarm extra then
 * separates a user choice, whose details arrive in the intent, from a repeat broadcast that reuses
 * the current index. Text and hint colours are always set to the same value. Background images are
 * rebuilt on AsyncTask threads only when a repeat or photo-change preference is on. Every
 * preference change is gathered in one editor that is saved once at the end.
 */
package photo.receivers;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;

import com.manager.ad_preferences.AllPreferenceKeys;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoSimpleIME;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;

import java.io.IOException;

public class PhotoMyThemeSelectReceiver extends BroadcastReceiver {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    boolean isOnline;
    boolean fromAlarm;
    /**
     * Kept as a field so the anonymous background task can still read the position after onReceive
     * has returned.
     */
    int tmpPosition;
    Context context;

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onReceive(final Context mContext, Intent intent) {
        prefs = mContext.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        context = mContext;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        AdFlags.screenWidth = displayMetrics.widthPixels;
        AdFlags.screenHeight = displayMetrics.heightPixels;
        // One editor collects every change below, and none is written until apply or commit at the
        // end of this method.
        editor = prefs.edit();
        editor.putBoolean("isColorCodeChange", false);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Both flags default to false, so an intent without extras is handled as a user choice of
        // a bundled theme.
        this.isOnline = intent.getBooleanExtra("isOnline", false);
        this.fromAlarm = intent.getBooleanExtra("fromAlarm", false);
        if (!this.isOnline) {
            int offlineThemePosition = prefs.getInt("theme_no", 0);
            int themeFolderPosition = prefs.getInt("folderPosition", 0);
            String folderName = prefs.getString("folderName", "1glass");
            prefs.getBoolean("staticTheme", false);

            int lengthofAllFolder = 0;
            try {
                // The number of entries in the theme folder bounds the saved position. If listing
                // fails, the count stays 0, so any saved position is reset to 0. For example, with
                // 5 entries a saved position of 5 wraps to 0, while 4 is kept.
                lengthofAllFolder = context.getAssets().list(folderName).length;
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            if (offlineThemePosition >= lengthofAllFolder) {
                offlineThemePosition = 0;
            }
            editor.putInt("theme_no", offlineThemePosition);
            // Each bundled theme is one folder, so its position is the folder's position, as
            // PhotoApplySingleThemeActivity writes it
            tmpPosition = themeFolderPosition;
            editor.putInt("tmpPos", tmpPosition);

            // The task reads tmpPosition and the AdFlags photo flags when it runs, off the
            // receiver thread. It applies the whole theme only when neither custom photo is set,
            // and otherwise replaces only the background whose photo is unset.
            if (prefs.getBoolean("isAllRepeat", false)) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        if (!AdFlags.isLandscapePhotoSet && !AdFlags.isPhotoSet) {
                            AdFlags.applyTheme(context, tmpPosition);
                        }
                        if (!AdFlags.isPhotoSet) {
                            AdFlags.setPortraitBackground(context, tmpPosition);
                        }
                        if (!AdFlags.isLandscapePhotoSet) {
                            AdFlags.setLandscapeBackground(context, tmpPosition);
                        }
                        return null;
                    }
                }.execute(new Void[0]);
            }
            AdFlags.offlineThemeNo = offlineThemePosition;
            // tmpPosition indexes keyColors by the bundled theme's position.
            AdFlags.textColor = PhotoSimpleIME.keyColors[tmpPosition];
            AdFlags.hintColor = PhotoSimpleIME.keyColors[tmpPosition];
            editor.putBoolean("onlineThemeSelected", false);
            editor.putInt("textColorCode", AdFlags.textColor);
            editor.putInt("hintColorCode", AdFlags.hintColor);
            AdFlags.onlineThemeSelected = false;
        } else {
            AdFlags.onlineThemeSelected = true;
            // Only a user selection carries theme details in the intent; alarm broadcasts rely on
            // the static state already held in AdFlags.
            if (!this.fromAlarm) {
                editor.putBoolean("onlineThemeSelected", true);
                editor.putBoolean("isSelectedAll", intent.getBooleanExtra("isSelectAll", false));
                // Missing extras fall back to null for the directory, white for the colour and 0
                // for the index.
                AdFlags.themeDir = intent.getStringExtra("onlineSelectedPackageName");
                AdFlags.textColor = intent.getIntExtra("textColorCode", Color.WHITE);
                // The hint colour is read from the same textColorCode extra, so it always equals
                // the text colour.
                AdFlags.hintColor = intent.getIntExtra("textColorCode", Color.WHITE);
                AdFlags.themeIndex = intent.getIntExtra("onlineSelectedThemeNo", 0);
                editor.putInt("textColorCode", AdFlags.textColor);
                editor.putInt("hintColorCode", AdFlags.hintColor);
                editor.putInt("onlineSelectedThemeNo", AdFlags.themeIndex);
                // theme_no is shared with the bundled-theme branch, so after this it holds the
                // downloaded theme's index instead.
                editor.putInt("theme_no", AdFlags.themeIndex);

                editor.putInt("selectedThemeNoOnline", AdFlags.themeIndex);
                editor.putString("onlineSelectedThemePackageName", AdFlags.themeDir);
                // In this branch, rebuilding the backgrounds depends on photochange rather than on
                // isAllRepeat as in the other two branches.
                if (prefs.getBoolean("photochange", false)) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            if (!AdFlags.isLandscapePhotoSet && !AdFlags.isPhotoSet) {
                                AdFlags.updateOnlineBoth(context);
                            }
                            if (!AdFlags.isPhotoSet) {
                                AdFlags.setThemePortraitBackground(context);
                            }
                            if (!AdFlags.isLandscapePhotoSet) {
                                AdFlags.setThemeLandscapeBackground(context);
                            }
                            return null;
                        }
                    }.execute(new Void[0]);
                }
            } else {
                // An alarm repeats the current downloaded theme index, wrapped to 0 once it
                // reaches onlineThemeCount. The wrap happens before the task is started and before
                // the index is saved below. For example, with 3 themes an index of 3 becomes 0.
                if (AdFlags.themeIndex >= AdFlags.onlineThemeCount) {
                    AdFlags.themeIndex = 0;
                }
                if (prefs.getBoolean("isAllRepeat", false)) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            if (!AdFlags.isLandscapePhotoSet && !AdFlags.isPhotoSet) {
                                AdFlags.updateOnlineBoth(context);
                            }
                            if (!AdFlags.isPhotoSet) {
                                AdFlags.setThemePortraitBackground(context);
                            }
                            if (!AdFlags.isLandscapePhotoSet) {
                                AdFlags.setThemeLandscapeBackground(context);
                            }
                            return null;
                        }
                    }.execute(new Void[0]);
                }
                int photocolor;
                editor.putInt("theme_no", AdFlags.themeIndex);
                editor.putInt("onlineSelectedThemeNo", AdFlags.themeIndex);
                editor.putInt("selectedThemeNoOnline", AdFlags.themeIndex);
                // The text colour is taken from the centre pixel of the theme's colour sample image
                try {
                    Bitmap photo_bmp = BitmapFactory.decodeFile(AdFlags.themeDir + "/theme" + AdFlags.themeIndex + "/colorcode.png");
                    // For a 200x100 image, the pixel at (100, 50) is sampled. If the file is
                    // missing or cannot be decoded, decodeFile returns null, and the resulting
                    // exception leads to white.
                    photocolor = photo_bmp.getPixel(photo_bmp.getWidth() / 2, photo_bmp.getHeight() / 2);
                } catch (Exception e4) {
                    photocolor = Color.WHITE;
                }

                AdFlags.textColor = photocolor;
                AdFlags.hintColor = photocolor;
                editor.putInt("textColorCode", AdFlags.textColor);
                editor.putInt("hintColorCode", AdFlags.hintColor);

            }
        }
        // apply queues the disk write and returns at once, while commit writes synchronously on
        // the receiver thread. Either way, all changes from both branches are saved together here.
        if (AdFlags.useAsyncApply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
