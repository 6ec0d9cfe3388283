package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.voiceime.VoiceRecognitionTrigger;
import com.manager.ad_preferences.AllPreferenceKeys;
import java.util.HashMap;
import java.util.Map;

import ninepatch.NinePatchLoader;

/**
 * Keyboard input method service that builds its view from either a bundled theme, picked by the
 * stored "tmpPos", or an online theme whose images are read from files under
 * AdFlags.themesDirectory.
 */
@SuppressLint("NewApi")
public class PhotoSimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, KeyboardActionListener {

    private RelativeLayout contentsLayout;
    private RelativeLayout contents1Layout;
    static LinearLayout candidatesLayout;
    private PhotoMyKeypadKeyboardView keyboardView;
    LinearLayout keyboardContainer;
    private KeyboardSettings currentKeyboard;
    private Map<Keyboard.Key, View> keyViewMap;
    public static boolean isResetPending;

    // Key text color per built-in theme position
    public static int[] keyColors =
            new int[]{
                    -1, -16777216, -16777216, -16777216,
                    -16777216, -1, -16777216, -1,
                    -16777216, -16777216, -16777216, -1,
                    -1, -16777216, -16777216, -16777216,
                    -16777216, -16777216, -16777216, -16777216
            };

    public boolean composing = false;
    static boolean autoCapitalize = true;
    static String lastCommittedText = "";

    int candidateOffset = 0;

    boolean isNumeric = false;

    boolean dictionaryReady = false;

    boolean capsEnabled2 = false;

    boolean altMode = false;

    /**
     * The resource id arrays below each hold 12 entries, indexed by "tmpPos". A stored position
     * outside 0..11 throws ArrayIndexOutOfBoundsException in the built-in theme branch, and that
     * branch has no catch.
     */
    private int[] iconRowOne = {
            2131230848, 2131230848, 2131230848,
            2131230848, 2131230848, 2131230848,
            2131230848, 2131230848, 2131230848,
            2131230848, 2131230848, 2131230848
    };

    private int[] keyIconIds = {
            2131230866, 2131230866, 2131230866,
            2131230866, 2131230866, 2131230866,
            2131230866, 2131230866, 2131230866,
            2131230866, 2131230866, 2131230866
    };

    private int[] iconRowTwo = {
            2131230855, 2131230855, 2131230855,
            2131230855, 2131230855, 2131230855,
            2131230855, 2131230855, 2131230855,
            2131230855, 2131230855, 2131230855
    };

    private int[] iconRowThree = {
            2131230861, 2131230861, 2131230861,
            2131230861, 2131230861, 2131230861,
            2131230861, 2131230861, 2131230861,
            2131230861, 2131230861, 2131230861
    };

    private int[] iconRowFour = {
            2131230863, 2131230863, 2131230863,
            2131230863, 2131230863, 2131230863,
            2131230863, 2131230863, 2131230863,
            2131230863, 2131230863, 2131230863
    };

    private int[] iconIdsB = {
            2131232047, 2131232051, 2131232052,
            2131232053, 2131232054, 2131232055,
            2131232056, 2131232057, 2131232058,
            2131232048, 2131232049, 2131232050
    };

    private int[] emojiIds = {
            2131232059, 2131232063, 2131232064,
            2131232065, 2131232066, 2131232067,
            2131232068, 2131232069, 2131232070,
            2131232060, 2131232061, 2131232062
    };

    private int[] accentIds = {
            2131232196, 2131232200, 2131232201,
            2131232202, 2131232203, 2131232204,
            2131232205, 2131232206, 2131232207,
            2131232197, 2131232198, 2131232199
    };

    NinePatchDrawable spacebarBackground;
    NinePatchDrawable emojiPressBg;
    NinePatchDrawable artPressBg;
    NinePatchDrawable gifPressBg;
    NinePatchDrawable searchPressBg;
    NinePatchDrawable closePressBg;

