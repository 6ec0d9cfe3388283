/*
 * Previews one bundled asset folder, chosen by the launching intent, and makes it the keyboard
 * theme when Apply is pressed. onCreate reads the intent extras and shared preferences, lists the
 * folder's asset files into ThemeImage entries, and loads the first one into the preview with
 * Picasso. It shows the Apply button as already applied when that first path matches the saved
 * selectedTheme. onClick writes the choice into AdFlags static fields and into one shared
 * SharedPreferences editor, then calls AdFlags.applyTheme, setLandscapeBackground or
 * setPortraitBackground depending on which custom photos are set, asking through a dialog first
 * when a non-static theme meets a custom photo or background colour. An interstitial ad may be
 * shown on creation and after each apply path, and its callbacks clear ADMOB_Manager.Is_Loaded.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.adapter.ThemeImage;
import photo.online.PhotoListThemeActivity;

/**
 * Screen that previews one bundled asset theme folder and applies it to the keyboard, saving the
 * choice both in AdFlags statics and in shared preferences.
 */
public class PhotoApplySingleThemeActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Comes from the "staticTheme" intent extra and is saved under the same key; in onClick a true
     * value applies the theme straight away, without the confirm dialog, whatever photos or
     * colours are set.
     */
    boolean isStaticTheme;
    /**
     * Being static, this holds the most recently created screen of this class, not one tied to a
     * particular preview.
     */
    static Activity instance;
    /**
     * Starts from the saved "isSelectedAll" flag and is cleared in onCreate when the saved
     * folderName differs from this screen's folder; onClick always sets it and its preference to
     * false.
     */
    boolean isSelectedAll;
    /**
     * File names found directly inside the asset folder; it stays null if listing throws
     * IOException, and the loop in onCreate then throws into the outer catch, ending setup.
     */
    String[] themeFiles;
    /**
     * Set only when keyboard_image.png exists in the AdFlags storage directory; otherwise it
     * remains null.
     */
    String keyboardImagePath = null;
    public ADMOB_Manager admobManager;
    public AdManager adManager;
    /**
     * One entry per listed asset file, in the order the asset manager returned them; only index 0
     * is previewed, compared with the saved selection and saved on apply.
     */
    ArrayList<ThemeImage> themeImages = new ArrayList<>();
    /**
     * Asset folder name taken from the intent with ".png" removed, e.g. the extra "0kitty1.png"
     * becomes "0kitty1".
     */
    String folderName;
    ImageButton applyButton;
    ImageView themeImage;
    /**
     * folderPosition comes from the intent (default 0); tempPosition is the copy used to index the
     * key colours and passed to every AdFlags background call.
     */
    int folderPosition, tempPosition;
    /**
     * Opened through PhotoListThemeActivity.instance, so that screen must have been created before
     * this one; the single editor is shared by every write in onClick and in both dialog handlers.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    /**
     * Returns the names of the entries directly under the given asset path, or throws IOException
     * when the asset manager cannot list it.
     */
    private String[] listAssets(String assetPath)
            throws IOException {
        return getAssets().list(assetPath);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The button is disabled and drawn as applied before any other work, so further taps are
        // ignored even while the confirm dialog is open.
        applyButton.setEnabled(false);
        applyButton.setClickable(false);
        applyButton.setBackgroundResource(R.drawable.applied);

        // These writes run on every path before any branch: they reset key and top background
        // transparency to 255, i.e. fully opaque, and record an asset theme rather than an online
        // one as chosen.
        isSelectedAll = false;
        AdFlags.isColorCodeChanged = false;
        prefsEditor.putBoolean("isColorCodeChange", false);
        AdFlags.staticTheme = isStaticTheme;
        prefsEditor.putInt("theme_no", folderPosition);
        prefsEditor.putBoolean("isSelectedAll", false);
        prefsEditor.putBoolean("staticTheme", isStaticTheme);
        prefsEditor.putString("selectedTheme", themeImages.get(0).imagePath.replace("file:///android_asset/", ""));
        prefsEditor.putString("folderName", folderName);
        prefsEditor.putInt("folderPosition", folderPosition);
        prefsEditor.putBoolean("onlineThemeSelected", false);
        prefsEditor.putInt("KeyTrans", 255);
        AdFlags.keyTransparency = 255;
        prefsEditor.putInt("transparentTopbg", 255);
        AdFlags.topBgTransparency = 255;
        prefsEditor.putString("packName", getPackageName());
        AdFlags.onlineThemeSelected = false;

        // tempPosition picks the key colour below and is the position handed to applyTheme and to
        // the background setters.
        tempPosition = folderPosition;
        switch (folderPosition) {
            case 0:
                tempPosition = 0;
                break;
            case 1:
                tempPosition = 1;
                break;
            case 2:
                tempPosition = 2;
                break;
            case 3:
                tempPosition = 3;
                break;
        }
        // The bounds check leaves text and hint colours unchanged when keyColors is null or has no
        // entry for this position, e.g. position 5 with four colours.
        if (PhotoSimpleIME.keyColors != null && PhotoSimpleIME.keyColors.length > tempPosition) {
            AdFlags.textColor = PhotoSimpleIME.keyColors[tempPosition];
            AdFlags.hintColor = PhotoSimpleIME.keyColors[tempPosition];
            prefsEditor.putInt("textColorCode", PhotoSimpleIME.keyColors[tempPosition]);
            prefsEditor.putInt("hintColorCode", PhotoSimpleIME.keyColors[tempPosition]);
        }

        // A custom photo or background colour is set: ask the user before replacing it
        if (isStaticTheme || (!AdFlags.isPhotoSet && !AdFlags.isLandscapePhotoSet
                && !AdFlags.isPortraitBgColorChanged && !AdFlags.isLandscapeBgColorChanged)) {
            // Static themes leave the saved photo and background-colour flags untouched; only the
            // non-static paths below clear them in preferences.
            if (isStaticTheme) {
                // With no photo, the whole theme is applied; with only a portrait photo, only the
                // landscape background takes the theme; with a landscape photo, only the portrait
                // background does.
                if (!AdFlags.isPhotoSet && !AdFlags.isLandscapePhotoSet) {
                    AdFlags.applyTheme(getApplicationContext(), tempPosition);
                } else if (!AdFlags.isLandscapePhotoSet) {
                    AdFlags.isLandscapePhotoSet = false;
                    AdFlags.setLandscapeBackground(getApplicationContext(), tempPosition);
                } else {
                    AdFlags.setPortraitBackground(getApplicationContext(), tempPosition);
                }
                Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
                // The interstitial is shown only when Show_AD allows it and a loaded ad exists; an
                // exception while showing is ignored, the theme having already been applied.
                if (adManager.Show_AD(getApplicationContext())) {
                    if (ADMOB_Manager.ADMOB_Interstitial != null && ADMOB_Manager.Is_Loaded) {
                        try {
                            ADMOB_Manager.ADMOB_Interstitial.show(PhotoApplySingleThemeActivity.this);
                            ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // Clearing Is_Loaded on dismissal keeps this ad from passing
                                    // the loaded check again, and Interstitial_Initalize is then
                                    // called.
                                    ADMOB_Manager.Is_Loaded = false;
                                    admobManager.Interstitial_Initalize(getApplicationContext());
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    // On a failed show only the flag is cleared;
                                    // Interstitial_Initalize is not called here.
                                    ADMOB_Manager.Is_Loaded = false;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // CAP_LIMIT_UPDATE runs once for each ad that actually reaches
                                    // the screen.
                                    adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                                    super.onAdShowedFullScreenContent();
                                }
                            });

                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // This branch runs only when all four custom flags are already false, so these
                // lines mainly persist false to preferences, and the first inner branch below is
                // the one taken.
                AdFlags.isPortraitBgColorChanged = false;
                prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                AdFlags.isLandscapeBgColorChanged = false;
                prefsEditor.putBoolean("islandscapebgcolorchange", false);
                if (!AdFlags.isPhotoSet && !AdFlags.isLandscapePhotoSet) {
                    AdFlags.applyTheme(getApplicationContext(), tempPosition);
                    AdFlags.isPhotoSet = false;
                    AdFlags.isLandscapePhotoSet = false;
                    prefsEditor.putBoolean("isPhotoSet", false);
                    prefsEditor.putBoolean("isLandScapePhotoSet", false);
                } else if (!AdFlags.isLandscapePhotoSet) {
                    AdFlags.isLandscapePhotoSet = false;
                    prefsEditor.putBoolean("isLandScapePhotoSet", false);
                    AdFlags.setLandscapeBackground(getApplicationContext(), tempPosition);
                } else {
                    AdFlags.isPhotoSet = false;
                    prefsEditor.putBoolean("isPhotoSet", false);
                    AdFlags.setPortraitBackground(getApplicationContext(), tempPosition);
                }
                // useAsyncApply selects apply(), which writes to disk in the background, over
                // commit(), which writes synchronously on this thread.
                if (AdFlags.useAsyncApply) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }

                Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
                if (adManager.Show_AD(getApplicationContext())) {
                    if (ADMOB_Manager.ADMOB_Interstitial != null && ADMOB_Manager.Is_Loaded) {
                        try {
                            ADMOB_Manager.ADMOB_Interstitial.show(PhotoApplySingleThemeActivity.this);
                            ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    ADMOB_Manager.Is_Loaded = false;
                                    admobManager.Interstitial_Initalize(getApplicationContext());
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    ADMOB_Manager.Is_Loaded = false;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                                    super.onAdShowedFullScreenContent();
                                }
                            });

                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else {
            // The dialog uses the static instance as its window context. It cannot be
            // cancelled, so the user must pick Yes or No before anything set inside these handlers
            // is saved.
            AlertDialog.Builder builder = new AlertDialog.Builder(instance);
            builder.setCancelable(false);
            // Both answers apply the theme: Yes replaces custom photos and colours entirely, No
            // keeps them and fits the theme around any photo.
            builder.setMessage(R.string.Alert_string)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes applies the full theme, then clears all four custom flags both
                            // in AdFlags and in preferences before writing.
                            AdFlags.applyTheme(getApplicationContext(), tempPosition);
                            AdFlags.isPhotoSet = false;
                            AdFlags.isLandscapePhotoSet = false;
                            prefsEditor.putBoolean("isPhotoSet", false);
                            prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            AdFlags.isPortraitBgColorChanged = false;
                            prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                            AdFlags.isLandscapeBgColorChanged = false;
                            prefsEditor.putBoolean("islandscapebgcolorchange", false);

                            if (AdFlags.useAsyncApply) {
                                prefsEditor.apply();
                            } else {
                                prefsEditor.commit();
                            }

                            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
                            if (adManager.Show_AD(getApplicationContext())) {
                                if (ADMOB_Manager.ADMOB_Interstitial != null && ADMOB_Manager.Is_Loaded) {
                                    try {
                                        ADMOB_Manager.ADMOB_Interstitial.show(PhotoApplySingleThemeActivity.this);
                                        ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                ADMOB_Manager.Is_Loaded = false;
                                                admobManager.Interstitial_Initalize(getApplicationContext());
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                ADMOB_Manager.Is_Loaded = false;
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                                                super.onAdShowedFullScreenContent();
                                            }
                                        });

                                    } catch (Exception e) {
                                    }
                                }
                            }

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // No repeats the three-way choice of the static path, but also writes
                            // the dropped photo flag to preferences; the background-colour flags
                            // stay set.
                            if (!(AdFlags.isPhotoSet || AdFlags.isLandscapePhotoSet)) {
                                AdFlags.applyTheme(getApplicationContext(), tempPosition);
                                AdFlags.isPhotoSet = false;
                                AdFlags.isLandscapePhotoSet = false;
                                prefsEditor.putBoolean("isPhotoSet", false);
                                prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            } else if (!AdFlags.isLandscapePhotoSet) {
                                AdFlags.isLandscapePhotoSet = false;
                                prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                AdFlags.setLandscapeBackground(getApplicationContext(), tempPosition);
                            } else {
                                AdFlags.isPhotoSet = false;
                                prefsEditor.putBoolean("isPhotoSet", false);
                                AdFlags.setPortraitBackground(getApplicationContext(), tempPosition);
                            }

                            if (AdFlags.useAsyncApply) {
                                prefsEditor.apply();
                            } else {
                                prefsEditor.commit();
                            }
                            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
                            if (adManager.Show_AD(getApplicationContext())) {
                                if (ADMOB_Manager.ADMOB_Interstitial != null && ADMOB_Manager.Is_Loaded) {
                                    try {
                                        ADMOB_Manager.ADMOB_Interstitial.show(PhotoApplySingleThemeActivity.this);
                                        ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                ADMOB_Manager.Is_Loaded = false;
                                                admobManager.Interstitial_Initalize(getApplicationContext());
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                ADMOB_Manager.Is_Loaded = false;
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                                                super.onAdShowedFullScreenContent();
                                            }
                                        });

                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }).show();

        }
        // show() does not wait for an answer, so these writes run before the user chooses; the
        // dialog handlers therefore flush their own edits through the same editor.
        prefsEditor.putInt("tmpPos", tempPosition);
        AdFlags.themePosition = folderPosition;
        if (AdFlags.useAsyncApply) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_apply_single_theme_green);
        prefs = PhotoListThemeActivity.instance.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adManager = new AdManager();
        admobManager = new ADMOB_Manager();

        // An interstitial can also be shown on opening, gated additionally by IS_CREATE for this
        // activity, with the same callbacks as the apply paths.
        if (adManager.Show_AD(getApplicationContext())) {
            if(adManager.IS_CREATE(this)) {
                if (ADMOB_Manager.ADMOB_Interstitial != null && ADMOB_Manager.Is_Loaded) {
                    try {
                        ADMOB_Manager.ADMOB_Interstitial.show(PhotoApplySingleThemeActivity.this);
                        ADMOB_Manager.ADMOB_Interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                ADMOB_Manager.Is_Loaded = false;
                                admobManager.Interstitial_Initalize(getApplicationContext());
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                ADMOB_Manager.Is_Loaded = false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                                super.onAdShowedFullScreenContent();
                            }
                        });

                    } catch (Exception e) {
                    }
                }
            }
        }

        // instance is assigned only after the ad check. From then on it serves as the context
        // for the confirm dialog and for Picasso.
        instance = this;

        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        try {
            isSelectedAll = prefs.getBoolean("isSelectedAll", false);

            // The saved folder name defaults to "0kitty1"; isSelectedAll survives only when it
            // equals this folder, e.g. saved "0kitty1" and extra "0kitty1.png" keep it true.
            String selectedTheme = prefs.getString("folderName", "0kitty1");
            folderName = getIntent().getStringExtra("folderName").replace(".png", "");
            isStaticTheme = getIntent().getBooleanExtra("staticTheme", false);

            if (isSelectedAll) {
                if (!folderName.equals(selectedTheme)) {
                    isSelectedAll = false;
                }
            }

            folderPosition = getIntent().getIntExtra("folderPosition", 0);

            try {
                // The folder name is listed directly under the assets root, so an intent name that
                // does not match a top-level asset folder yields no preview images.
                this.themeFiles = listAssets(folderName);

                listAssets("background");
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Points at keyboard_image.png inside the directory AdFlags.getStorageDir returns for
            // this context.
            File keyboardimage = new File(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image.png");
            for (int i = 0; i < themeFiles.length; i++) {
                ThemeImage obj = new ThemeImage();
                obj.imagePath = "file:///android_asset/" + folderName + "/" + themeFiles[i];
                themeImages.add(obj);
            }

            // Nothing saved means the default "0kitty1/kitty1 1.png" is compared, so only a folder
            // whose first listed file is that image starts as applied.
            String selectedPath = "file:///android_asset/" + prefs.getString("selectedTheme", "0kitty1/kitty1 1.png");

            if (keyboardimage.exists()) {
                keyboardImagePath = AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image.png";
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                BitmapFactory.decodeFile(keyboardImagePath, options);
            }

            themeImage = findViewById(R.id.ivTheme);
            applyButton = findViewById(R.id.ApplyTheme);

            // When this folder's first image is the saved selection, Apply starts disabled with
            // the applied drawable; otherwise it shows the apply drawable and stays enabled.
            if(selectedPath.equals(themeImages.get(0).imagePath)) {
                applyButton.setBackgroundResource(R.drawable.applied);
                applyButton.setEnabled(false);
                applyButton.setClickable(false);
            } else {
                applyButton.setBackgroundResource(R.drawable.applythisthemexml);
            }
            // Set after the first image is read, so a folder without images leaves Apply doing
            // nothing.
            applyButton.setOnClickListener(this);
            // Picasso loads the first asset image into the preview asynchronously, using the
            // static instance as its context.
            Picasso.with(instance).load(themeImages.get(0).imagePath).into(themeImage);

        } catch (Exception e) {
        }
    }

}
