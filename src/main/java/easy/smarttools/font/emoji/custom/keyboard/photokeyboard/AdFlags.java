package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.manager.ad_preferences.AllPreferenceKeys;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;

import app.adapter.DictionaryLanguageAdapter;
import app.adapter.HintSuggestionAdapter;

/**
 * The one global keyboard state: the settings the screens save in the preferences file
 * AllPreferenceKeys.PREF_KEY (read back by loadSettings), the app's storage folders, the theme,
 * photo and colour flags, font, language, screen size and reminder timing. The keyboard image the
 * input method shows is getStorageDir()/keyboard_image.png, and keyboard_image_land.png in
 * landscape.
 */
public class AdFlags {

    // Storage: one folder for the keyboard images, dictionaries and downloaded themes.
    public static String storagePath;
    /**
     * Set by loadSettings to storagePath plus "/themes/", with a trailing slash.
     */
    public static String themesPath;
    /**
     * Taken from "sdpath", or storagePath plus "/EmojiKeyboard/" when none is stored.
     */
    public static String emojiKeyboardDir;

    // Theme: bundled position ("tmpPos"), or the downloaded theme's folder and its theme<N> number.
    public static boolean onlineThemeSelected;
    public static boolean staticTheme;
    public static boolean isSelectedAll;
    public static boolean forceResetSelection;
    public static int themePosition;
    public static int offlineThemeNo;
    public static int folderNumber;
    /**
     * null until a downloaded theme has been chosen.
     */
    public static String themeDir;
    public static int themeIndex;
    public static int onlineThemeCount;

    // Photo and background colour, per orientation.
    public static boolean isPhotoSet;
    public static boolean isLandscapePhotoSet;
    public static boolean isPortraitBgColorChanged;
    public static boolean isLandscapeBgColorChanged;
    public static int bgColor = Color.WHITE;
    public static int portraitBgColorId;
    public static int landscapeBgColorId;

    // Key text and hint colours, transparency (255 is opaque), font.
    public static final int defaultTextColor = Color.WHITE;
    public static int textColor = defaultTextColor;
    public static int hintColor = defaultTextColor;
    public static boolean isColorCodeChanged;
    public static int keyTransparency = 255;
    public static int topBgTransparency = 255;
    public static int selectedFontStyle;
    /**
     * Paths inside the app's assets, one per font style index.
     */
    public static String[] fontPaths = new String[33];

    static {
        // Fills fontPaths with fonts/font0.ttf through fonts/font32.ttf.
        for (int i = 0; i < fontPaths.length; i++)
            fontPaths[i] = "fonts/font" + i + ".ttf";
    }

    // Language: layoutIndex is the language (0..51), layoutType the layout (0 normal, 1 3-key,
    // 2 gap, 3 right, 4 left). Selected languages are kept as "name.index".
    public static int layoutIndex;
    public static int layoutType;
    public static ArrayList<String> selectedLanguages = new ArrayList<>();
    public static int selectedLangIndex;
    public static String selectedLangName = "English";
    public static ListAdapter languageAdapter;
    public static ArrayList<String> dictionaryWords = new ArrayList<>();
    public static ArrayList<String> templates = new ArrayList<>();
    public static boolean isDictionaryLoaded;

    // Keyboard settings.
    public static boolean autoCapsEnabled = true;
    public static boolean previewEnabled = true;
    public static boolean predictionEnabled = true;
    public static boolean thirdOptionEnabled;
    /**
     * -1 until a height has been stored, in each orientation.
     */
    public static int keyboardHeight = -1;
    public static int keyboardHeightLand = -1;
    public static int defaultLandscapeHeight;
    public static int heightProgress = 25;
    public static int landHeightProgress = 50;
    public static int suggestionTextSize = 15;
    public static boolean isAndroidEmoji;
    /**
     * True on API 19 and up, unless "emojisupport" overrides it at load time.
     */
    public static boolean emojiSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static boolean keySoundEnabled;
    public static float soundVolume = 1.0f;
    public static boolean hapticEnabled;
    public static boolean swipeTypingEnabled = true;
    public static boolean longPressPopupEnabled = true;
    public static boolean showDivider = true;
    public static boolean wordBarEnabled = true;
    public static boolean hintEnabled;
    public static boolean hintVisible;
    public static boolean backDismissEnabled = true;
    public static boolean googleSearchMode;
    public static boolean forceLowerCase;
    /**
     * ARGB with alpha 0xFF, so the trail is fully opaque.
     */
    public static int trailColor = 0xFF33B5E5;