    Drawable altIcon;
    Drawable emojiBackground;
    Drawable shiftDrawable;
    Drawable deleteDrawable;
    Drawable emojiBackground2;
    Drawable keyBackground;
    /**
     * Starts as the first theme's text color (white) until a theme branch overrides it.
     */
    int backgroundColor = PhotoSimpleIME.keyColors[0];
    Drawable spaceDrawable;
    NinePatchDrawable keyPressedBackground;
    NinePatchDrawable popupLeftBackground;
    NinePatchDrawable popupRightBackground;
    NinePatchDrawable panelBackground;
    NinePatchDrawable deletePressBg;

    ImageButton closeButton;
    ImageButton backButton;
    ImageButton searchButton;

    boolean hasPendingUpdate;
    boolean ignoreTouch;
    boolean isArtOpen;
    boolean autoCompleteOn;
    boolean isSymbolMode;
    private static boolean isThemeLoaded;
    boolean isSpacePressed;
    boolean emojiResetPending;
    View.OnClickListener clickListener;
    String pendingText;
    boolean hasFocus;
    private VoiceRecognitionTrigger voiceTrigger;

    SharedPreferences prefs;
    SharedPreferences.Editor prefEditor;
    private RelativeLayout bottomLayout;

    View rootView;

    /**
     * Resets per-session state, picks the theme and builds the view. The theme branch must run
     * before the key views are set up, because applyTheme at the end reads the drawables and color
     * it fills in.
     */
    @Override
    public View onCreateInputView() {
        composing = false;
        altMode = false;
        AdFlags.initialize(this);
        // View.setBackground exists only from API 16. This flag picks it over the older
        // setBackgroundDrawable throughout this class.
        if (Build.VERSION.SDK_INT >= 16) {
            ignoreTouch = true;
        }

        // Loads the user dictionary only while the shared word list is empty, so recreating the
        // view does not load it twice.
        if (AdFlags.wordList.size() < 1) {
            loadUserDictionary();
        }

        prepareInputView();

        autoCapitalize = true;
        AdFlags.inputStarted = false;
        hasPendingUpdate = false;
        isArtOpen = false;
        autoCompleteOn = false;
        isSymbolMode = false;
        capsEnabled2 = false;
        isThemeLoaded = false;
        dictionaryReady = false;
        isSpacePressed = false;
        pendingText = "";

        AdFlags.showSuggestions = true;
        lastCommittedText = "";
        this.emojiResetPending = false;

        dismissDialog();

        // The preferences are opened once per service instance, in private mode (0). A recursive
        // call from the fallback below reuses the same editor.
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences(AllPreferenceKeys.PREF_KEY, 0);
            prefEditor = prefs.edit();
        }

