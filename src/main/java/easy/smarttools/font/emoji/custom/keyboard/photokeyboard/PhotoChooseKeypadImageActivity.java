/*
 * Builds a live keyboard preview and lets the user restyle it with a camera or gallery photo, a
 * solid background colour, a key text colour, a font, key transparency and a portrait or landscape
 * mode. Each choice goes into static AdFlags fields and the shared preferences editor. The preview
 * is then redrawn by applyThemeViews, clearKeyBackgrounds and applyKeyBackgrounds, usually after
 * showProgress, with a redraw posted at 2000 ms and hideProgressAndShowAd posted at 3000 ms.
 * Photos pass through onActivityResult, where a worker task downsamples the image, rotates it by
 * EXIF and rewrites tempPhotoFile before the crop screen opens. The landscape field decides which
 * preference keys, AdFlags fields and stored image files each step reads or writes.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.manager.AnimeStartHomeActivity;
import com.manager.ad_class.ADMOB_Manager;
import com.manager.ad_class.AdManager;
import com.manager.ad_preferences.AllPreferenceKeys;

import app.adapter.ColorSelectAdapter;
import app.adapter.FontPickerAdapter;
import colordialog.ColorDialogBuilder;
import colordialog.ColorDialogClickListener;
import colorwheel.ColorSelectedListener;
import colorwheel.ColorWheelView;
import listdialog.OnItemPickListener;
import ninepatch.NinePatchLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity has no model object: its state is split between view fields, one shared preferences
 * editor and static AdFlags fields, so values set here stay in the process for as long as AdFlags
 * is loaded.
 */
@TargetApi(9)
public class PhotoChooseKeypadImageActivity extends Activity {

    /**
     * Assigned in onCreate to temp_photo.jpeg inside AdFlags.getStorageDir. The camera writes its
     * full image here through EXTRA_OUTPUT, and both image tasks in onActivityResult overwrite it
     * with the downsampled, rotated JPEG. Because the field is static, the last assigned path
     * outlives the instance that set it.
     */
    public static File tempPhotoFile;

    ImageView previewImageView;
    ImageView colorButton;
    ImageView fontButton;
    ImageView chooseBgButton;
    ImageView bgColorButton;

    /**
     * Read from the NotificationFlg extra in onCreate. When true, onBackPressed and onDestroy
     * reschedule the daily notification alarm, and back also starts AnimeStartHomeActivity.
     */
    boolean fromNotification;

    RelativeLayout previewLayout;
    RelativeLayout buttonLayout;
    RelativeLayout imageLayout;
    RelativeLayout fontColorLayout;
    RelativeLayout fontSelectLayout;

    HorizontalListView bgColorList;
    HorizontalListView fontColorList;
    HorizontalListView fontList;

    LinearLayout weightedLayout;
    LinearLayout.LayoutParams layoutParams;

    /**
     * Filled by initFontNames; the position of each name is the font style index stored in
     * CurrFontStyle.
     */
    ArrayList<String> fontNames;

    /**
     * Picks between the portrait and landscape preference keys, AdFlags fields and stored image
     * files. It is set by the orientation buttons and by setLayoutWeights. The async tasks read it
     * when they run, not when they are created, so a toggle while a task is pending changes which
     * side that task writes.
     */
    boolean landscape = false;

    ImageButton portraitButton;
    ImageButton landscapeButton;

    /**
     * Index into keyBgIds and topBgIds, loaded from the tmpPos preference in onCreate. Both arrays
     * hold twelve entries, so the stored value must stay within 0 to 11.
     */
    int selectedThemePosition = 0;

    /**
     * Shared by the background colour list and the font colour list through ColorSelectAdapter. In
     * both list listeners position 0 is never applied as a colour; it opens a colour picker
     * dialog, so real choices start at index 1. A value that occurs twice still has two positions,
     * and the background list stores the position rather than the colour.
     */
    final int[] colorPalette = {0, -14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977,
            -14273992, -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878,
            -10354454, -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977,
            -8708190, -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};

    /**
     * initViews overwrites this default with R.color.top_bg before any list can be tapped. The
     * background list also assigns it, but only applyTextColor reads it.
     */
    int selectedColor = Color.YELLOW;
    /**
     * Starting colour for both picker dialogs; nothing in this class changes it.
     */
    private int defaultColor = Color.WHITE;

    /**
     * Bundled key backgrounds indexed by selectedThemePosition. onCreate casts each one to
     * NinePatchDrawable, so every entry must be a nine-patch.
     */
    int[] keyBgIds = {R.drawable.bottom_bg10, R.drawable.bottom_bg20,
            R.drawable.bottom_bg30, R.drawable.bottom_bg40, R.drawable.bottom_bg50,
            R.drawable.bottom_bg60, R.drawable.bottom_bg70, R.drawable.bottom_bg80,
            R.drawable.bottom_bg90, R.drawable.bottom_bg100, R.drawable.bottom_bg110,
            R.drawable.bottom_bg120};

    /**
     * Bundled top-bar backgrounds, parallel to keyBgIds: the same index selects the matching key
     * and top-bar pair.
     */
    int[] topBgIds = {R.drawable.top_bg10, R.drawable.top_bg20, R.drawable.top_bg30,
            R.drawable.top_bg40, R.drawable.top_bg50, R.drawable.top_bg60,
            R.drawable.top_bg70, R.drawable.top_bg80, R.drawable.top_bg90,
            R.drawable.top_bg100, R.drawable.top_bg110, R.drawable.top_bg120};

    /**
     * Opened under AllPreferenceKeys.PREF_KEY in onCreate; the photo source dialog reads
     * IsPermissionGranted from it.
     */
    SharedPreferences prefs;
    public ADMOB_Manager admobManager;
    public AdManager adManager;
    /**
     * One editor serves every handler. Values put by one handler stay pending until the next apply
     * or commit, which may come from a different handler.
     */
    SharedPreferences.Editor prefEditor;

    Typeface keyTypeface;

    /**
     * Assigned only in the online theme branch of onCreate, and there it holds the same instance
     * as keyBackground.
     */
    NinePatchDrawable keyBackgroundPatch;
    /**
     * A single drawable instance that applyKeyBackgrounds sets on every key button, so the alpha
     * set in applyThemeViews shows on all keys at once.
     */
    NinePatchDrawable keyBackground;

    Drawable closeDrawable;
    Drawable menuDrawable;
    Drawable emojiDrawable;
    Drawable searchDrawable;
    Drawable shiftDrawable;
    Drawable deleteDrawable;
    Drawable enterDrawable;
    Drawable spaceDrawable;
    /**
     * Top-bar background set on weightedLayout; its alpha comes from AdFlags.topBgTransparency.
     */
    Drawable keyboardBgDrawable;

    /**
     * Its progress is used directly as the key alpha, so it is read as a value from 0 to 255.
     */
    SeekBar transparencySeekBar;
    TextView percentageText;

    ImageView shiftIconView;
    ImageView deleteIconView;
    ImageView spaceIconView;
    ImageView enterIconView;

    ImageButton spaceButton;
    ImageButton deleteButton;
    ImageButton shiftButton;
    ImageButton enterButton;
    ImageButton closeButton;
    ImageButton searchButton;
    ImageButton menuButton;
    ImageButton emojiButton;
    ImageButton keyQButton;
    ImageButton keyWButton;
    ImageButton keyEButton;
    ImageButton keyRButton;
    ImageButton keyTButton;
    ImageButton keyYButton;
    ImageButton keyUButton;
    ImageButton keyIButton;
    ImageButton keyOButton;
    ImageButton keyPButton;
    ImageButton keyAButton;
    ImageButton keySButton;
    ImageButton keyDButton;
    ImageButton keyFButton;
    ImageButton keyGButton;
    ImageButton keyHButton;
    ImageButton keyJButton;
    ImageButton keyKButton;
    ImageButton keyLButton;
    ImageButton keyZButton;
    ImageButton keyXButton;
    ImageButton keyCButton;
    ImageButton keyVButton;
    ImageButton keyBButton;
    ImageButton keyNButton;
    ImageButton keyMButton;
    ImageButton dotButton;
    ImageButton commaButton;
    ImageButton numButton;

    TextView keyQLabel;
    TextView keyWLabel;
    TextView keyELabel;
    TextView keyRLabel;
    TextView keyTLabel;
    TextView keyYLabel;
    TextView keyULabel;
    TextView keyILabel;
    TextView keyOLabelField;
    TextView keyPLabel;
    TextView keyALabel;
    TextView keySLabel;
    TextView keyDLabel;
    TextView keyFLabel;
    TextView keyGLabel;
    TextView keyHLabel;
    TextView keyJLabel;
    TextView keyKLabelView;
    TextView keyLLabelView;
    TextView keyZLabel;
    TextView keyXLabel;
    TextView keyCLabel;
    TextView keyVLabel;
    TextView keyBLabel;
    TextView keyNLabel;
    TextView keyMLabel;
    TextView dotLabel;
    TextView commaLabel;
    TextView numLabel;

    /**
     * Holds the dialog from the latest showProgress call; hideProgressAndShowAd dismisses it and
     * re-enables the buttons.
     */
    ProgressDialog progressDialog;