    // Keyboard run-time state shared by the input method and its view.
    public static boolean shifted;
    public static boolean refreshKeyboard;
    public static boolean popupClosed;
    public static boolean editorMode;
    public static boolean inputStarted;
    public static boolean showSuggestions;
    public static boolean keyTouched;
    public static boolean skipNextKey;
    public static boolean commitBlocked;
    public static boolean searchActive;
    public static boolean emojiPairsDirty;
    public static int panelPage;
    public static int panelMode;
    public static int lastKeyCode;
    public static int previousKeyCode;
    public static String filterPrefix = "";
    public static boolean swipeInProgress;
    public static boolean swipeWordReady;
    public static String swipedWord = "";
    public static PopupWindow previewPopup;
    public static PopupWindow popupKeysWindow;
    public static TextView previewTextView;

    // Screen.
    public static int screenWidth;
    public static int screenHeight;
    public static int screenDensityDpi;

    // Reminder: the photo notification fires notificationDelay after it is set, at the given time
    // of day, then daily.
    public static long notificationDelay = 24 * 60 * 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day; the int product fits, then widens to
     * long.
     */
    public static int notificationHour = 9;
    public static int notificationMinute;
    public static int notificationMinuteOverride;
    public static long nextNotificationTime;
    public static long notificationBaseTime;
    /**
     * 5 * 60 * 1000 = 300,000 ms, which is five minutes.
     */
    public static long notificationInterval = 5 * 60 * 1000;
    public static boolean fiveMinuteNotification;
    public static boolean notificationScheduled;
    public static final int photoNotificationId = 1;
    public static final int setKeyboardNotificationId = 2;
    /**
     * A daemon timer, so its thread does not keep the process alive.
     */
    public static Timer checkTimer = new Timer(true);

    // App flags.
    public static boolean useAsyncApply = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static boolean relaxStrictMode;
    public static boolean permissionGranted;
    public static boolean backPressed;
    public static boolean isHomeStarted;
    public static boolean isKeyboardStarted;
    public static boolean deleteInterstitialCounter;
    public static boolean showAppOpenAd = true;