        // Read from preferences on every build. After the fallback writes false, the rebuilt view
        // takes the built-in branch.
        AdFlags.onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);

        rootView = getLayoutInflater().inflate(R.layout.mykeypad_green10, null);
        LinearLayout topBar = rootView.findViewById(R.id.llTopBg);
        
        ImageButton themeButton = rootView.findViewById(R.id.btnTheme);
        themeButton.setOnClickListener(clickListener);

        closeButton = rootView.findViewById(R.id.closeImeButton);
        backButton = rootView.findViewById(R.id.btn_emoji);
        searchButton = rootView.findViewById(R.id.btn_Search);
        bottomLayout = rootView.findViewById(R.id.emojiLayout);
        
        createKeyboard();

        Log.d("main", "onlineThemeSelected: " + AdFlags.onlineThemeSelected);

        if (!AdFlags.onlineThemeSelected) {
            // Built-in theme from bundled resources
            int calcColorIndex = prefs.getInt("theme_no", 0);
            int finalThemeIndex = prefs.getInt("folderPosition", 0);
            AdFlags.folderNumber = finalThemeIndex + 1;
            Integer.parseInt(AdFlags.folderNumber + "" + calcColorIndex);

            // "tmpPos" indexes every theme array below, so it must stay in 0..11.
            int tmpPos = prefs.getInt("tmpPos", 0);
            AdFlags.themePosition = tmpPos;
            candidateOffset = tmpPos;
            getResources().getDrawable(iconRowThree[tmpPos]);
            
            getResources().getDrawable(iconRowFour[tmpPos]);
            getResources().getDrawable(keyIconIds[tmpPos]);
            getResources().getDrawable(spaceIcons[tmpPos]);
            getResources().getDrawable(iconRowTwo[tmpPos]);
            getResources().getDrawable(iconRowOne[tmpPos]);

            altIcon = getResources().getDrawable(menuPressIcons[tmpPos]);
            emojiBackground2 = getResources().getDrawable(emojiPressIcons[tmpPos]);
            getResources().getDrawable(artPressIcons[tmpPos]);
            keyBackground = getResources().getDrawable(gifPressIcons[tmpPos]);
            emojiBackground = getResources().getDrawable(searchPressIcons[tmpPos]);
            shiftDrawable = getResources().getDrawable(closePressIcons[tmpPos]);
            deleteDrawable = getResources().getDrawable(topBgIcons[tmpPos]);
            // The top bar drawable takes the shared alpha before it is attached.
            deleteDrawable.setAlpha(AdFlags.topBarAlpha);

            if (ignoreTouch) {
                topBar.setBackground(deleteDrawable);
            } else {
                topBar.setBackgroundDrawable(deleteDrawable);
            }

            // The key text color follows the same position as the drawables.
            backgroundColor = keyColors[tmpPos];

            // These casts require the resources at these ids to be nine-patch images, or a
            // ClassCastException is thrown.
            keyPressedBackground = (NinePatchDrawable) getResources().getDrawable(iconIdsB[tmpPos]);
            emojiPressBg = (NinePatchDrawable) getResources().getDrawable(emojiIds[tmpPos]);
            artPressBg = (NinePatchDrawable) getResources().getDrawable(iconRowThree[tmpPos]);
            gifPressBg = (NinePatchDrawable) getResources().getDrawable(iconRowFour[tmpPos]);
            spacebarBackground = (NinePatchDrawable) getResources().getDrawable(keyIconIds[tmpPos]);
            closePressBg = (NinePatchDrawable) getResources().getDrawable(iconRowOne[tmpPos]);
            searchPressBg = (NinePatchDrawable) getResources().getDrawable(iconRowTwo[tmpPos]);
            spaceDrawable = getResources().getDrawable(accentIds[tmpPos]);
            popupLeftBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.btn);
            panelBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.ba);
            popupRightBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.qkey_right);
            deletePressBg = (NinePatchDrawable) getResources().getDrawable(R.drawable.qkey1_right);

            // SRC_IN keeps each icon's shape and replaces its pixels with the theme color.
            if (AdFlags.tintIcons) {
                shiftDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
                altIcon.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
                emojiBackground.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
                emojiBackground2.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
                keyBackground.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
            }

            if (ignoreTouch) {
                themeButton.setBackground(altIcon);
                backButton.setBackground(emojiBackground2);
                searchButton.setBackground(emojiBackground);
                closeButton.setBackground(shiftDrawable);
            } else {
                themeButton.setBackgroundDrawable(altIcon);
                backButton.setBackgroundDrawable(emojiBackground2);
                searchButton.setBackgroundDrawable(emojiBackground);
                closeButton.setBackgroundDrawable(shiftDrawable);
            }
        } else { // Online theme loaded from files
            String themePath = AdFlags.themesDirectory;
            int themeIndex = AdFlags.onlineThemeIndex;
            try {
                // Theme files are expected at "<themesDirectory>/theme<index>/". For example,
                // index 3 gives ".../theme3/".
                String themeDir = themePath + "/theme" + themeIndex + "/";
                Bitmap pressedBitmap, unpressedBitmap;
                String pressedKeyPath, unpressedKeyPath, popupPath;

                // Picks the folder that matches the screen density: 120 and 160 use mdpi, 240
                // hdpi, 320 xhdpi and 480 xxhdpi. Any other density, such as 213 or 640, falls
                // back to xhdpi.
                switch (getResources().getDisplayMetrics().densityDpi) {
                    case 120:
                    case 160:
                        String mdpiPressed = themeDir + "drawable-mdpi/key_presed.9.png";
                        String mdpiUnpressed = themeDir + "drawable-mdpi/key_unpresed.9.png";
                        String mdpiPopup = themeDir + "drawable-mdpi/popup_bg.9.png";
                        pressedKeyPath = mdpiPressed;

                        unpressedKeyPath = mdpiUnpressed;
                        popupPath = mdpiPopup;
                        break;
                    case 240:
                        String hdpiPressed = themeDir + "drawable-hdpi/key_presed.9.png";
                        String hdpiUnpressed = themeDir + "drawable-hdpi/key_unpresed.9.png";
                        String hdpiPopup = themeDir + "drawable-hdpi/popup_bg.9.png";
                        pressedKeyPath = hdpiPressed;

                        unpressedKeyPath = hdpiUnpressed;
                        popupPath = hdpiPopup;
                        break;
                    case 320:
                        String xhdpiPressed = themeDir + "drawable-xhdpi/key_presed.9.png";
                        String xhdpiUnpressed = themeDir + "drawable-xhdpi/key_unpresed.9.png";
                        String xhdpiPopup = themeDir + "drawable-xhdpi/popup_bg.9.png";
                        pressedKeyPath = xhdpiPressed;

                        unpressedKeyPath = xhdpiUnpressed;
                        popupPath = xhdpiPopup;
                        break;
                    case 480:
                        String xxhdpiPressed = themeDir + "drawable-xxhdpi/key_presed.9.png";
                        String xxhdpiUnpressed = themeDir + "drawable-xxhdpi/key_unpresed.9.png";
                        String xxhdpiPopup = themeDir + "drawable-xxhdpi/popup_bg.9.png";
                        pressedKeyPath = xxhdpiPressed;

                        unpressedKeyPath = xxhdpiUnpressed;
                        popupPath = xxhdpiPopup;
                        break;
                    default:
                        String defaultPressed = themeDir + "drawable-xhdpi/key_presed.9.png";
                        String defaultUnpressed = themeDir + "drawable-xhdpi/key_unpresed.9.png";
                        String defaultPopup = themeDir + "drawable-xhdpi/popup_bg.9.png";
                        pressedKeyPath = defaultPressed;

                        unpressedKeyPath = defaultUnpressed;
                        popupPath = defaultPopup;
                        break;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes in full 32-bit color so that the nine-patch borders and alpha survive.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // decodeFile returns null for a missing or unreadable file. Whatever then fails
                // inside this try is caught and leads to the fallback.
                pressedBitmap = BitmapFactory.decodeFile(pressedKeyPath, options);
                keyPressedBackground = NinePatchLoader.createDrawable(getResources(), pressedBitmap, null);
                unpressedBitmap = BitmapFactory.decodeFile(unpressedKeyPath, options);
                emojiPressBg = NinePatchLoader.createDrawable(getResources(), unpressedBitmap, null);

                // Online themes supply only the key and popup images. The other key backgrounds
                // come from the first bundled theme.
                artPressBg = (NinePatchDrawable) getResources().getDrawable(iconRowThree[0]);
                gifPressBg = (NinePatchDrawable) getResources().getDrawable(iconRowFour[0]);
                spacebarBackground = (NinePatchDrawable) getResources().getDrawable(keyIconIds[0]);
                closePressBg = (NinePatchDrawable) getResources().getDrawable(iconRowOne[0]);
                searchPressBg = (NinePatchDrawable) getResources().getDrawable(iconRowTwo[0]);
                backgroundColor = AdFlags.themeColor;
                Bitmap popupBitmap = BitmapFactory.decodeFile(popupPath, options);
                spaceDrawable = NinePatchLoader.createDrawable(getResources(), popupBitmap, null);
                popupLeftBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.btn);
                panelBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.ba);
                popupRightBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.qkey_right);
                deletePressBg = (NinePatchDrawable) getResources().getDrawable(R.drawable.qkey1_right);

                String menuPressedPath = themeDir + "menu_presed.png";
                String menuUnpressedPath = themeDir + "menu_unpresed.png";
                String emojiPressedPath = themeDir + "emoji_presed.png";
                String emojiUnpressedPath = themeDir + "emoji_unpresed.png";
                String artPressedPath = themeDir + "art_presed.png";
                String artUnpressedPath = themeDir + "art_unpresed.png";
                String searchPressedPath = themeDir + "search_presed.png";
                String searchUnpressedPath = themeDir + "search_unpresed.png";
                String closePressedPath = themeDir + "close_presed.png";
                String closeUnpressedPath = themeDir + "close_unpresed.png";
                // Each button gets a pressed and a not-pressed image. The second state set matches
                // whenever the view is not pressed.
                StateListDrawable menuDrawable = new StateListDrawable();
                menuDrawable.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(menuPressedPath));
                menuDrawable.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(menuUnpressedPath));
                StateListDrawable emojiDrawable = new StateListDrawable();
                emojiDrawable.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(emojiPressedPath));
                emojiDrawable.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(emojiUnpressedPath));
                StateListDrawable artDrawable = new StateListDrawable();
                artDrawable.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(artPressedPath));
                artDrawable.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(artUnpressedPath));
                StateListDrawable gifDrawable;
                gifDrawable = new StateListDrawable();
                gifDrawable.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(artPressedPath));
                gifDrawable.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(artUnpressedPath));
                StateListDrawable searchDrawable = new StateListDrawable();
                searchDrawable.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(searchPressedPath));
                searchDrawable.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(searchUnpressedPath));
                StateListDrawable closeDrawable = new StateListDrawable();
                closeDrawable.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(closePressedPath));
                closeDrawable.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(closeUnpressedPath));

                if (AdFlags.tintIcons) {
                    closeDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
                    menuDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
                    artDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
                    searchDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
                    emojiDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
                    gifDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.themeColor, PorterDuff.Mode.SRC_IN));
                }

                // createFromPath returns null for a missing file, so setAlpha then throws and
                // sends control to the fallback.
                deleteDrawable = Drawable.createFromPath(themeDir + "top_bg.png");
                deleteDrawable.setAlpha(AdFlags.topBarAlpha);
                if (ignoreTouch) {
                    topBar.setBackground(deleteDrawable);
                    themeButton.setBackground(menuDrawable);
                    backButton.setBackground(emojiDrawable);
                    searchButton.setBackground(searchDrawable);
                    closeButton.setBackground(closeDrawable);
                } else {
                    topBar.setBackgroundDrawable(deleteDrawable);
                    themeButton.setBackgroundDrawable(menuDrawable);
                    backButton.setBackgroundDrawable(emojiDrawable);
                    searchButton.setBackgroundDrawable(searchDrawable);
                    closeButton.setBackgroundDrawable(closeDrawable);
                }
            } catch (Exception e) {
                // Fall back to the default built-in theme and rebuild the view
                AdFlags.onlineThemeSelected = false;
                prefEditor.putBoolean("onlineThemeSelected", false);
                AdFlags.setSelectedTheme(getApplicationContext(), 0);
                prefEditor.putBoolean("isSelectedAll", false);
                prefEditor.putBoolean("staticTheme", true);
                prefEditor.putString("selectedTheme", "0kitty1/kitty1 1.png");
                prefEditor.putString("folderName", "0kitty1");
                prefEditor.putInt("folderPosition", 0);
                prefEditor.putString("packName", getPackageName());
                prefEditor.putBoolean("isFirst", false);
                prefEditor.putInt("textColorCode", -11129856);
                prefEditor.putInt("tmpPos", 0);
                // apply() exists from API 11 and writes in the background. commit() writes
                // synchronously.
                if (Build.VERSION.SDK_INT >= 11) {
                    AdFlags.useApply = true;
                }
                if (AdFlags.useApply) {
                    prefEditor.apply();
                } else {
                    prefEditor.commit();
                }
                onCreateInputView();
            }
        }

        // Each view build starts a fresh key-to-view map.
        keyViewMap = new HashMap<>();
        this.hasFocus = false;
        AdFlags.attachService(this);
        isNumeric = false;
        isResetPending = false;

        contentsLayout = rootView.findViewById(R.id.contents);
        contents1Layout = rootView.findViewById(R.id.contents1);
        keyboardView = rootView.findViewById(R.id.keyboard);
        keyboardContainer = rootView.findViewById(R.id.keyboardly);

        setupViews(rootView);
        setupBackButton();

        // 1 is the portrait orientation. A solid color or a stored image is used for each
        // orientation. A missing image file leaves the current background in place.
        if (getResources().getConfiguration().orientation == 1) {
            if (AdFlags.portraitColorBackground) {
                contentsLayout.setBackgroundColor(AdFlags.keyboardBgColor);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(AdFlags.getImageDirectory(getApplicationContext()) + "/keyboard_image.png");
                if (bitmap != null) {
                    contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        } else if (AdFlags.landscapeColorBackground) {
            contentsLayout.setBackgroundColor(AdFlags.keyboardBgColor);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(AdFlags.getImageDirectory(getApplicationContext()) + "/keyboard_image_land.png");
            if (bitmap != null) {
                contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        // Only the first code of each key is checked. Keys with the listed codes have their icon
        // cleared, so the view does not draw a resource icon for them.
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            int keyCode = Integer.parseInt(key.codes[0] + "");
            if (keyCode == -978903 || keyCode == -2264 || keyCode == -1 || keyCode == 32) {
                key.icon = null;
            } else if (keyCode == -6003 || keyCode == -6002 || keyCode == -2831 || keyCode == -2830) {
                key.label = key.label;
            } else if (keyCode == -5 || keyCode == -4) {
                key.icon = null;
            }
        }

        // Only the pressed and unpressed key backgrounds take the key alpha.
        keyPressedBackground.setAlpha(AdFlags.keyAlpha);
        emojiPressBg.setAlpha(AdFlags.keyAlpha);
        keyboardView.applyTheme(keyPressedBackground, emojiPressBg, backgroundColor, spacebarBackground, artPressBg, gifPressBg, closePressBg, searchPressBg, spaceDrawable, popupLeftBackground, panelBackground, popupRightBackground, deletePressBg);
        // An empty BitmapDrawable removes the view's default background so the layout background
        // behind it shows through.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        // setKeyboard comes after applyTheme, so the first draw already uses the theme.
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();

        return rootView;
    }

    /**
     * Unregisters voice input and ends the session helper only if they were started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceTrigger != null) {
            voiceTrigger.unregister(this);
        }
        if (ImeSessionHelper.isActive()) {
            ImeSessionHelper.release();
        }
        pendingText = "";
    }

    /**
     * Re-applies the orientation background each time the view is about to show, so a changed
     * color or image takes effect without rebuilding the view. It does nothing before the first
     * view exists.
     */
    @Override
    public boolean onEvaluateInputViewShown() {
        if (rootView != null) {
            if (getResources().getConfiguration().orientation == 1) {
                if (AdFlags.portraitColorBackground) {
                    contentsLayout.setBackgroundColor(AdFlags.keyboardBgColor);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(AdFlags.getImageDirectory(getApplicationContext()) + "/keyboard_image.png");
                    if (bitmap != null) {
                        contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            } else if (AdFlags.landscapeColorBackground) {
                contentsLayout.setBackgroundColor(AdFlags.keyboardBgColor);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(AdFlags.getImageDirectory(getApplicationContext()) + "/keyboard_image_land.png");
                if (bitmap != null) {
                    contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
        return super.onEvaluateInputViewShown();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
    }
}