    /**
     * Attached to chooseBgButton in onCreate, where it opens the choice between camera and
     * gallery.
     */
    private View.OnClickListener bgButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            showPhotoSourceDialog();
        }
    };

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, which starts the
     * camera once the user grants access.
     */
    private int cameraRequestCode = 2122;

    {
        // An instance initializer runs before onCreate, so prefEditor is still null here; the
        // listener below only dereferences it when it is clicked.
        new ArrayList<>();
        // Resets the background colour flags and restores the photo background; never attached to a view
        new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing the changed flag for the current side makes updatePreviewImage fall
                // back to the stored photo for that side.
                if (!landscape) {
                    AdFlags.isPortraitBgColorChanged = false;
                    prefEditor.putBoolean("ispotraitbgcolorchange", false);
                } else {
                    AdFlags.isLandscapeBgColorChanged = false;
                    prefEditor.putBoolean("islandscapebgcolorchange", false);
                }
                if (!landscape) {
                    AdFlags.portraitBgColorId = 0;
                    prefEditor.putInt("backgroundColorsetid", 0);
                } else {
                    AdFlags.landscapeBgColorId = 0;
                    prefEditor.putInt("backgroundColorsetidLand", 0);
                }
                // apply writes to disk asynchronously and commit synchronously;
                // AdFlags.useAsyncApply makes that choice and, just below, also chooses the
                // executor.
                if (AdFlags.useAsyncApply) {
                    prefEditor.apply();
                } else {
                    prefEditor.commit();
                }
                // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks, while execute
                // queues it on the shared serial executor.
                if (AdFlags.useAsyncApply) {
                    new SetBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new SetBackgroundTask().execute();
                }
                // The notification alarm is cancelled once either orientation has no photo set.
                if (!AdFlags.isPhotoSet || !AdFlags.isLandscapePhotoSet) {
                    cancelNotification();
                }
            }
        };
    }

    @Override
    public void onBackPressed() {

        // RESULT_OK is returned to the caller whether or not anything changed on this screen.
        setResult(RESULT_OK);
        // When the screen was opened from the notification, the alarm is rebuilt and the home
        // activity is started before finishing.
        if (fromNotification) {
            prefEditor.putBoolean("fiveMinNoti", false);
            try {
                Intent serviceIntent = new Intent(getApplicationContext()
                        , PhotoShowPhotoNotification.class);
                PendingIntent pi;
                try {
                    // The PendingIntent has to match the one built in cancelNotification and
                    // onDestroy (same service class, request code 0) for cancel to remove the
                    // earlier alarm. The catch rebuilds it with the same target and request code.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pi = PendingIntent.getService(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pi = PendingIntent.getService(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                } catch (Exception e) {
                    pi = PendingIntent.getService(getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }

                // Cancelling first means setRepeating below replaces the alarm rather than adding
                // a second one.
                AlarmManager alarmManager = (AlarmManager) getSystemService(
                        Context.ALARM_SERVICE);
                alarmManager.cancel(pi);
                Calendar c = Calendar.getInstance();
                // The day comes from now plus notificationDelay, then the hour and minute are
                // overwritten from AdFlags; the later MINUTE set wins, so
                // notificationMinuteOverride decides the minute. The alarm then repeats every
                // INTERVAL_DAY, and AlarmManager fires at once when the first time is already
                // past.
                c.setTimeInMillis(System.currentTimeMillis() + AdFlags.notificationDelay);
                // CurrentMiliSeconds records when the alarm was rescheduled; this commit also
                // writes the fiveMinNoti value put above.
                prefEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
                prefEditor.commit();
                c.set(Calendar.HOUR_OF_DAY, AdFlags.notificationHour);
                c.set(Calendar.MINUTE, AdFlags.notificationMinute);
                c.set(Calendar.MINUTE, AdFlags.notificationMinuteOverride);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
            } catch (Exception e1) {
            }

            // The home activity is started only on the notification path; otherwise finish returns
            // to whichever screen launched this one.
            startActivity(new Intent(getApplicationContext(), AnimeStartHomeActivity.class));
        }
        // Cleared again in onCreate and in the photo source dialog, and set here on exit.
        AdFlags.backPressed = true;
        finish();
    }

    /**
     * The order below matters. The preferences editor must exist before any listener fires,
     * initViews must find the key views before anything draws them, and keyBackground and
     * keyboardBgDrawable must be set before refreshTheme's delayed redraw uses them.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.image_choose_keypad_activity_green);
        AdFlags.backPressed = false;
        // Both ad helpers are created for every launch; hideProgressAndShowAd uses them again
        // after each redraw.
        adManager = new AdManager();
        admobManager = new ADMOB_Manager();

        // The interstitial is shown only when Show_AD and IS_CREATE both return true and a loaded
        // ad exists. Once it is dismissed or fails, the callback marks it unloaded; on dismiss it
        // also starts loading the next one through Interstitial_Initalize.
        if (adManager.Show_AD(getApplicationContext()))
        {
            if (adManager.IS_CREATE(PhotoChooseKeypadImageActivity.this)) {
                if (ADMOB_Manager.ADMOB_Interstitial != null && ADMOB_Manager.Is_Loaded) {

                    try {

                        ADMOB_Manager.ADMOB_Interstitial.show(PhotoChooseKeypadImageActivity.this);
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
                                // Reports each shown ad to AdManager through CAP_LIMIT_UPDATE
                                // before the base callback runs.
                                adManager.CAP_LIMIT_UPDATE(getApplicationContext());
                                super.onAdShowedFullScreenContent();
                            }
                        });
                    } catch (Exception e2) {
                    }
                }
            }

        }
        // getExtras() returns null for an intent without extras, so this activity must always be
        // started with the NotificationFlg extra or onCreate throws.
        fromNotification = getIntent().getExtras().getBoolean("NotificationFlg");
        // MODE_PRIVATE keeps the file readable only by this app; the editor created below is the
        // one every handler shares.
        prefs = getSharedPreferences(AllPreferenceKeys.PREF_KEY, MODE_PRIVATE);
        prefEditor = prefs.edit();

        // Only the header text uses book.otf; the key labels get their typeface in
        // applyThemeViews.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "book.otf");
        TextView headerText = findViewById(R.id.textHeader);
        headerText.setTypeface(typeface);

        // Both branches build the same path, so the external storage state does not change which
        // file is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            tempPhotoFile = new File(AdFlags.getStorageDir(getApplicationContext()), "temp_photo.jpeg");
        else
            tempPhotoFile = new File(AdFlags.getStorageDir(getApplicationContext()), "temp_photo.jpeg");

        chooseBgButton = (ImageView) findViewById(R.id.btnChooseBg);
        previewLayout = (RelativeLayout) findViewById(R.id.keyboardPreview);
        buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);
        percentageText = (TextView) findViewById(R.id.percentage);
        weightedLayout = (LinearLayout) findViewById(R.id.relativeChangeWight);
        fontButton = (ImageView) findViewById(R.id.buttonFont);
        colorButton = (ImageView) findViewById(R.id.buttonColor);
        bgColorButton = (ImageView) findViewById(R.id.buttonchangeBgColor);
        // The three tab buttons work as a group. Each shows one of imageLayout, fontSelectLayout
        // and fontColorLayout, hides the other two, and swaps pressed and unpressed icons. The
        // layout fields are assigned later, in initFontAndColorViews, which works because clicks
        // can only arrive after onCreate returns.
        bgColorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                imageLayout.setVisibility(View.VISIBLE);
                fontColorLayout.setVisibility(View.GONE);
                fontSelectLayout.setVisibility(View.GONE);
                bgColorButton.setImageResource(R.drawable.bgcolor_presed);
                fontButton.setImageResource(R.drawable.preview_font_unpresed);
                colorButton.setImageResource(R.drawable.preview_color_unpresed);

            }
        });
        fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                imageLayout.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.GONE);
                fontSelectLayout.setVisibility(View.VISIBLE);
                bgColorButton.setImageResource(R.drawable.bgcolor_unpress);
                fontButton.setImageResource(R.drawable.preview_font_presed);
                colorButton.setImageResource(R.drawable.preview_color_unpresed);
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                imageLayout.setVisibility(View.GONE);
                fontColorLayout.setVisibility(View.VISIBLE);
                fontSelectLayout.setVisibility(View.GONE);
                bgColorButton.setImageResource(R.drawable.bgcolor_unpress);
                fontButton.setImageResource(R.drawable.preview_font_unpresed);
                colorButton.setImageResource(R.drawable.preview_color_presed);
            }
        });

        // Has to run after percentageText is found above, since it writes the opening percentage
        // there, and before any method that draws the key views it looks up.
        initViews();
        chooseBgButton.setOnClickListener(bgButtonClickListener);
        chooseBgButton.setVisibility(View.VISIBLE);
        previewImageView = (ImageView) findViewById(R.id.iv_image);
        // Kept in a field so the fallback in the catch below and SetBackgroundTask use the same
        // index.
        selectedThemePosition = prefs.getInt("tmpPos", 0);
        // A bundled theme takes its drawables straight from the tmpPos-indexed arrays. An online
        // theme decodes its key and top-bar images from the theme folder under AdFlags.themeDir
        // and AdFlags.themeIndex.
        if (!AdFlags.onlineThemeSelected) {
            keyBackground = (NinePatchDrawable) getResources().getDrawable(keyBgIds[prefs.getInt("tmpPos", 0)]);
            keyboardBgDrawable = getResources().getDrawable(topBgIds[prefs.getInt("tmpPos", 0)]);
        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The folder follows densityDpi: low and medium both use drawable-mdpi, high uses
                // hdpi, xhigh uses xhdpi and xxhigh uses xxhdpi. Any other density falls back to
                // drawable-xhdpi, so 480 dpi loads xxhdpi while 640 dpi loads xhdpi. ARGB_8888
                // decodes with a full alpha channel.
                Bitmap keyBitmap = BitmapFactory.decodeFile(AdFlags.themeDir + "/theme"
                                + AdFlags.themeIndex + "/"
                                + (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW ? "drawable-mdpi/key_unpresed.9.png"
                                : (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM ? "drawable-mdpi/key_unpresed.9.png"
                                : (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH ? "drawable-hdpi/key_unpresed.9.png"
                                : (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH ? "drawable-xhdpi/key_unpresed.9.png"
                                : (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XXHIGH ? "drawable-xxhdpi/key_unpresed.9.png"
                                : "drawable-xhdpi/key_unpresed.9.png"))))),
                        options);
                // The top-bar image is top_bg.png in the same theme folder, with no density
                // subfolder.
                keyboardBgDrawable = Drawable.createFromPath(AdFlags.themeDir + "/theme"
                        + AdFlags.themeIndex + "/top_bg" + ".png");
                // Both fields receive the same nine-patch instance built from the decoded key
                // bitmap.
                keyBackground = keyBackgroundPatch = NinePatchLoader.create(
                        getResources(), keyBitmap, null);
            } catch (Exception e1) {
                // A missing or unreadable theme key image: the bundled key and top bar are drawn.
                keyBackground = (NinePatchDrawable) getResources().getDrawable(keyBgIds[selectedThemePosition]);
                keyboardBgDrawable = getResources().getDrawable(topBgIds[selectedThemePosition]);
            }

        }

        // landscape is still false at this point, so both calls work on the portrait state: the
        // choose button and the preview follow the portrait colour flag and the stored portrait
        // image.
        updateChooseBgVisibility();
        updatePreviewImage();

        portraitButton = (ImageButton) findViewById(R.id.potraitButton);
        landscapeButton = (ImageButton) findViewById(R.id.landscapeButton);

        // Switching orientation resets the layout weights and the preview, swaps the pressed icons
        // and leaves only the other button clickable, then redraws. landscape is set again inside
        // each posted runnable, so any change made to it in the meantime is overwritten when they
        // run.
        portraitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                landscape = false;
                setLayoutWeights(landscape);
                portraitButton.setBackgroundResource(R.drawable.port_presed);
                landscapeButton.setBackgroundResource(R.drawable.landscape_unpresed);
                portraitButton.setClickable(false);
                landscapeButton.setClickable(true);

                chooseBgButton.setVisibility(View.VISIBLE);
                updateChooseBgVisibility();
                // showProgress blocks input with a dialog that cannot be cancelled. The redraw
                // runs at 2000 ms and the dialog closes at 3000 ms, one second after the redraw.
                showProgress();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyThemeViews();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                        landscape = false;
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgressAndShowAd();
                        landscape = false;
                    }
                }, 3000);
                landscape = false;
            }
        });
        // Mirror of the portrait button with landscape set to true; setLayoutWeights gives the
        // preview the landscape weight and loads the landscape image or colour.
        landscapeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                landscape = true;
                setLayoutWeights(landscape);
                portraitButton.setBackgroundResource(R.drawable.port_unpresed);
                landscapeButton.setBackgroundResource(R.drawable.landscape_presed);
                portraitButton.setClickable(true);
                landscapeButton.setClickable(false);

                chooseBgButton.setVisibility(View.VISIBLE);
                updateChooseBgVisibility();
                showProgress();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        applyThemeViews();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                        landscape = true;
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgressAndShowAd();
                        landscape = true;
                    }
                }, 3000);
                landscape = true;
            }
        });
        // The on-screen back arrow goes through onBackPressed, so it also reschedules the alarm
        // when the screen was opened from the notification.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Wires the colour and font lists, then refreshTheme draws the preview once from the state
        // loaded above.
        initBgColorList();
        initFontAndColorViews();
        refreshTheme();
    }

    /**
     * Request 99 is the camera launch and 98 the gallery pick, both made from
     * showPhotoSourceDialog or the permission callback; each prepares tempPhotoFile and opens
     * PhotoImageCropActivity with request 7. Request 100 only redraws. Any other code, 7 included,
     * reloads the stored image for the current side and redraws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled camera or gallery returns without action, so tempPhotoFile keeps whatever it
        // held before.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 99:

                // By the time this runs, the camera has written the full-size image to
                // tempPhotoFile. The task rewrites that file downsampled and rotated on a worker
                // thread. onPostExecute then runs on the main thread, opens the crop screen and
                // closes the dialog.
                class CameraImageTask extends AsyncTask<Void, Void, Void> {
                    ProgressDialog dialog;

                    @Override
                    protected void onPostExecute(Void result) {
                        Intent cropIntent = new Intent(PhotoChooseKeypadImageActivity.this, PhotoImageCropActivity.class);
                        // The crop screen is told the orientation as it stands when the task
                        // finishes, not when the photo was taken.
                        cropIntent.putExtra("flg", landscape);
                        startActivityForResult(cropIntent, 7);
                        dialog.dismiss();
                        super.onPostExecute(result);
                    }

                    @Override
                    protected void onPreExecute() {
                        dialog = new ProgressDialog(PhotoChooseKeypadImageActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        dialog.setMessage("Please Wait");
                        dialog.show();
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        FileOutputStream outputStream;
                        try {
                            Bitmap bitmap;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first decode with inJustDecodeBounds only fills outWidth and
                            // outHeight. calculateInSampleSize turns those and the screen size,
                            // less 100 pixels of height, into inSampleSize for the real decode.
                            // BitmapFactory divides each side by it, so a 4000x3000 photo with a
                            // sample size of 4 loads as 1000x750.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options);
                            options.inSampleSize = AdFlags.calculateInSampleSize(options, AdFlags.screenWidth, AdFlags.screenHeight - 100);
                            options.inJustDecodeBounds = false;
                            bitmap = BitmapFactory
                                    .decodeFile(tempPhotoFile.getAbsolutePath(), options);
                            // EXIF has to be read before the FileOutputStream below truncates the
                            // file. Bitmap.compress writes no EXIF orientation, so the rotation
                            // must be baked into the pixels.
                            bitmap = rotateBitmapByExif(tempPhotoFile, bitmap);
                            outputStream = new FileOutputStream(tempPhotoFile);

                            // Quality 100 is the highest JPEG setting, which keeps compression
                            // loss to a minimum before cropping.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                    outputStream);
                            outputStream.flush();
                            outputStream.close();

                        } catch (Exception e) {
                            // On failure only the stack trace is printed; onPostExecute still
                            // opens the crop screen with whatever tempPhotoFile holds.
                            e.printStackTrace();
                        }
                        return null;
                    }
                }
                if (AdFlags.useAsyncApply) {
                    new CameraImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new CameraImageTask().execute();
                }
                break;
            // Gallery pick: the chosen image is copied into tempPhotoFile, so both sources leave
            // their result in the same file.
            case 98:
                // Taken on the main thread, so the task below reads it from a local rather than
                // from the intent.
                Uri uri = intent.getData();
                class GalleryImageTask extends AsyncTask<Void, Void, Void> {
                    ProgressDialog dialog;

                    @Override
                    protected void onPostExecute(Void result) {
                        Intent cropIntent = new Intent(PhotoChooseKeypadImageActivity.this, PhotoImageCropActivity.class);
                        cropIntent.putExtra("flg", landscape);
                        startActivityForResult(cropIntent, 7);
                        dialog.dismiss();
                        super.onPostExecute(result);
                    }

                    @Override
                    protected void onPreExecute() {
                        dialog = new ProgressDialog(PhotoChooseKeypadImageActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        dialog.setMessage("Please Wait");
                        dialog.show();
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // getPathFromUri turns the content Uri into a file path; when it throws,
                        // getPathFromUriFallback is tried with the same Uri.
                        String path = null;
                        try {
                            try {
                                path = AdFlags.getPathFromUri(
                                        getApplicationContext(), uri);
                            } catch (Exception e) {
                                path = AdFlags.getPathFromUriFallback(
                                        getApplicationContext(), uri);

                            }
                        } catch (Exception e) {
                            // doInBackground runs on a worker thread, so the toast is shown from the
                            // main thread.
                            runOnUiThread(() -> Toast.makeText(
                                    getApplicationContext(),
                                    "Load Image failed. Try again",
                                    Toast.LENGTH_LONG).show());
                        }
                        // The same two-pass decode, EXIF rotation and JPEG rewrite as the camera
                        // task, except that it reads the gallery file and writes tempPhotoFile.
                        // Failures are dropped silently and the crop screen still opens.
                        try {
                            Bitmap bitmap;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // With bounds only, nothing is allocated, so even a very large gallery
                            // image costs only a header read here.
                            BitmapFactory.decodeFile(path, options);
                            options.inSampleSize = AdFlags.calculateInSampleSize(options, AdFlags.screenWidth, AdFlags.screenHeight - 100);
                            options.inJustDecodeBounds = false;
                            bitmap = rotateBitmapByExif(new File(path), BitmapFactory
                                    .decodeFile(path, options));
                            final FileOutputStream stream = new FileOutputStream(
                                    tempPhotoFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                    stream);
                            stream.flush();
                            stream.close();

                        } catch (Exception e) {
                        }
                        return null;
                    }
                }
                if (AdFlags.useAsyncApply) {
                    new GalleryImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GalleryImageTask().execute();
                }
                break;
            // Redraws with the current state under the usual dialog and delays; the stored images
            // are not reloaded.
            case 100:
                try {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            clearKeyBackgrounds();
                            applyKeyBackgrounds();
                            applyThemeViews();
                        }
                    }, 2000);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideProgressAndShowAd();
                        }
                    }, 3000);
                } catch (Exception e) {
                }

                break;
            // Covers the crop result, request 7, and any other code. The preview shows the stored
            // image for the current side before the redraw.
            default:
                try {
                    if (!landscape) {
                        // The portrait and landscape images are kept in separate files,
                        // keyboard_image.png and keyboard_image_land.png, in
                        // AdFlags.getStorageDir.
                        previewImageView.setImageBitmap(BitmapFactory.decodeFile(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image.png"));
                    } else {
                        previewImageView.setImageBitmap(BitmapFactory.decodeFile(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image_land.png"));
                    }
                    chooseBgButton.setVisibility(View.VISIBLE);
                    updateChooseBgVisibility();
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            clearKeyBackgrounds();
                            applyKeyBackgrounds();
                            applyThemeViews();
                        }
                    }, 2000);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideProgressAndShowAd();
                        }
                    }, 3000);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * The PendingIntent has to match the one used when the alarm was set, with the same target,
     * request code 0 and service type, for cancel to find it.
     */
    public void cancelNotification() {
        // The Intent must target the same service class as the one onBackPressed and onDestroy
        // schedule.
        Intent intent = new Intent(getApplicationContext(),
                PhotoShowPhotoNotification.class);
        PendingIntent pi = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pi = PendingIntent.getService(getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getService(getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            pi = PendingIntent.getService(getApplicationContext(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(
                Context.ALARM_SERVICE);
        // cancel an already running alarm
        alarmManager.cancel(pi);
        Log.v("StopAlaram", "cancelling notification");
    }

    /**
     * Reset theme
     */
    public void refreshTheme() {
        showProgress();
        // Handler() binds to the main looper because this runs on the main thread. The 2000 ms
        // runnable redraws; the 3000 ms runnable closes the dialog and may show an interstitial.
        // The orientation buttons, colour and font handlers and onActivityResult repeat this same
        // two-step pattern.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                applyThemeViews();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hideProgressAndShowAd();
            }
        }, 3000);
    }

    /**
     * Callers set selectedColor first: the font colour list sets a palette entry, the text colour
     * picker sets its chosen colour.
     */
    void applyTextColor(boolean flg) {

        // The colour is kept in AdFlags.textColor for applyThemeViews and saved as textColorCode,
        // together with the isColorCodeChange flag.
        AdFlags.textColor = selectedColor;
        AdFlags.isColorCodeChanged = true;
        prefEditor.putBoolean("isColorCodeChange", true);
        prefEditor.putInt("textColorCode", AdFlags.textColor);

        // Saved before the redraw is posted, so the colour survives even if the activity closes
        // during the two-second wait.
        if (AdFlags.useAsyncApply)
        { prefEditor.apply(); }
        else { prefEditor.commit(); }

        showProgress();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                applyThemeViews();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hideProgressAndShowAd();
                Toast.makeText(getApplicationContext(),
                        "Color Successfully Set",
                        Toast.LENGTH_SHORT).show();
            }
        }, 3000);
    }

    /**
     * Loads the chosen typeface and sets it, with AdFlags.textColor, on all 29 key labels. Tints
     * the eight icon drawables, sets them and the top bar as backgrounds, and applies the stored
     * alphas to the shared key and top-bar drawables. Every key view from initViews must already
     * be found.
     */
    private void applyThemeViews() {
        // Style 0 uses the bundled style1.ttf and falls back to the bold default typeface when
        // that asset fails to load. Any other style indexes AdFlags.fontPaths with no fallback, so
        // fontPaths needs an entry for every position of the font list.
        if (AdFlags.selectedFontStyle == 0) {
            try {
                keyTypeface = Typeface.createFromAsset(getAssets(),
                        "style1.ttf");
            } catch (Exception e) {
                keyTypeface = Typeface.create(Typeface.DEFAULT,
                        Typeface.BOLD);
            }
        } else {
            keyTypeface = Typeface.createFromAsset(getAssets(),
                    AdFlags.fontPaths[AdFlags.selectedFontStyle]);
        }

        closeDrawable = getResources().getDrawable(
                R.drawable.close_unpresed10);
        menuDrawable = getResources().getDrawable(
                R.drawable.menu_unpresed10);
        emojiDrawable = getResources().getDrawable(
                R.drawable.emoji_unpresed10);
        searchDrawable = getResources().getDrawable(
                R.drawable.search_unpresed10);
        shiftDrawable = getResources().getDrawable(2131230861);
        deleteDrawable = getResources().getDrawable(2131230848);
        spaceDrawable = getResources().getDrawable(2131230866);
        enterDrawable = getResources().getDrawable(2131230855);

        keyQLabel.setTypeface(keyTypeface);
        keyWLabel.setTypeface(keyTypeface);
        keyELabel.setTypeface(keyTypeface);
        keyRLabel.setTypeface(keyTypeface);
        keyTLabel.setTypeface(keyTypeface);
        keyYLabel.setTypeface(keyTypeface);
        keyULabel.setTypeface(keyTypeface);
        keyILabel.setTypeface(keyTypeface);
        keyOLabelField.setTypeface(keyTypeface);
        keyPLabel.setTypeface(keyTypeface);
        keyALabel.setTypeface(keyTypeface);
        keySLabel.setTypeface(keyTypeface);
        keyDLabel.setTypeface(keyTypeface);
        keyFLabel.setTypeface(keyTypeface);
        keyGLabel.setTypeface(keyTypeface);
        keyHLabel.setTypeface(keyTypeface);
        keyJLabel.setTypeface(keyTypeface);
        keyKLabelView.setTypeface(keyTypeface);
        keyLLabelView.setTypeface(keyTypeface);
        keyZLabel.setTypeface(keyTypeface);
        keyXLabel.setTypeface(keyTypeface);
        keyCLabel.setTypeface(keyTypeface);
        keyVLabel.setTypeface(keyTypeface);
        keyBLabel.setTypeface(keyTypeface);
        keyNLabel.setTypeface(keyTypeface);
        keyMLabel.setTypeface(keyTypeface);
        dotLabel.setTypeface(keyTypeface);
        commaLabel.setTypeface(keyTypeface);
        numLabel.setTypeface(keyTypeface);

        keyQLabel.setTextColor(AdFlags.textColor);
        keyWLabel.setTextColor(AdFlags.textColor);
        keyELabel.setTextColor(AdFlags.textColor);
        keyRLabel.setTextColor(AdFlags.textColor);
        keyTLabel.setTextColor(AdFlags.textColor);
        keyYLabel.setTextColor(AdFlags.textColor);
        keyULabel.setTextColor(AdFlags.textColor);
        keyILabel.setTextColor(AdFlags.textColor);
        keyOLabelField.setTextColor(AdFlags.textColor);
        keyPLabel.setTextColor(AdFlags.textColor);
        keyALabel.setTextColor(AdFlags.textColor);
        keySLabel.setTextColor(AdFlags.textColor);
        keyDLabel.setTextColor(AdFlags.textColor);
        keyFLabel.setTextColor(AdFlags.textColor);
        keyGLabel.setTextColor(AdFlags.textColor);
        keyHLabel.setTextColor(AdFlags.textColor);
        keyJLabel.setTextColor(AdFlags.textColor);
        keyKLabelView.setTextColor(AdFlags.textColor);
        keyLLabelView.setTextColor(AdFlags.textColor);
        keyZLabel.setTextColor(AdFlags.textColor);
        keyXLabel.setTextColor(AdFlags.textColor);
        keyCLabel.setTextColor(AdFlags.textColor);
        keyVLabel.setTextColor(AdFlags.textColor);
        keyBLabel.setTextColor(AdFlags.textColor);
        keyNLabel.setTextColor(AdFlags.textColor);
        keyMLabel.setTextColor(AdFlags.textColor);
        dotLabel.setTextColor(AdFlags.textColor);
        commaLabel.setTextColor(AdFlags.textColor);
        numLabel.setTextColor(AdFlags.textColor);

        // SRC_IN keeps each icon's alpha shape and replaces its colour with textColor, so the
        // icons match the label colour.
        closeDrawable.setColorFilter(new PorterDuffColorFilter(
                AdFlags.textColor, PorterDuff.Mode.SRC_IN));
        menuDrawable.setColorFilter(new PorterDuffColorFilter(
                AdFlags.textColor, PorterDuff.Mode.SRC_IN));
        emojiDrawable.setColorFilter(new PorterDuffColorFilter(
                AdFlags.textColor, PorterDuff.Mode.SRC_IN));
        searchDrawable.setColorFilter(new PorterDuffColorFilter(
                AdFlags.textColor, PorterDuff.Mode.SRC_IN));
        shiftDrawable.setColorFilter(new PorterDuffColorFilter(
                AdFlags.textColor, PorterDuff.Mode.SRC_IN));
        deleteDrawable.setColorFilter(new PorterDuffColorFilter(
                AdFlags.textColor, PorterDuff.Mode.SRC_IN));
        spaceDrawable.setColorFilter(new PorterDuffColorFilter(
                AdFlags.textColor, PorterDuff.Mode.SRC_IN));
        enterDrawable.setColorFilter(new PorterDuffColorFilter(
                AdFlags.textColor, PorterDuff.Mode.SRC_IN));
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable, which has the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            deleteIconView.setBackground(deleteDrawable);
            enterIconView.setBackground(enterDrawable);
            shiftIconView.setBackground(shiftDrawable);
            spaceIconView.setBackground(spaceDrawable);
            menuButton.setBackground(menuDrawable);
            emojiButton.setBackground(emojiDrawable);
            searchButton.setBackground(searchDrawable);
            closeButton.setBackground(closeDrawable);
            weightedLayout.setBackground(keyboardBgDrawable);
        } else {
            deleteIconView.setBackgroundDrawable(deleteDrawable);
            enterIconView.setBackgroundDrawable(enterDrawable);
            shiftIconView.setBackgroundDrawable(shiftDrawable);
            spaceIconView.setBackgroundDrawable(spaceDrawable);
            menuButton.setBackgroundDrawable(menuDrawable);
            emojiButton.setBackgroundDrawable(emojiDrawable);
            searchButton.setBackgroundDrawable(searchDrawable);
            closeButton.setBackgroundDrawable(closeDrawable);
            weightedLayout.setBackgroundDrawable(keyboardBgDrawable);
        }
        // Alpha runs from 0 to 255. keyBackground is shared by every key button, so this single
        // call changes every key.
        keyBackground.setAlpha(AdFlags.keyTransparency);
        keyboardBgDrawable.setAlpha(AdFlags.topBgTransparency);
    }

    /**
     * Asks for CAMERA only when it is not already held; the answer arrives in
     * onRequestPermissionsResult under cameraRequestCode.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        // check if accepted or not
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // ask for permission
            this.requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
        }
    }

    /**
     * Locks the five controls that open dialogs or start redraws while a dialog or posted redraw
     * is pending; enableClickButtons unlocks the same five.
     */
    private void disableClickButtons() {
        chooseBgButton.setClickable(false);
        colorButton.setClickable(false);
        fontButton.setClickable(false);
        portraitButton.setClickable(false);
        landscapeButton.setClickable(false);

    }

    /**
     * Also makes both orientation buttons clickable, whatever state the orientation handlers left
     * them in.
     */
    private void enableClickButtons() {
        chooseBgButton.setClickable(true);
        colorButton.setClickable(true);
        fontButton.setClickable(true);
        portraitButton.setClickable(true);
        landscapeButton.setClickable(true);

    }

    /**
     * Closes the progress dialog and, when allowed, shows a loaded interstitial. Unlike onCreate,
     * this ad check does not call IS_CREATE, so it depends only on Show_AD and a loaded ad.
     */
    private void hideProgressAndShowAd() {

        try {
            // Buttons are re-enabled only while the dialog is still showing; the try keeps an
            // exception from dismiss from stopping the ad step.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {

                    enableClickButtons();
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }

        // Same interstitial callback as in onCreate: dismissal starts the next load, failure marks
        // the ad unloaded, and a shown ad is reported through CAP_LIMIT_UPDATE.
        if (adManager.Show_AD(getApplicationContext()))
        {
            if (ADMOB_Manager.ADMOB_Interstitial != null && ADMOB_Manager.Is_Loaded) {

                try {
                    ADMOB_Manager.ADMOB_Interstitial.show(PhotoChooseKeypadImageActivity.this);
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
                } catch (Exception e2) {
                }
            }
        }

    }

    /**
     * On ok the chosen colour becomes the background for both orientations: both changed flags are
     * set and both stored list ids are reset to 0, the list position that opens this picker.
     * Cancel changes nothing.
     */
    private void showBgColorPicker() {

        ColorDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(defaultColor)
                .wheelType(ColorWheelView.WheelType.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new ColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                    }
                })
                .setPositiveButton("ok", new ColorDialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
                        // AdFlags.bgColor is shared by both sides, so a custom colour picked here
                        // replaces any palette colour for both.
                        AdFlags.bgColor = color;
                        AdFlags.isPortraitBgColorChanged = true;
                        prefEditor.putBoolean("ispotraitbgcolorchange", true);

                        AdFlags.isLandscapeBgColorChanged = true;
                        prefEditor.putBoolean("islandscapebgcolorchange", true);

                        prefEditor.putInt("defaultBgColor", AdFlags.bgColor);

                        // An id of 0 marks a colour that came from the picker rather than from a
                        // palette position.
                        AdFlags.portraitBgColorId = 0;
                        prefEditor.putInt("backgroundColorsetid", 0);

                        AdFlags.landscapeBgColorId = 0;
                        prefEditor.putInt("backgroundColorsetidLand", 0);

                        if (AdFlags.useAsyncApply)
                        { prefEditor.apply(); }
                        else
                        { prefEditor.commit(); }

                        // Saved before the redraw is posted, as in the other handlers.
                        updateChooseBgVisibility();
                        showProgress();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // setLayoutWeights also calls updatePreviewImage, which shows the
                                // new bgColor because the current side's flag is now set.
                                setLayoutWeights(landscape);
                                applyThemeViews();
                                clearKeyBackgrounds();
                                applyKeyBackgrounds();
                            }
                        }, 2000);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideProgressAndShowAd();
                                Toast.makeText(
                                        getApplicationContext(),
                                        "Keyboard Background Color Successfully Set",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }, 3000);
                        StringBuilder sb = null;
                        if (allColors != null) {
                            for (Integer c : allColors) {
                                if (c == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(c).toUpperCase());
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    /**
     * Only ever makes the button visible; it never hides it. The three tests reduce to the current
     * side's colour flag being set: in portrait with only the landscape flag true, nothing
     * changes.
     */
    private void updateChooseBgVisibility() {
        if ((AdFlags.isPortraitBgColorChanged && AdFlags.isLandscapeBgColorChanged)
                || (AdFlags.isPortraitBgColorChanged && !landscape)
                || (AdFlags.isLandscapeBgColorChanged && landscape)) {
            chooseBgButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Buttons stay disabled while the picker is open and come back on dismiss or after a pick.
     * Both photo sources first require the IsPermissionGranted preference, which
     * onRequestPermissionsResult stores for requests 32 and 33.
     */
    private void showPhotoSourceDialog() {

        final String[] items = {"Take Photo", "Choose from Library", "Cancel"};
        // Disabled before the dialog opens, so a second tap cannot open another picker.
        disableClickButtons();
        final com.gc.materialdesign.views.ListPickerDialog dialog = new com.gc.materialdesign.views.ListPickerDialog(this, items);
        dialog.setTitleText("Select Photo!")
                .setTitleBackgroundColor(getResources().getColor(R.color.top_bg)).h("a").c("b").show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                enableClickButtons();
            }
        });
        dialog.setOnItemPickListener(new OnItemPickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onItemPick(AdapterView<?> arg0, View arg1,
                                   int which, long arg3) {

                // Cleared so that leaving for the camera or gallery is not recorded as a back
                // press.
                AdFlags.backPressed = false;
                try {
                    // Picks are matched by label text, so the items array and these comparisons
                    // must change together.
                    if (items[which].equals("Take Photo")) {

                        if (prefs.getBoolean("IsPermissionGranted", false)) {

                            // Without camera permission the request goes out, and the camera
                            // starts later from onRequestPermissionsResult.
                            if (checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                requestCameraPermission();
                            } else {
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri mImageCaptureUri = null;
                                try {
                                    // From Android N, passing a file Uri to another app throws
                                    // FileUriExposedException, so a FileProvider content Uri with
                                    // the authority package name plus .provider is used. The
                                    // manifest must declare that provider with a path that covers
                                    // tempPhotoFile's folder.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        mImageCaptureUri = FileProvider
                                                .getUriForFile(PhotoChooseKeypadImageActivity.this,
                                                        getPackageName() + ".provider",
                                                        tempPhotoFile); }
                                    else {
                                        mImageCaptureUri = Uri.fromFile(
                                                tempPhotoFile); }
                                } catch (NullPointerException e) {
                                }
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                                startActivityForResult(intent, 99);
                            }
                        } else {

                            Toast.makeText(getApplicationContext(),
                                    "Please allow to read storage!",
                                    Toast.LENGTH_LONG).show();

                        }

                        dialog.dismiss();
                    } else if (items[which]
                            .equals("Choose from Library")) {

                        // The gallery pick needs the same stored permission flag as the camera,
                        // but not the camera permission; the result returns under request 98.
                        if (prefs.getBoolean("IsPermissionGranted", false)) {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, 98);

                        }
                        else {
                            Toast.makeText(getApplicationContext(),
                                    "Please allow to read storage!",
                                    Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    } else if (items[which].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                    Toast.makeText(
                            getApplicationContext(),
                            "Not Supported Device",
                            Toast.LENGTH_LONG).show();
                }
                enableClickButtons();
            }
        });

    }

    /**
     * Rebuilds the stored background image for the current orientation on a worker thread and
     * clears that side's photo-set flag. It then reloads the preview from the stored image and
     * redraws on the main thread.
     */
    class SetBackgroundTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        public SetBackgroundTask() {
        }

        @Override
        protected void onPreExecute() {
            // This dialog is separate from progressDialog, so hideProgressAndShowAd never closes
            // it; onPostExecute does.
            dialog = new ProgressDialog(PhotoChooseKeypadImageActivity.this);
            dialog.setTitle("Please Wait..");
            dialog.setMessage("Setting Theme Background");
            dialog.setCancelable(false);
            disableClickButtons();
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // A bundled theme rebuilds its background from selectedThemePosition; an online theme
            // uses the theme folder through AdFlags.
            if (!AdFlags.onlineThemeSelected) {
                if (!landscape) {
                    AdFlags.setPortraitBackground(
                            getApplicationContext(),
                            selectedThemePosition);
                } else {
                    AdFlags.setLandscapeBackground(
                            getApplicationContext(),
                            selectedThemePosition);
                }

            } else {
                if (!landscape) {
                    AdFlags.setThemePortraitBackground(
                            getApplicationContext());
                } else {

                    AdFlags.setThemeLandscapeBackground(
                            getApplicationContext());
                }

            }
            // Clearing the flag records that this side now shows the theme background instead of a
            // photo.
            if (!landscape) {

                AdFlags.isPhotoSet = false;
                prefEditor.putBoolean("isPhotoSet", false);

            } else {

                AdFlags.isLandscapePhotoSet = false;
                prefEditor.putBoolean("isLandScapePhotoSet", false);
            }

            // Saved on the worker thread; commit blocks only that thread, not the UI.
            if (AdFlags.useAsyncApply)
            { prefEditor.apply(); }
            else
            { prefEditor.commit(); }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The preview image is reloaded from the file just regenerated, over a white
            // background.
            if (!landscape) {
                previewImageView.setBackgroundColor(Color.WHITE);
                previewImageView.setImageBitmap(BitmapFactory.decodeFile(AdFlags
                        .getStorageDir(getApplicationContext()) + "/keyboard_image.png"));
            } else {

                previewImageView.setBackgroundColor(Color.WHITE);
                previewImageView.setImageBitmap(BitmapFactory.decodeFile(AdFlags
                        .getStorageDir(getApplicationContext()) + "/keyboard_image_land.png"));
            }
            chooseBgButton.setVisibility(View.VISIBLE);
            updateChooseBgVisibility();
            applyThemeViews();
            clearKeyBackgrounds();
            applyKeyBackgrounds();
            enableClickButtons();
            dialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Gives all 33 key buttons the same keyBackground instance and restores the top bar.
     * View.setBackground returns early when handed the drawable it already holds, so
     * clearKeyBackgrounds must run first for this call to reattach the drawable and redraw with
     * the new alpha.
     */
    private void applyKeyBackgrounds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyAButton.setBackground(keyBackground);
            keyCButton.setBackground(keyBackground);
            keyEButton.setBackground(keyBackground);
            keyFButton.setBackground(keyBackground);
            keyGButton.setBackground(keyBackground);
            keyHButton.setBackground(keyBackground);
            keyIButton.setBackground(keyBackground);
            keyJButton.setBackground(keyBackground);
            keyKButton.setBackground(keyBackground);
            keyOButton.setBackground(keyBackground);
            keyPButton.setBackground(keyBackground);
            keyRButton.setBackground(keyBackground);
            keyDButton.setBackground(keyBackground);
            keySButton.setBackground(keyBackground);
            keyTButton.setBackground(keyBackground);
            keyUButton.setBackground(keyBackground);
            keyWButton.setBackground(keyBackground);
            keyXButton.setBackground(keyBackground);
            keyYButton.setBackground(keyBackground);
            keyZButton.setBackground(keyBackground);
            keyVButton.setBackground(keyBackground);
            keyBButton.setBackground(keyBackground);
            keyNButton.setBackground(keyBackground);
            keyQButton.setBackground(keyBackground);
            keyLButton.setBackground(keyBackground);
            keyMButton.setBackground(keyBackground);
            dotButton.setBackground(keyBackground);
            commaButton.setBackground(keyBackground);
            shiftButton.setBackground(keyBackground);
            deleteButton.setBackground(keyBackground);
            spaceButton.setBackground(keyBackground);
            enterButton.setBackground(keyBackground);
            numButton.setBackground(keyBackground);
            weightedLayout.setBackground(keyboardBgDrawable);
        } else {
            keyAButton.setBackgroundDrawable(keyBackground);
            keyCButton.setBackgroundDrawable(keyBackground);
            keyEButton.setBackgroundDrawable(keyBackground);
            keyFButton.setBackgroundDrawable(keyBackground);
            keyGButton.setBackgroundDrawable(keyBackground);
            keyHButton.setBackgroundDrawable(keyBackground);
            keyIButton.setBackgroundDrawable(keyBackground);
            keyJButton.setBackgroundDrawable(keyBackground);
            keyKButton.setBackgroundDrawable(keyBackground);
            keyOButton.setBackgroundDrawable(keyBackground);
            keyPButton.setBackgroundDrawable(keyBackground);
            keyRButton.setBackgroundDrawable(keyBackground);
            keyDButton.setBackgroundDrawable(keyBackground);
            keySButton.setBackgroundDrawable(keyBackground);
            keyTButton.setBackgroundDrawable(keyBackground);
            keyUButton.setBackgroundDrawable(keyBackground);
            keyWButton.setBackgroundDrawable(keyBackground);
            keyXButton.setBackgroundDrawable(keyBackground);
            keyYButton.setBackgroundDrawable(keyBackground);
            keyZButton.setBackgroundDrawable(keyBackground);
            keyVButton.setBackgroundDrawable(keyBackground);
            keyBButton.setBackgroundDrawable(keyBackground);
            keyNButton.setBackgroundDrawable(keyBackground);
            keyQButton.setBackgroundDrawable(keyBackground);
            keyLButton.setBackgroundDrawable(keyBackground);
            keyMButton.setBackgroundDrawable(keyBackground);
            dotButton.setBackgroundDrawable(keyBackground);
            commaButton.setBackgroundDrawable(keyBackground);
            shiftButton.setBackgroundDrawable(keyBackground);
            deleteButton.setBackgroundDrawable(keyBackground);
            spaceButton.setBackgroundDrawable(keyBackground);
            enterButton.setBackgroundDrawable(keyBackground);
            numButton.setBackgroundDrawable(keyBackground);
            weightedLayout.setBackgroundDrawable(keyboardBgDrawable);
        }
    }

    /**
     * Detaches the shared key drawable from all 33 key buttons, leaving the top bar alone, so
     * applyKeyBackgrounds can reattach it.
     */
    private void clearKeyBackgrounds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyAButton.setBackground(null);
            keyCButton.setBackground(null);
            keyEButton.setBackground(null);
            keyFButton.setBackground(null);
            keyGButton.setBackground(null);
            keyHButton.setBackground(null);
            keyIButton.setBackground(null);
            keyJButton.setBackground(null);
            keyKButton.setBackground(null);
            keyOButton.setBackground(null);
            keyPButton.setBackground(null);
            keyRButton.setBackground(null);
            keyDButton.setBackground(null);
            keySButton.setBackground(null);
            keyTButton.setBackground(null);
            keyUButton.setBackground(null);
            keyWButton.setBackground(null);
            keyXButton.setBackground(null);
            keyYButton.setBackground(null);
            keyZButton.setBackground(null);
            keyVButton.setBackground(null);
            keyBButton.setBackground(null);
            keyNButton.setBackground(null);
            keyQButton.setBackground(null);
            keyLButton.setBackground(null);
            keyMButton.setBackground(null);
            dotButton.setBackground(null);
            commaButton.setBackground(null);
            shiftButton.setBackground(null);
            deleteButton.setBackground(null);
            spaceButton.setBackground(null);
            enterButton.setBackground(null);
            numButton.setBackground(null);
        } else {
            keyAButton.setBackgroundDrawable(null);
            keyCButton.setBackgroundDrawable(null);
            keyEButton.setBackgroundDrawable(null);
            keyFButton.setBackgroundDrawable(null);
            keyGButton.setBackgroundDrawable(null);
            keyHButton.setBackgroundDrawable(null);
            keyIButton.setBackgroundDrawable(null);
            keyJButton.setBackgroundDrawable(null);
            keyKButton.setBackgroundDrawable(null);
            keyOButton.setBackgroundDrawable(null);
            keyPButton.setBackgroundDrawable(null);
            keyRButton.setBackgroundDrawable(null);
            keyDButton.setBackgroundDrawable(null);
            keySButton.setBackgroundDrawable(null);
            keyTButton.setBackgroundDrawable(null);
            keyUButton.setBackgroundDrawable(null);
            keyWButton.setBackgroundDrawable(null);
            keyXButton.setBackgroundDrawable(null);
            keyYButton.setBackgroundDrawable(null);
            keyZButton.setBackgroundDrawable(null);
            keyVButton.setBackgroundDrawable(null);
            keyBButton.setBackgroundDrawable(null);
            keyNButton.setBackgroundDrawable(null);
            keyQButton.setBackgroundDrawable(null);
            keyLButton.setBackgroundDrawable(null);
            keyMButton.setBackgroundDrawable(null);
            dotButton.setBackgroundDrawable(null);
            commaButton.setBackgroundDrawable(null);
            shiftButton.setBackgroundDrawable(null);
            deleteButton.setBackgroundDrawable(null);
            spaceButton.setBackgroundDrawable(null);
            enterButton.setBackgroundDrawable(null);
            numButton.setBackgroundDrawable(null);
        }
    }

    /**
     * A height of 0 with a weight makes the parent LinearLayout share its space by weight.
     * Portrait gives the preview 4.5 of 9.5 parts, about 47 percent; landscape gives it 4 of 9,
     * about 44 percent; the button area gets the rest. It also sets landscape and refreshes the
     * preview.
     */
    private void setLayoutWeights(boolean isLandscape) {
        if (!isLandscape) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    0);
            // FILL_PARENT is the older name for MATCH_PARENT, so each part spans the full width.
            layoutParams.weight = 4.5f;
            previewLayout.setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    0);
            layoutParams.weight = 5;
            buttonLayout.setLayoutParams(layoutParams);
            landscape = false;
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    0);
            layoutParams.weight = 4.0f;
            previewLayout.setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    0);
            layoutParams.weight = 5;
            buttonLayout.setLayoutParams(layoutParams);
            landscape = true;
        }
        updatePreviewImage();
    }

    /**
     * Each call creates a new dialog that cannot be cancelled, titled with app_name, and locks the
     * buttons; hideProgressAndShowAd closes the one stored last.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(PhotoChooseKeypadImageActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.app_name));
        progressDialog.show();
        disableClickButtons();
    }

    /**
     * Wires the background colour list to colorPalette: position 0 opens the picker, and any other
     * position applies that palette colour.
     */
    private void initBgColorList() {
        Typeface.createFromAsset(getAssets(), "heavy.otf");

        RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.ImageBgLayout);
        RelativeLayout opacityLayout = (RelativeLayout) findViewById(R.id.OpacityLayout);

        bgColorList = (HorizontalListView) findViewById(R.id.BgColorList);
        ColorSelectAdapter adp = new ColorSelectAdapter(
                getApplicationContext(), colorPalette);
        bgColorList.setAdapter(adp);
        bgColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Position 0 holds no colour to apply; it opens the custom colour picker instead.
                if (position == 0) {
                    showBgColorPicker();
                } else {
                    // The palette colour becomes the shared background colour for both sides,
                    // while only the current side's list position is saved.
                    selectedColor = AdFlags.bgColor = colorPalette[position];

                    // The position is saved under a separate key for each orientation.
                    if (!landscape) {
                        AdFlags.portraitBgColorId = position;
                        prefEditor.putInt("backgroundColorsetid", position);
                    } else {
                        AdFlags.landscapeBgColorId = position;
                        prefEditor.putInt("backgroundColorsetidLand", position);
                    }

                    // Both changed flags are set, so the other orientation also shows this colour
                    // in place of its photo.
                    AdFlags.isPortraitBgColorChanged = true;
                    prefEditor.putBoolean("ispotraitbgcolorchange", true);

                    AdFlags.isLandscapeBgColorChanged = true;
                    prefEditor.putBoolean("islandscapebgcolorchange", true);

                    prefEditor.putInt("defaultBgColor", AdFlags.bgColor);

                    if (AdFlags.useAsyncApply)
                    { prefEditor.apply(); }
                    else
                    { prefEditor.commit(); }

                    updateChooseBgVisibility();
                    showProgress();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            setLayoutWeights(landscape);
                            applyThemeViews();
                            clearKeyBackgrounds();
                            applyKeyBackgrounds();
                        }
                    }, 2000);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hideProgressAndShowAd();
                            Toast.makeText(
                                    getApplicationContext(),
                                    "Background Color Successfully Set",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, 3000);
                }
            }
        });

    }

    /**
     * Finds the tab layouts that the tab buttons in onCreate toggle, and wires the font colour
     * list and the font list.
     */
    private void initFontAndColorViews() {
        imageLayout = (RelativeLayout) findViewById(R.id.ImageLayout);
        fontColorLayout = (RelativeLayout) findViewById(R.id.FontColorLayout);
        fontSelectLayout = (RelativeLayout) findViewById(R.id.FontSelectLayout);
        fontColorList = (HorizontalListView) findViewById(R.id.FontColorList);
        fontList = (HorizontalListView) findViewById(R.id.FontList);

        // The font colour list shares colorPalette and its rule that position 0 opens the picker.
        ColorSelectAdapter colorAdapter = new ColorSelectAdapter(getApplicationContext(), colorPalette);
        fontColorList.setAdapter(colorAdapter);
        fontColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position == 0) {
                    showTextColorPicker(false, true);
                } else {
                    selectedColor = colorPalette[position];
                    applyTextColor(true);
                }
            }
        });

        // fontNames must be filled before the adapter is built from it.
        initFontNames();
        final FontPickerAdapter fontAdp = new FontPickerAdapter(getApplicationContext(), fontNames);
        fontList.setAdapter(fontAdp);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Picking the current font again does nothing. Otherwise layoutType is reset to 0,
                // saved as flg_lang_change, and the preview redraws with the new style.
                if (position != AdFlags.selectedFontStyle) {
                    AdFlags.layoutType = 0;
                    prefEditor.putInt("flg_lang_change", 0);
                    // The chosen position is stored as the font style index; applyThemeViews uses
                    // it to index AdFlags.fontPaths, so the list order must match that array.
                    prefEditor.putInt("CurrFontStyle", position);
                    if (AdFlags.useAsyncApply)
                    { prefEditor.apply(); }
                    else
                    { prefEditor.commit(); }
                    AdFlags.selectedFontStyle = position;
                    // The adapter is refreshed after the new style is stored, so its rows redraw
                    // against the updated selection.
                    fontAdp.notifyDataSetChanged();
                    refreshTheme();
                }
            }
        });
    }

    /**
     * 33 names in a fixed order. Each index is the font style saved in CurrFontStyle and used with
     * AdFlags.fontPaths, where index 0 means the bundled style1.ttf.
     */
    private void initFontNames() {
        fontNames = new ArrayList<>();
        fontNames.add("Default");
        fontNames.add("Serif-Regular");
        fontNames.add("Serif-Bold");
        fontNames.add("Serif-Italic");
        fontNames.add("Serif-Bolditalic");
        fontNames.add("Pica Fell Font");
        fontNames.add("fresco Font");
        fontNames.add("Baar Antropos Font");
        fontNames.add("Mordred Font");
        fontNames.add("Black Tea Font");
        fontNames.add("A Year Rain Font");
        fontNames.add("Type Writter Font");
        fontNames.add("Abric Flue Font");
        fontNames.add("Cursor Font");
        fontNames.add("DEC-Terminal Font");
        fontNames.add("Caligula Font");
        fontNames.add("Link Low Font");
        fontNames.add("Over Free Font");
        fontNames.add("Script Font");
        fontNames.add("Nudely Font");
        fontNames.add("Pillow Font");
        fontNames.add("Renault New Font");
        fontNames.add("Saginaw Font");
        fontNames.add("Monitor Font");
        fontNames.add("Gotohellvetica Font");
        fontNames.add("Appendix Font");
        fontNames.add("Sonica Sent Font");
        fontNames.add("Slot Cut Font");
        fontNames.add("CSI Cream Font");
        fontNames.add("Stepsalt Font");
        fontNames.add("light sallow Font");
        fontNames.add("Asa Regular Font");
        fontNames.add("Solid Font");
    }

    /**
     * Rotates the bitmap according to the file's EXIF orientation and returns a mutable copy,
     * or null if the EXIF data cannot be read.
     */
    public static Bitmap rotateBitmapByExif(File file, Bitmap bitmap) {
        try {
            // A missing orientation tag reads as ORIENTATION_NORMAL and leaves degrees at 0;
            // flipped or transposed orientations are also left unrotated.
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
            // No rotation means no intermediate bitmap; the copy below is still made.
            if (degrees != 0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.preRotate(degrees);
                // The rotation matrix swaps width and height for 90 and 270 degrees, so 1000x750
                // becomes 750x1000; filtering is off because these right-angle turns need no
                // resampling.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }
        } catch (IOException e) {
            return null;
        }
        // Callers get an ARGB_8888 bitmap even when no rotation was needed; both image tasks pass
        // it straight to compress.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The same colour wheel as the background picker, but ok routes the colour through
     * selectedColor into applyTextColor, which saves it and redraws.
     */
    private void showTextColorPicker(boolean alphaSupport, boolean withListener) {

        ColorDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(defaultColor)
                .wheelType(ColorWheelView.WheelType.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new ColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                    }
                })
                .setPositiveButton("ok", new ColorDialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
                        // applyTextColor reads selectedColor, so it must be set first.
                        selectedColor = color;
                        applyTextColor(true);
                        StringBuilder sb = null;
                        if (allColors != null) {
                            for (Integer c : allColors) {
                                if (c == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                sb.append("\r\n#" + Integer.toHexString(c).toUpperCase());
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    /**
     * A side whose colour flag is set shows only the solid colour, with the bitmap cleared, and
     * returns early. Otherwise the stored image for that side is shown over white; decodeFile
     * returns null for a missing file, which leaves just the white background.
     */
    void updatePreviewImage() {

        // Cleared first so that a solid colour is never drawn under an older bitmap.
        previewImageView.setImageBitmap(null);
        if (!landscape) {
            if (AdFlags.isPortraitBgColorChanged) {
                previewImageView.setBackgroundColor(AdFlags.bgColor);
                return;
            } else {
                previewImageView.setBackgroundColor(Color.WHITE);
                previewImageView.setImageBitmap(BitmapFactory.decodeFile(AdFlags
                        .getStorageDir(getApplicationContext())
                        + "/keyboard_image.png"));
            }

        } else {
            if (AdFlags.isLandscapeBgColorChanged) {
                previewImageView.setBackgroundColor(AdFlags.bgColor);
                return;
            } else {
                previewImageView.setBackgroundColor(Color.WHITE);
                previewImageView.setImageBitmap(BitmapFactory.decodeFile(AdFlags
                        .getStorageDir(getApplicationContext())
                        + "/keyboard_image_land.png"));
            }

        }
    }

    /**
     * Looks up every key view that applyThemeViews and the background methods use, so none of them
     * may run before it. It also sets selectedColor and wires the transparency slider.
     */
    private void initViews() {
        // Replaces the field's YELLOW default before any list can read selectedColor.
        selectedColor = getResources().getColor(R.color.top_bg);
        keyQButton = (ImageButton) findViewById(R.id.buttonq);
        keyWButton = (ImageButton) findViewById(R.id.buttonw);
        keyEButton = (ImageButton) findViewById(R.id.buttone);
        keyRButton = (ImageButton) findViewById(R.id.buttonr);
        keyTButton = (ImageButton) findViewById(R.id.buttont);
        keyYButton = (ImageButton) findViewById(R.id.buttony);
        keyUButton = (ImageButton) findViewById(R.id.buttonu);
        keyIButton = (ImageButton) findViewById(R.id.buttoni);
        keyOButton = (ImageButton) findViewById(R.id.buttono);
        keyPButton = (ImageButton) findViewById(R.id.buttonp);
        keyAButton = (ImageButton) findViewById(R.id.buttona);
        keySButton = (ImageButton) findViewById(R.id.buttons);
        keyDButton = (ImageButton) findViewById(R.id.buttond);
        keyFButton = (ImageButton) findViewById(R.id.buttonf);
        keyGButton = (ImageButton) findViewById(R.id.buttong);
        keyHButton = (ImageButton) findViewById(R.id.buttonh);
        keyJButton = (ImageButton) findViewById(R.id.buttonj);
        keyKButton = (ImageButton) findViewById(R.id.buttonk);
        keyLButton = (ImageButton) findViewById(R.id.buttonl);
        keyZButton = (ImageButton) findViewById(R.id.buttonz);
        keyXButton = (ImageButton) findViewById(R.id.buttonx);
        keyCButton = (ImageButton) findViewById(R.id.buttonc);
        keyVButton = (ImageButton) findViewById(R.id.buttonv);
        keyBButton = (ImageButton) findViewById(R.id.buttonb);
        keyNButton = (ImageButton) findViewById(R.id.buttonn);
        keyMButton = (ImageButton) findViewById(R.id.buttonm);
        dotButton = (ImageButton) findViewById(R.id.buttondot);
        commaButton = (ImageButton) findViewById(R.id.buttoncomma);
        shiftButton = (ImageButton) findViewById(R.id.buttonshift);
        deleteButton = (ImageButton) findViewById(R.id.buttonDel);
        enterButton = (ImageButton) findViewById(R.id.buttonENter);
        numButton = (ImageButton) findViewById(R.id.buttonnum);
        menuButton = (ImageButton) findViewById(R.id.MenuButton);
        closeButton = (ImageButton) findViewById(R.id.closeButton);
        emojiButton = (ImageButton) findViewById(R.id.emojiButton);
        searchButton = (ImageButton) findViewById(R.id.searchButton);
        spaceButton = (ImageButton) findViewById(R.id.buttonSpace1);
        keyQLabel = (TextView) findViewById(R.id.textViewq);
        keyWLabel = (TextView) findViewById(R.id.textVieww);
        keyELabel = (TextView) findViewById(R.id.textViewe);
        keyRLabel = (TextView) findViewById(R.id.textViewr);
        keyTLabel = (TextView) findViewById(R.id.textViewt);
        keyYLabel = (TextView) findViewById(R.id.textViewy);
        keyULabel = (TextView) findViewById(R.id.textViewu);
        keyILabel = (TextView) findViewById(R.id.textViewi);
        keyOLabelField = (TextView) findViewById(R.id.textViewo);
        keyPLabel = (TextView) findViewById(R.id.textViewp);
        keyALabel = (TextView) findViewById(R.id.textViewa);
        keySLabel = (TextView) findViewById(R.id.textViews);
        keyDLabel = (TextView) findViewById(R.id.textViewd);
        keyFLabel = (TextView) findViewById(R.id.textViewf);
        keyGLabel = (TextView) findViewById(R.id.textViewg);
        keyHLabel = (TextView) findViewById(R.id.textViewh);
        keyJLabel = (TextView) findViewById(R.id.textViewj);
        keyKLabelView = (TextView) findViewById(R.id.textViewk);
        keyLLabelView = (TextView) findViewById(R.id.textViewl);
        keyZLabel = (TextView) findViewById(R.id.textViewz);
        keyXLabel = (TextView) findViewById(R.id.textViewx);
        keyCLabel = (TextView) findViewById(R.id.textViewc);
        keyVLabel = (TextView) findViewById(R.id.textViewv);
        keyBLabel = (TextView) findViewById(R.id.textViewb);
        keyNLabel = (TextView) findViewById(R.id.textViewn);
        keyMLabel = (TextView) findViewById(R.id.textViewm);
        dotLabel = (TextView) findViewById(R.id.textViewdot);
        commaLabel = (TextView) findViewById(R.id.textViewcomma);
        numLabel = (TextView) findViewById(R.id.textViewnum);
        deleteIconView = (ImageView) findViewById(R.id.delIcon);
        shiftIconView = (ImageView) findViewById(R.id.shiftIcon);
        spaceIconView = (ImageView) findViewById(R.id.spaceIcon);
        enterIconView = (ImageView) findViewById(R.id.enterIcon);
        transparencySeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);

        // keyTransparency is an alpha from 0 to 255 shown as a whole percentage: 128 gives
        // 128*100/255 = 50 percent, and 255 gives 100.
        int percent = AdFlags.keyTransparency * 100 / 255;
        percentageText.setText(percent + "%");
        transparencySeekBar.setProgress(AdFlags.keyTransparency);
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AdFlags.keyTransparency = progress;
                int progressPercent = progress * 100 / 255;
                percentageText.setText(progressPercent + "%");
                // The top bar gets twice the key alpha, capped at 255; values up to 40 leave it unchanged
                int keyAlpha = AdFlags.keyTransparency;
                // For example, 100 gives a top-bar alpha of 200, 200 gives 255, and 30 leaves the
                // earlier value in place.
                if (keyAlpha <= 127) {
                    if (keyAlpha > 40) {
                        AdFlags.topBgTransparency = keyAlpha * 2;
                    }
                } else {
                    AdFlags.topBgTransparency = 255;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Redrawing and saving wait until the finger lifts, so dragging only updates the label
            // and the AdFlags values.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyThemeViews();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
                prefEditor.putInt("transparentTopbg", AdFlags.topBgTransparency);
                prefEditor.putInt("KeyTrans", AdFlags.keyTransparency);
                if (AdFlags.useAsyncApply)
                { prefEditor.apply(); }
                else
                { prefEditor.commit(); }
            }
        });
    }

    /**
     * When opened from the notification, repeats the alarm rescheduling from onBackPressed.
     * Leaving by back runs both, since finish leads here, and the cancel before setRepeating keeps
     * them from adding a second alarm.
     */
    @Override
    protected void onDestroy() {
        if (fromNotification) {
            prefEditor.putBoolean("fiveMinNoti", false);
            Intent intent = new Intent(getApplicationContext(), PhotoShowPhotoNotification.class);
            PendingIntent pi = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pi = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pi = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
            } catch (Exception e) {
                pi = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pi);

            // The same day-from-delay, time-from-fields calculation as in onBackPressed, with a
            // daily repeat.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis() + AdFlags.notificationDelay);
            prefEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            prefEditor.commit();
            c.set(Calendar.HOUR_OF_DAY, AdFlags.notificationHour);
            c.set(Calendar.MINUTE, AdFlags.notificationMinute);
            c.set(Calendar.MINUTE, AdFlags.notificationMinuteOverride);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
        }
        // System.gc is only a hint to the runtime and gives no guarantee that memory is freed.
        System.gc();
        super.onDestroy();
    }

    // Callback for the permission dialog
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base call runs first, then the request code picks the branch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // check which request we're responding to
        if (requestCode == cameraRequestCode) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // accepted

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri mImageCaptureUri = null;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mImageCaptureUri = FileProvider
                                .getUriForFile(PhotoChooseKeypadImageActivity.this,
                                        getPackageName() + ".provider",
                                        tempPhotoFile); }
                    else {
                        mImageCaptureUri = Uri.fromFile(
                                tempPhotoFile); }
                } catch (NullPointerException e) {
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

                startActivityForResult(intent, 99);
            } else {
                Toast.makeText(getApplicationContext(), "Please allow to Camera!", Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == 32) {
            // Request 32 needs four grants and 33 needs three. The outcome is saved as
            // IsPermissionGranted, the flag showPhotoSourceDialog checks before either photo
            // source, and a denial also shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                AdFlags.permissionGranted = true;
                prefEditor.putBoolean("IsPermissionGranted", true);
                prefEditor.commit();
            } else {
                AdFlags.permissionGranted = false;
                prefEditor.putBoolean("IsPermissionGranted", false);
                prefEditor.commit();
                Toast.makeText(PhotoChooseKeypadImageActivity.this, "Premission not granted", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 33) {
            // Same handling as request 32, with three required grants instead of four.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                AdFlags.permissionGranted = true;
                prefEditor.putBoolean("IsPermissionGranted", true);
                prefEditor.commit();
            } else {
                AdFlags.permissionGranted = false;
                prefEditor.putBoolean("IsPermissionGranted", false);
                prefEditor.commit();
                Toast.makeText(PhotoChooseKeypadImageActivity.this, "Premission not granted", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