    public static String getStorageDir(Context context) {
        // Every keyboard image, picked image and dictionary path is built on this private folder.
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Fills the state from the preferences file, under the keys the screens write.
     */
    public static void loadSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        storagePath = getStorageDir(context);
        themesPath = storagePath + "/themes/";
        emojiKeyboardDir = prefs.getString("sdpath", storagePath + "/EmojiKeyboard/");
        // Screen size is read first, before the preference values.
        prepareDimensions(context, 0);

        onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        staticTheme = prefs.getBoolean("staticTheme", false);
        isSelectedAll = prefs.getBoolean("isSelectedAll", false);
        themePosition = prefs.getInt("tmpPos", 0);
        offlineThemeNo = prefs.getInt("theme_no", 0);
        themeDir = prefs.getString("onlineSelectedThemePackageName", null);
        themeIndex = prefs.getInt("onlineSelectedThemeNo", 0);

        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        isLandscapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
        isPortraitBgColorChanged = prefs.getBoolean("ispotraitbgcolorchange", false);
        isLandscapeBgColorChanged = prefs.getBoolean("islandscapebgcolorchange", false);
        bgColor = prefs.getInt("defaultBgColor", Color.WHITE);
        portraitBgColorId = prefs.getInt("backgroundColorsetid", 0);
        landscapeBgColorId = prefs.getInt("backgroundColorsetidLand", 0);

        textColor = prefs.getInt("textColorCode", defaultTextColor);
        // Read after textColor, so when no hint colour is stored it follows the text colour just
        // loaded.
        hintColor = prefs.getInt("hintColorCode", textColor);
        isColorCodeChanged = prefs.getBoolean("isColorCodeChange", false);
        keyTransparency = prefs.getInt("KeyTrans", 255);
        topBgTransparency = prefs.getInt("transparentTopbg", 255);
        selectedFontStyle = prefs.getInt("CurrFontStyle", 0);

        layoutIndex = prefs.getInt("CurrLang", 0);
        layoutType = prefs.getInt("flg_lang_change", 0);
        selectedLangIndex = prefs.getInt("SelectLang", 0);
        selectedLangName = prefs.getString("SelectLangName", "English");
        // The same list object is cleared rather than replaced, so the language adapter holding it
        // sees the new entries.
        selectedLanguages.clear();
        try {
            // The default is the single entry "English(US).0", in name.index form.
            JSONArray languages = new JSONArray(prefs.getString("SelectedLanguages", "[\"English(US).0\"]"));
            for (int i = 0; i < languages.length(); i++)
                selectedLanguages.add(languages.getString(i));
        } catch (JSONException e) {
            // Entries read before the bad one stay in the list.
            Log.e("AdFlags", "SelectedLanguages", e);
        }
        templates.clear();
        // These come from a set, so their order is not fixed.
        templates.addAll(prefs.getStringSet("templates", new HashSet<String>()));

        autoCapsEnabled = prefs.getBoolean("capsEnable", true);
        previewEnabled = prefs.getBoolean("prevEnable", true);
        predictionEnabled = prefs.getBoolean("suggestionEnable", true);
        keyboardHeight = prefs.getInt("keyboardHeight", -1);
        keyboardHeightLand = prefs.getInt("keyboardHeightLand", -1);
        heightProgress = prefs.getInt("progressDefault", 25);
        landHeightProgress = prefs.getInt("progressDefaultLand", 50);
        suggestionTextSize = prefs.getInt("suggetiontextsize", 15);
        isAndroidEmoji = prefs.getBoolean("isAndroidEmoji", false);
        emojiSupported = prefs.getBoolean("emojisupport", Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
        keySoundEnabled = prefs.getBoolean("soundEnable", false);
        soundVolume = prefs.getFloat("soundVolume", 1.0f);
        hapticEnabled = prefs.getBoolean("vibrateEnable", false);

        fiveMinuteNotification = prefs.getBoolean("fiveMinNoti", false);
        nextNotificationTime = prefs.getLong("tomorrowMili", 0);
        // With no stored value this defaults to the time of loading.
        notificationBaseTime = prefs.getLong("CurrentMiliSeconds", System.currentTimeMillis());
        permissionGranted = prefs.getBoolean("IsPermissionGranted", false);
        // Must run after selectedLanguages is filled, since the adapter shows that list.
        updateLanguages(context);
    }

    /**
     * The setup screen has saved the permission answer: the state is read again.
     */
    public static void onSetupStopped(Context context) {
        loadSettings(context);
    }

    /**
     * The reminder service has saved its next time: the state is read again.
     */
    public static void onNotificationScheduled(Context context) {
        // Set before the reload; loadSettings never clears it, so it stays true.
        notificationScheduled = true;
        loadSettings(context);
    }

    /**
     * The selected languages changed: the keyboard's language list shows the new list.
     */
    public static void updateLanguages(Context context) {
        // The first call builds the adapter over the shared list with the application context, so
        // it keeps no screen alive; later calls only refresh it.
        if (languageAdapter == null)
            languageAdapter = new DictionaryLanguageAdapter(context.getApplicationContext(), selectedLanguages);
        else if (languageAdapter instanceof BaseAdapter)
            ((BaseAdapter) languageAdapter).notifyDataSetChanged();
    }

    /**
     * The current language's letters have an upper and a lower case. The caseless ones, by the
     * input method's language table: Arabic, Georgian, Hebrew, Hindi, Japanese, Korean (two),
     * Persian, Thai, Urdu and Chinese (three).
     */
    public static boolean hasLetterCase() {
        // binarySearch needs this array sorted ascending, and a negative result means not found.
        // For example, layoutIndex 0 gives true.
        return Arrays.binarySearch(new int[]{3, 13, 16, 17, 21, 22, 23, 27, 37, 41, 43, 44, 45}, layoutIndex) < 0;
    }

    public static boolean usesPopupKeys() {
        return longPressPopupEnabled;
    }

    public static boolean emojiPairsEnabled() {
        return emojiSupported;
    }

    /**
     * Dictionary words that begin with the given letter, the pool a swiped word is picked from.
     */
    public static ArrayList<String> lookupSuggestions(String current, String previous) {
        return getWordVariants(current);
    }

    /**
     * Dictionary words that begin with the typed word, ignoring case.
     */
    public static ArrayList<String> getWordVariants(String word) {
        ArrayList<String> variants = new ArrayList<>();
        // Both sides are lowercased in the default locale. An empty word matches every dictionary
        // word.
        String prefix = word.toLowerCase();
        // Loops over a copy, so the live list can change without breaking the loop.
        for (String w : new ArrayList<>(dictionaryWords))
            if (w.toLowerCase().startsWith(prefix))
                variants.add(w);
        return variants;
    }

    public static ListAdapter buildAdapter(Context context, ArrayList<String> words, int offset, int width) {
        return new HintSuggestionAdapter(context, words, offset, width);
    }

    /**
     * Whether the field's private IME options hold the key, under the package name or bare.
     */
    public static boolean hasGlobalProtectedBounds(String packageName, String key, EditorInfo info) {
        // A missing EditorInfo or missing options gives false.
        if (info == null || info.privateImeOptions == null)
            return false;
        // For example, package "p" and key "k" look for "p.k"; a null package looks for "k" alone.
        String option = packageName == null ? key : packageName + "." + key;
        // Entries are split on commas and not trimmed, so " p.k" with a leading space does not
        // match "p.k".
        return Arrays.asList(info.privateImeOptions.split(",")).contains(option);
    }

    public static void prepareDimensions(Context context, int rowDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensityDpi = dm.densityDpi;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The largest power of two that keeps the decoded image at least the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // For example, a 4000 by 3000 image asked for at 1000 by 1000 gives min(4, 3) = 3; 2 fits
        // and 4 does not, so 2. Sizes below 1 count as 1.
        while (inSampleSize * 2 <= Math.min(options.outWidth / Math.max(reqWidth, 1), options.outHeight / Math.max(reqHeight, 1)))
            inSampleSize *= 2;
        return inSampleSize;
    }

    /**
     * The file path of a gallery image, from the media store; throws when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // The cursor is closed on every path. A null cursor or an empty result throws.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
    }

    /**
     * Copies the image behind the Uri into the storage folder and returns that file's path.
     */
    public static String getPathFromUriFallback(Context context, Uri uri) {
        // The same file is used every time, so each pick overwrites the last one.
        String path = getStorageDir(context) + "/picked_image";
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    public static Method lookupMethod(Class<?> type, String name) {
        try {
            // getMethod finds only public methods with no parameters, inherited ones included.
            return type.getMethod(name);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Bundled theme backgrounds are the images in assets/background, one per theme position in
     * name order; a downloaded theme's is theme<N>/keyboard_image.png in its folder.
     */
    public static void setPortraitBackground(Context context, int position) {
        saveKeyboardImage(context, bundledBackground(context, position), "/keyboard_image.png");
    }

    public static void setLandscapeBackground(Context context, int position) {
        saveKeyboardImage(context, bundledBackground(context, position), "/keyboard_image_land.png");
    }

    public static void applyTheme(Context context, int position) {
        Bitmap background = bundledBackground(context, position);
        // Decoded once and written for both orientations.
        saveKeyboardImage(context, background, "/keyboard_image.png");
        saveKeyboardImage(context, background, "/keyboard_image_land.png");
    }

    public static void setThemePortraitBackground(Context context) {
        saveKeyboardImage(context, themeBackground(), "/keyboard_image.png");
    }

    public static void setThemeLandscapeBackground(Context context) {
        saveKeyboardImage(context, themeBackground(), "/keyboard_image_land.png");
    }

    public static void updateOnlineBoth(Context context) {
        Bitmap background = themeBackground();
        saveKeyboardImage(context, background, "/keyboard_image.png");
        saveKeyboardImage(context, background, "/keyboard_image_land.png");
    }

    private static Bitmap bundledBackground(Context context, int position) {
        try {
            String[] names = context.getAssets().list("background");
            // Sorted because AssetManager does not promise an order, and positions follow name
            // order. A position out of range throws, since only IOException is caught.
            Arrays.sort(names);
            try (InputStream in = context.getAssets().open("background/" + names[position])) {
                // decodeStream returns null for data it cannot decode, and saveKeyboardImage then
                // skips it.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            Log.e("AdFlags", "background " + position, e);
            return null;
        }
    }

    private static Bitmap themeBackground() {
        try (InputStream in = new FileInputStream(themeDir + "/theme" + themeIndex + "/keyboard_image.png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("AdFlags", "theme background", e);
            return null;
        }
    }

    // A missing source image leaves the keyboard image as it was.
    private static void saveKeyboardImage(Context context, Bitmap bitmap, String name) {
        if (bitmap == null)
            return;
        try (FileOutputStream out = new FileOutputStream(getStorageDir(context) + name)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("AdFlags", name, e);
        }
    }

    // The input method in use, for the code that reaches it through PhotoSimpleIME.inputService.
    public static void attachService(InputMethodService service) {
        // Stored in a static field, so it is the one service seen by all callers.
        PhotoSimpleIME.inputService = service;
    }
}
