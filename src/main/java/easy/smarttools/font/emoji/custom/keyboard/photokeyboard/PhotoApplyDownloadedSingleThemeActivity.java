/*
 * Previews one downloaded photo keyboard theme and applies it. onCreate takes the theme folder
 * from the parent directory of the "packName" extra and lists up to seven files from its
 * "themethumb" subfolder. It shows the first file and disables Apply when the saved
 * "selectedTheme" already matches that file. onClick saves the theme settings to preferences and
 * to static AdFlags fields, and reads a text color from the theme's colorcode.png. It then sends a
 * KEYBOARD_THEME_CHANGED broadcast, after asking the user first when a custom photo or background
 * color is set. Interstitial ads may be shown both on create and after applying.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.manager.ad_class.ADMOB_Manager;
import com.manager.ad_class.AdManager;
import com.manager.ad_preferences.AllPreferenceKeys;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.loader.ImageLoader;
import photo.receivers.PhotoMyThemeSelectReceiver;

public class PhotoApplyDownloadedSingleThemeActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Always holds seven slots; slots with no file stay null.
     */
    String[] thumbPaths;
    /**
     * Parent directory of the "packName" extra, for example "a/b/c" becomes "a/b".
     */
    String themeFolderPath;
    /**
     * Static handle set in onCreate; onDestroy clears it only while it still points at this
     * screen.
     */
    public static PhotoApplyDownloadedSingleThemeActivity instance;
    ImageLoader previewLoader;
    /**
     * Copy of thumbPaths, nulls included. Entry 0 is used both as the preview and as the stored
     * "selectedTheme" id.
     */
    ArrayList<String> themeList = new ArrayList<String>();
    ImageView themeImageView;
    /**
     * Stays null unless keyboard_image.png exists in the storage directory.
     */
    String keyboardImagePath = null;
    ImageButton applyButton;
    boolean isSelectedAll;
    SharedPreferences prefs;
    /**
     * One editor shared by onClick and its dialog listeners. Values put on it stay pending until
     * the next apply or commit, so later writes carry earlier puts with them.
     */
    SharedPreferences.Editor prefsEditor;
    public AdManager adManager;
    public ADMOB_Manager admobManager;
    /**
     * Stays null below API 26 because it is registered only there.
     */
    PhotoMyThemeSelectReceiver receiver;

    // Collects the paths of at most seven files from the given sub folder of the theme folder.
    private String[] listThumbnails(String path) throws IOException {
        // If the folder is missing, all seven entries stay null. An eighth file makes the
        // assignment throw ArrayIndexOutOfBoundsException; the catch below then returns the seven
        // paths already filled.
        String filesList[] = new String[7];

        try {
            File directory = new File(themeFolderPath + "/" + path);

            if (directory.exists() && directory.isDirectory()) {
                // listFiles returns null on an I/O error, and the loop then throws a
                // NullPointerException, which the catch absorbs. The order of the returned files
                // is not specified by File, so which file lands in slot 0 depends on it.
                File[] files = directory.listFiles();
                int i = 0;
                for (File file : files) {
                    filesList[i] = file.getAbsolutePath();
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filesList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // The receiver and the static handle go with the screen, so neither keeps it alive.
    @Override
    protected void onDestroy() {
        // The null check matches registration, which happens only on API 26 and above.
        if (receiver != null)
            unregisterReceiver(receiver);
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    public void onClick(final View view) {
        // The button is disabled before anything else so a second tap cannot start another apply
        // while this one runs.
        applyButton.setEnabled(false);
        applyButton.setClickable(false);
        applyButton.setBackgroundResource(R.drawable.applied);
        isSelectedAll = false;
        prefsEditor.putBoolean("isColorCodeChange", false);
        prefsEditor.putBoolean("isSelectedAll", false);
        prefsEditor.putBoolean("staticTheme", false);
        // Both keys get the folder path. onCreate compares "folderName" with themeFolderPath to
        // restore isSelectedAll.
        prefsEditor.putString("packName", themeFolderPath);
        prefsEditor.putString("folderName", themeFolderPath);
        // 255 means fully opaque. Key and top background transparency are each kept both in
        // preferences and in the static AdFlags copy.
        prefsEditor.putInt("KeyTrans", 255);
        AdFlags.keyTransparency = 255;
        prefsEditor.putInt("transparentTopbg", 255);
        AdFlags.topBgTransparency = 255;
        // onCreate compares this value with entry 0 to decide whether Apply starts disabled.
        prefsEditor.putString("selectedTheme", themeList.get(0));
        // Every write in this class goes through apply or commit according to
        // AdFlags.useAsyncApply, so the flag decides whether saving blocks this thread.
        if (AdFlags.useAsyncApply)
            prefsEditor.apply();
        else
            prefsEditor.commit();
        // Built before the branch and declared final so the dialog listeners can send it after the
        // user answers.
        final Intent intent = new Intent("KEYBOARD_THEME_CHANGED");
        intent.putExtra("isOnline", true);
        intent.putExtra("isSelectAll", false);
        intent.putExtra("onlineSelectedPackageName", themeFolderPath);
        intent.putExtra("packName", themeFolderPath);
        intent.putExtra("folderName", themeFolderPath);
        intent.putExtra("onlineSelectedThemeNo", 0);

   
        // White is used whenever the color file cannot be read. If colorcode.png is missing,
        // decodeFile returns null, getPixel throws, and the catch keeps white.
        int textColor = Color.WHITE;
        try {
            Bitmap colorCodeBitmap = BitmapFactory.decodeFile(themeFolderPath + "/theme0/colorcode.png");
            // Samples the center pixel; a 100×40 image gives pixel (50, 20).
            textColor = colorCodeBitmap.getPixel(colorCodeBitmap.getWidth() / 2, colorCodeBitmap.getHeight() / 2);
        } catch (Exception e) {

        }
        intent.putExtra("textColorCode", textColor);
     
       
        // The question appears when a custom photo or background color is set for either
        // orientation. "Yes" drops those customizations and "No" keeps them.
        if (AdFlags.isPhotoSet || AdFlags.isLandscapePhotoSet || AdFlags.isPortraitBgColorChanged || AdFlags.isLandscapeBgColorChanged) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so one of the two buttons always runs, and each of them saves and
            // sends the broadcast.
            builder.setCancelable(false);
            builder.setMessage(R.string.Alert_string)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // "Yes" clears both photo flags and both color flags, and sets
                            // "photochange" so the keyboard reloads its background.
                            AdFlags.isPhotoSet = false;
                            AdFlags.isLandscapePhotoSet = false;
                            prefsEditor.putBoolean("isPhotoSet", false);
                            prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            prefsEditor.putBoolean("photochange", true);
                            AdFlags.isPortraitBgColorChanged = false;
                            prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                            AdFlags.isLandscapeBgColorChanged = false;
                            prefsEditor.putBoolean("islandscapebgcolorchange", false);
                            if (AdFlags.useAsyncApply)
                                prefsEditor.apply();
                            else
                                prefsEditor.commit();
                            // Sent after the preferences are saved so the receiving side reads the
                            // new values.
                            sendBroadcast(intent);
                            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
                            // An interstitial is shown only when AdManager allows it and a loaded
                            // ad exists.
                            if (adManager.Show_AD(getApplicationContext())) {
                                if(ADMOB_Manager.ADMOB_Interstitial!=null && ADMOB_Manager.Is_Loaded) {
                                    try {
                                        ADMOB_Manager.ADMOB_Interstitial.show(PhotoApplyDownloadedSingleThemeActivity.this);
                                        // The callback is attached after show(). On dismissal the
                                        // loaded flag is reset and the next ad is requested; on a
                                        // failed show only the flag is reset.
                                        ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                ADMOB_Manager.Is_Loaded=false;
                                                admobManager.Interstitial_Initalize(getApplicationContext());
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                ADMOB_Manager.Is_Loaded=false;
                                            }
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                // The display cap is counted only when the ad
                                                // actually appeared.
                                                adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                                                super.onAdShowedFullScreenContent();
                                            }
                                        });
                                    } catch (Exception e) {
                                    }                                }
                            }
                        }
                    })      
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // "No" keeps the user's photos. The theme background is applied only
                            // to orientations that have no photo of their own, and both are
                            // updated together when neither has one.
                            prefsEditor.putBoolean("photochange", false);
                            if (!(AdFlags.isPhotoSet || AdFlags.isLandscapePhotoSet)) {
                                AdFlags.updateOnlineBoth(getApplicationContext());
                            }
                            if (!AdFlags.isLandscapePhotoSet) {
                                AdFlags.setThemeLandscapeBackground(getApplicationContext());
                            }
                            if (!AdFlags.isPhotoSet) {
                                AdFlags.setThemePortraitBackground(getApplicationContext());
                            }
                            // The color-change flags are not cleared on this path, so a custom
                            // background color stays recorded.
                            if (AdFlags.useAsyncApply)
                                prefsEditor.apply();
                            else
                                prefsEditor.commit();
                            sendBroadcast(intent);
                            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
                            // The same ad gate and callbacks as the "Yes" path.
                            if (adManager.Show_AD(getApplicationContext())) {
                                if(ADMOB_Manager.ADMOB_Interstitial!=null && ADMOB_Manager.Is_Loaded) {
                                    try {
                                        ADMOB_Manager.ADMOB_Interstitial.show(PhotoApplyDownloadedSingleThemeActivity.this);
                                        ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                ADMOB_Manager.Is_Loaded=false;
                                                admobManager.Interstitial_Initalize(getApplicationContext());
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                ADMOB_Manager.Is_Loaded=false;
                                            }
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                                                super.onAdShowedFullScreenContent();
                                            }
                                        });
                                    } catch (Exception e) {
                                    }                                }
                            }
                        }
                    }).show();
        } else {
            // Reached when no photo or background color flag is set. Both color flags are cleared
            // here without asking.
            AdFlags.isPortraitBgColorChanged = false;
            prefsEditor.putBoolean("ispotraitbgcolorchange", false);
            AdFlags.isLandscapeBgColorChanged = false;
            prefsEditor.putBoolean("islandscapebgcolorchange", false);
            // Writes false for the photo flags so the saved values match the static ones.
            if (!(AdFlags.isPhotoSet || AdFlags.isLandscapePhotoSet)) {
                AdFlags.isPhotoSet = false;
                AdFlags.isLandscapePhotoSet = false;
                prefsEditor.putBoolean("isPhotoSet", false);
                prefsEditor.putBoolean("isLandScapePhotoSet", false);
            } else if (AdFlags.isLandscapePhotoSet) {
                AdFlags.isPhotoSet = false;
                prefsEditor.putBoolean("isPhotoSet", false);
            } else {
                AdFlags.isLandscapePhotoSet = false;
                prefsEditor.putBoolean("isLandScapePhotoSet", false);
            }
            // Set so the keyboard reloads its background from the new theme.
            prefsEditor.putBoolean("photochange", true);
            if (AdFlags.useAsyncApply)
                prefsEditor.apply();
            else
                prefsEditor.commit();
            sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
            // The same ad gate and callbacks as the dialog paths.
            if (adManager.Show_AD(getApplicationContext())) {
                if(ADMOB_Manager.ADMOB_Interstitial!=null && ADMOB_Manager.Is_Loaded) {
                    try {
                        ADMOB_Manager.ADMOB_Interstitial.show(PhotoApplyDownloadedSingleThemeActivity.this);
                        ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                ADMOB_Manager.Is_Loaded=false;
                                admobManager.Interstitial_Initalize(getApplicationContext());
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                ADMOB_Manager.Is_Loaded=false;
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                                super.onAdShowedFullScreenContent();
                            }
                        });
                    } catch (Exception e) {
                    }                }
            }
        }
        // Runs right after the branch, even while the dialog is still open, because show() does
        // not wait for an answer. These two fields are updated before the user chooses.
        AdFlags.themeIndex = 0;
        AdFlags.themeDir = themeFolderPath;
       
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_apply_single_theme_green);
        prefs = getSharedPreferences(AllPreferenceKeys.PREF_KEY, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adManager = new AdManager();
        admobManager = new ADMOB_Manager();
        // On create, an ad also requires IS_CREATE to agree, in addition to the general Show_AD
        // gate.
        if (adManager.Show_AD(getApplicationContext()) && adManager.IS_CREATE(PhotoApplyDownloadedSingleThemeActivity.this)) {
            if(ADMOB_Manager.ADMOB_Interstitial!=null && ADMOB_Manager.Is_Loaded) {
                try {
                    ADMOB_Manager.ADMOB_Interstitial.show(PhotoApplyDownloadedSingleThemeActivity.this);
                    ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            ADMOB_Manager.Is_Loaded=false;
                            admobManager.Interstitial_Initalize(getApplicationContext());
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            ADMOB_Manager.Is_Loaded=false;
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                            super.onAdShowedFullScreenContent();
                        }
                    });
                } catch (Exception e) {
                }            }
        }
        // The extra must be present and contain "/". A null extra throws a NullPointerException,
        // and a value without "/" makes substring(0, -1) throw.
        themeFolderPath = getIntent().getStringExtra("packName");
        themeFolderPath = themeFolderPath.substring(0, themeFolderPath.lastIndexOf("/"));

        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Set before any thumbnails are listed, so the static handle exists even if listing fails.
        instance = this;
        previewLoader = new ImageLoader(this, themeFolderPath);
        isSelectedAll = prefs.getBoolean("isSelectedAll", false);
        // The default only serves as a folder name that a real theme path will not equal.
        String savedFolderName = prefs.getString("folderName", "0kitty1");

        // The saved select-all state survives only when it was on, the saved folder is this one,
        // and AdFlags.forceResetSelection is off.
        if (isSelectedAll && themeFolderPath.equals(savedFolderName) && !AdFlags.forceResetSelection) {
            isSelectedAll = true;
        } else {
            isSelectedAll = false;
        }

        // listThumbnails catches its own errors, so this catch is not reached from there and
        // thumbPaths is never null.
        try {
            thumbPaths = listThumbnails("themethumb");
        } catch (IOException e) {e.printStackTrace();}

        // All seven slots are copied, so themeList always has seven entries and get(0) cannot go
        // out of range.
        for (int k = 0; k < thumbPaths.length; k++) {
            themeList.add(thumbPaths[k]);
        }
        String savedSelectedTheme = prefs.getString("selectedTheme", "");
        {
            // Only the path is kept; the decoded bitmap is not stored.
            if (new File(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image.png").exists()) {
                keyboardImagePath = AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image.png";
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                BitmapFactory.decodeFile(keyboardImagePath, options);
            }
        }
        themeImageView = findViewById(R.id.ivTheme);
        applyButton = findViewById(R.id.ApplyTheme);
        applyButton.setOnClickListener(this);
        // With an empty or missing thumbnail folder, entry 0 is null. equals then returns false,
        // the button stays enabled, and displayImage receives null.
        if (savedSelectedTheme.equals(themeList.get(0))) {
            applyButton.setBackgroundResource(R.drawable.applied);
            applyButton.setEnabled(false);
            applyButton.setClickable(false);
        } else {
            applyButton.setBackgroundResource(R.drawable.applythisthemexml);
        }        previewLoader.displayImage(themeList.get(0), themeImageView);

        // Registered only on API 26 and above; onDestroy's null check relies on this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter onlineFilter = new IntentFilter();
            onlineFilter.addAction("KEYBOARD_THEME_CHANGED");
            receiver = new PhotoMyThemeSelectReceiver();
            registerReceiver(receiver, onlineFilter);
        }

    }
}
