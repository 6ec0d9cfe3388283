/*
 * Runs an Android input method: key codes from the custom keyboard view arrive in onKey, which
 * commits characters to the current input connection or swaps the shown sheet among letter,
 * shifted, caps-lock, symbol, numeric and editor layouts picked by AdFlags.layoutType and
 * AdFlags.layoutIndex. onCreateInputView inflates the view tree, applies a bundled or file-based
 * theme and wires the top bar, and onStartInputView rebuilds that tree for each field, adapts the
 * sheet to the input type and loads an n-gram model in the background. After each key,
 * updateComposingWord starts AsyncTasks that fill the horizontal candidate strip, and
 * itemClickListener puts a tapped candidate into the field. A separate template list filters saved
 * sentences against lastCommittedText. State is shared through static fields, the AdFlags class
 * and static helper methods, and onCreateInputView must have run before keys arrive because it
 * assigns the views every handler uses.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.adapter.LayoutPickerAdapter;
import app.adapter.SuggestionAdapter;
import app.util.DensityUtils;
import com.google.android.voiceime.VoiceRecognitionTrigger;
import com.manager.AnimeKeyboardSettingActivity;
import com.manager.ad_preferences.AllPreferenceKeys;
import dictionary.DictionaryLoadTask;
import emoji.EmojiPanel;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import ninepatch.NinePatchLoader;
import photo.online.PhotoListThemeActivity;
import suggest.NgramLoadTask;
import suggest.NgramModel;
import suggest.SuggestionUtils;
import widget.ViewHelpers;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class PhotoSimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ShakeListener {
	/**
	 * Static, so the flag and the fields below outlive a single service instance and are seen by
	 * any code in the process.
	 * This is overwritten with AdFlags.predictionEnabled every time a suggestion is picked.
	 */
	public static boolean keyboardEnabled = true;

	/**
	 * These are static so that commitSuggestion and the anonymous listeners can reach them without
	 * an instance. setupCandidateStrip and setupViews assign them again from each newly inflated
	 * view, so they point into the most recent view tree.
	 */
	static LinearLayout candidatesLayout;
	/**
	 * The strip container candidatesLayout and this bar are handled as a pair. Most paths make one
	 * visible and hide the other, so the candidate strip and the main bar swap places as
	 * prediction starts and stops.
	 */
	static LinearLayout bottomBarLayout;
	/**
	 * Holds the template list. Handlers check that it is visible before filtering
	 * suggestionAdapter, so hiding it also stops template filtering.
	 */
	static FrameLayout suggestionFrame;

	/**
	 * Set to the instance in the constructor. commitSuggestion and the candidate and template
	 * handlers reach the current input connection through it.
	 */
	public static InputMethodService inputService;
	/**
	 * Shift is pending: the next letter is typed in capitals. Read by the keyboard view.
	 */
	public static boolean shiftPending;
	public static boolean isInLandscape;
	/**
	 * It is set true only when a template is added, through setSuggestionPending, and several
	 * resets clear it. While it is true, the next typed character first empties lastCommittedText,
	 * so the template filter starts from new text.
	 */
	private static boolean isThemeLoaded;
	/**
	 * Colours are indexed by position and shared by every instance because the array is static; it
	 * holds twenty entries, more than the twelve-entry theme arrays.
	 * Key text color per built-in theme position.
	 */
	public static int[] keyColors = { Color.WHITE, Color.BLACK, Color.BLACK,
			Color.BLACK, Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE,
			Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE,
			Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK,
			Color.BLACK, Color.BLACK };
	/**
	 * Gates key previews: onPress hands the key to keyboardView.handleKeyCode only while this
	 * field and AdFlags.previewEnabled are both true. The template button clears it. The theme
	 * button, search button, emoji key and commitSuggestion set it again.
	 */
	static boolean autoCapitalize = true;
	/**
	 * Starts empty rather than null, so string operations on it need no null check before the
	 * first commit.
	 * This holds the last snapshot of the field's extracted text. Refiltering after a pick happens
	 * only while it is non-empty.
	 */
	static String lastCommittedText = "";

	Drawable closeButtonDrawable;
	boolean searchEnabled;
	Drawable popupBackground;
	boolean symBoldWordNext;
	Drawable themeButtonDrawable;
	Drawable searchButtonDrawable;
	boolean stopLearning;
	Drawable nextArrow;
	/**
	 * SuggestionTask rebuilds this map in the background from the n-gram counts of the words that
	 * follow the previous word. getWordFrequencies and setWordFrequencies expose it.
	 */
	private Map<String, Integer> wordFrequencies;
	/**
	 * Adapter of the template list. It stays null until the template panel or the add-template
	 * button creates one, so every handler tests it before filtering.
	 */
	SuggestionAdapter suggestionAdapter;
	private AudioManager audioManager;
	/**
	 * Obtained in setupViews. performKeyFeedback uses it only when lastKeyTime is not negative.
	 */
	private HapticVibrator hapticListener;
	View emojiPanel;
	boolean pickToRemove;
	/**
	 * Holds the text before the cursor, saved at the first delete of a run. onShake writes it back
	 * and then empties it. The close button, onDestroy and each new input view also empty it.
	 */
	String pendingText;
	private VoiceRecognitionTrigger voiceTrigger;
	View bottomBarView;
	ListView emojiList;
	/**
	 * Assigned in onCreateInputView. Almost every handler calls it, so no key can be handled
	 * before that method has run.
	 */
	private PhotoMyKeypadKeyboardView keyboardView;
	RelativeLayout artPanel;
	LinearLayout keyboardContainer;
	/**
	 * Emoji panel controller. onStartInputView creates it with the input connection of that moment
	 * and places its view in bottomLayout, and onWindowShown restarts it.
	 */
	EmojiPanel candidateController;
	/**
	 * Created empty in onCreateInputView. The editor keys clear it.
	 */
	private Map<Keyboard.Key, View> keyViewMap;
	private RelativeLayout bottomLayout;
	ListView candidateList;
	private RelativeLayout contentsLayout;
	RelativeLayout bottomBar;
	private RelativeLayout contents1Layout;
	/**
	 * Created once, together with prefs, in onCreateInputView. The select methods and the template
	 * button commit through it, so they depend on an input view having been built first.
	 */
	SharedPreferences.Editor prefEditor;
	private RelativeLayout mInputViewContainer;
	ImageButton emojiButton;
	ListView suggestionList;
	ImageButton settingsButton;
	ImageButton closeButton;
	/**
	 * These theme drawables are filled in by either the built-in or the file theme branch of
	 * onCreateInputView. That method passes them all to keyboardView.applyDrawables at its end.
	 */
	NinePatchDrawable keyPressedBackground;
	NinePatchDrawable downKeyBackground;
	/**
	 * Horizontal strip of word candidates. Each suggestion task replaces its adapter through
	 * AdFlags.buildAdapter, passing candidateOffset and the strip's width.
	 */
	HorizontalListView candidateStrip;
	NinePatchDrawable menuPressBg;
	NinePatchDrawable keyBackground;
	SharedPreferences prefs;
	NinePatchDrawable shiftKeyBackground;
	NinePatchDrawable specialKeyBackground;
	NinePatchDrawable doneKeyBackground;
	NinePatchDrawable deleteKeyBackground;
	NinePatchDrawable rightKeyBackground;
	NinePatchDrawable leftKeyBackground;
	NinePatchDrawable upKeyBackground;
	boolean altActivated;
	Drawable gifButtonDrawable;
	boolean autoCompleteOn;
	Drawable topBarBackground;
	boolean isLanguageLayout;

	/**
	 * Computed by computeKeyboardHeight from a saved value or a share of the screen height in
	 * pixels. It is passed as the third argument to every KeyboardSettings built here, so it must
	 * be set before createKeyboard runs.
	 */
	int keyCount = 0;
	/**
	 * Used only while auto caps is off: each shift press flips it, alternating between the
	 * caps-lock sheet and the plain sheet.
	 */
	boolean shiftToggled = false;
	/**
	 * The numeric keys set this so that a space typed on a numeric sheet first switches back to
	 * letters through key -2830.
	 */
	public boolean composing = false;
	/**
	 * Theme position read from tmpPos. It is forwarded to AdFlags.buildAdapter with every
	 * candidate list.
	 */
	int candidateOffset = 0;
	/**
	 * While shiftPending is true and this is false, the next letter queues a return to lower case
	 * and sets this to true, so one shift press capitalizes one letter. Caps lock sets it true, so
	 * no return is queued.
	 */
	boolean capsEnabled = false;
	/**
	 * Caps lock state. Key -978903 sets it, and so does shift while auto caps is off. Most
	 * auto-caps paths check it first so that they do not undo a lock.
	 */
	boolean capsOn = false;
	/**
	 * True while a symbol or numeric sheet is shown. Delete then skips turning shift on when it
	 * empties the field.
	 */
	boolean isNumeric = false;
	boolean capsEnabled2 = false;
	boolean dictionaryWordNext = false;
	boolean symbolNext = false;

	/**
	 * Three-entry tables used for layoutType 2 to 4. Only entry 0 differs between the gap, right
	 * and left variants; entries 1 and 2 are the same plain English sheets in all of them.
	 */
	int[] keyboardLayouts = { R.xml.eng_gap_default_querty,
			R.xml.eng_default_querty1, R.xml.eng_default_querty2 };

	/**
	 * The caps tables supply rebuildKeyboardWithIcons for one-shot shift, and the capsOn tables
	 * supply refreshKeyboard for caps lock. Each is index-aligned with its plain table.
	 */
	int[] capsEngLayouts = { R.xml.caps_eng_gap_default_querty,
			R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2 };

	int[] capsOnEngLayouts = { R.xml.capson_eng_gap_default_querty,
			R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2 };

	int[] engRightLayouts = { R.xml.eng_right_default_querty,
			R.xml.eng_default_querty1, R.xml.eng_default_querty2 };

	int[] capsEngRightLayouts = { R.xml.caps_eng_right_default_querty,
			R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2 };

	int[] capsOnEngRightLayouts = { R.xml.capson_eng_right_default_querty,
			R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2 };

	// Left hand sided keyboard
	int[] engLeftLayouts = { R.xml.eng_left_default_querty,
			R.xml.eng_default_querty1, R.xml.eng_default_querty2 };

	int[] capsEngLeftLayouts = { R.xml.caps_eng_left_default_querty,
			R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2 };

	int[] capsOnEngLeftLayouts = { R.xml.capson_eng_left_default_querty,
			R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2 };

	/**
	 * The resource id arrays below each hold 12 entries, indexed by "tmpPos". A stored position
	 * outside 0..11 throws ArrayIndexOutOfBoundsException in the built-in theme branch, and that
	 * branch has no catch.
	 */
	// Drawable resource ids, one entry per theme
	private int[] deleteKeyIds = {
			2131230848, 2131230848, 2131230848,
			2131230848, 2131230848, 2131230848,
			2131230848, 2131230848, 2131230848,
			2131230848, 2131230848, 2131230848
	};

	private int[] spaceKeyIds = {
			2131230866, 2131230866, 2131230866,
			2131230866, 2131230866, 2131230866,
			2131230866, 2131230866, 2131230866,
			2131230866, 2131230866, 2131230866
	};

	private int[] spaceIcons = { R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10 };

	private int[] doneKeyIds = {
			2131230855, 2131230855, 2131230855,
			2131230855, 2131230855, 2131230855,
			2131230855, 2131230855, 2131230855,
			2131230855, 2131230855, 2131230855
	};

	private int[] shiftKeyIds = {
			2131230861, 2131230861, 2131230861,
			2131230861, 2131230861, 2131230861,
			2131230861, 2131230861, 2131230861,
			2131230861, 2131230861, 2131230861
	};

	private int[] specialKeyIds = {
			2131230863, 2131230863, 2131230863,
			2131230863, 2131230863, 2131230863,
			2131230863, 2131230863, 2131230863,
			2131230863, 2131230863, 2131230863
	};

	/**
	 * Top bar button images, one per built-in theme position. They are applied as button
	 * backgrounds and tinted when AdFlags.isColorCodeChanged is set. The art and gif tables repeat
	 * a single image for all twelve positions.
	 */
	private int[] menuPressIcons = { R.drawable.menupressxml10, R.drawable.menupressxml20, R.drawable.menupressxml30,
			R.drawable.menupressxml40, R.drawable.menupressxml50, R.drawable.menupressxml60,
			R.drawable.menupressxml70, R.drawable.menupressxml80, R.drawable.menupressxml90,
			R.drawable.menupressxml100, R.drawable.menupressxml110,R.drawable.menupressxml120};

	private int[] emojiPressIcons = { R.drawable.emojipressxml10, R.drawable.emojipressxml20, R.drawable.emojipressxml30,
			R.drawable.emojipressxml40, R.drawable.emojipressxml50, R.drawable.emojipressxml60,
			R.drawable.emojipressxml70, R.drawable.emojipressxml80, R.drawable.emojipressxml90,
			R.drawable.emojipressxml100, R.drawable.emojipressxml110,R.drawable.emojipressxml120};

	private int[] artPressIcons = { R.drawable.artpressxml10, R.drawable.artpressxml10, R.drawable.artpressxml10,
			R.drawable.artpressxml10, R.drawable.artpressxml10, R.drawable.artpressxml10,
			R.drawable.artpressxml10, R.drawable.artpressxml10, R.drawable.artpressxml10,
			R.drawable.artpressxml10, R.drawable.artpressxml10,R.drawable.artpressxml10};

	private int[] gifPressIcons = { R.drawable.gifpressxml10, R.drawable.gifpressxml10, R.drawable.gifpressxml10,
			R.drawable.gifpressxml10, R.drawable.gifpressxml10, R.drawable.gifpressxml10,
			R.drawable.gifpressxml10, R.drawable.gifpressxml10, R.drawable.gifpressxml10,
			R.drawable.gifpressxml10, R.drawable.gifpressxml10,R.drawable.gifpressxml10};

	private int[] searchPressIcons = { R.drawable.searchpressxml10,
			R.drawable.searchpressxml20, R.drawable.searchpressxml30, R.drawable.searchpressxml40, R.drawable.searchpressxml50,
			R.drawable.searchpressxml60, R.drawable.searchpressxml70, R.drawable.searchpressxml80, R.drawable.searchpressxml90,
			R.drawable.searchpressxml100, R.drawable.searchpressxml110, R.drawable.searchpressxml120 };

	private int[] closePressIcons = { R.drawable.closepressxml10,
			R.drawable.closepressxml20, R.drawable.closepressxml30, R.drawable.closepressxml40, R.drawable.closepressxml50,
			R.drawable.closepressxml60, R.drawable.closepressxml70, R.drawable.closepressxml80, R.drawable.closepressxml90,
			R.drawable.closepressxml100, R.drawable.closepressxml110, R.drawable.closepressxml120 };

	/**
	 * Top bar backgrounds per theme. Each gets AdFlags.topBgTransparency as its alpha before it is
	 * shown.
	 */
	private int[] topBgIcons = { R.drawable.top_bg10,
			R.drawable.top_bg20, R.drawable.top_bg30, R.drawable.top_bg40, R.drawable.top_bg50,
			R.drawable.top_bg60, R.drawable.top_bg70, R.drawable.top_bg80, R.drawable.top_bg90,
			R.drawable.top_bg100, R.drawable.top_bg110, R.drawable.top_bg120 };

	/**
	 * Key and popup backgrounds per theme. onCreateInputView casts the key entries to
	 * NinePatchDrawable, so each one must load as a nine-patch or the cast throws.
	 */
	private int[] pressedKeyIds = {
			2131232047, 2131232051, 2131232052,
			2131232053, 2131232054, 2131232055,
			2131232056, 2131232057, 2131232058,
			2131232048, 2131232049, 2131232050
	};

	private int[] keyIds = {
			2131232059, 2131232063, 2131232064,
			2131232065, 2131232066, 2131232067,
			2131232068, 2131232069, 2131232070,
			2131232060, 2131232061, 2131232062
	};

	private int[] popupBackgroundIds = {
			2131232196, 2131232200, 2131232201,
			2131232202, 2131232203, 2131232204,
			2131232205, 2131232206, 2131232207,
			2131232197, 2131232198, 2131232199
	};

	/**
	 * Reads keyColors[0] while the instance is constructed; static fields are already initialized
	 * by then, so this takes the first colour even before any theme is loaded.
	 * Starts as the first theme's text color (white) until a theme branch overrides it.
	 */
	int keyTextColor = PhotoSimpleIME.keyColors[0];
	/**
	 * Two-state toggle for the theme button: false means the next press opens the main menu, true
	 * means it closes it. onKey clears it, so after any key press the theme button opens the menu
	 * again.
	 */
	boolean emojiResetPending;
	// 現在の単語
	String currentWord;
	ArrayList<String> dynamicEmojis;
	private long lastClickTime;
	int hits;
	/**
	 * True after a swiped word has been committed. The next delete removes that whole word with
	 * its leading space, and SuggestionListTask is not started while it is set.
	 */
	boolean hasSuggestion;
	/**
	 * Listener for the theme button, built in the constructor and attached in onCreateInputView.
	 */
	View.OnClickListener clickListener;

	/**
	 * Per-language tables indexed by AdFlags.layoutIndex. The constructor fills each with 52
	 * entries in the same language order, so one index picks the same language in every table.
	 */
	int[] capsKeyboards;
	int[] capsOnKeyboards;
	int[] capsKeyboards3Key;
	int[] capsOnKeyboards3Key;
	int[] defaultKeyboards;
	int[] defaultKeyboards3Key;

	String preferredVoiceInput;
	/**
	 * Listener for taps on the candidate strip, attached by setupCandidateStrip.
	 */
	AdapterView.OnItemClickListener itemClickListener;
	Dialog dialog;
	/**
	 * Set when the main menu opens and cleared by each menu action. When the theme button closes
	 * the menu, it fades the keyboard in only if an action ran in between.
	 */
	boolean hasPendingUpdate;

	boolean wordInProgress;
	/**
	 * Text before the cursor, captured at each candidate pick.
	 */
	String previousText;
	/**
	 * The sheet on screen. Every layout switch replaces it and passes it to
	 * keyboardView.setKeyboard.
	 */
	private KeyboardSettings currentKeyboard;
	/**
	 * Set together with pendingText on delete, and cleared after a pick or a shake. While it is
	 * set, onShake replaces all the text before the cursor with pendingText.
	 */
	boolean dictionaryReady = false;
	/**
	 * This is true after a space or a picked suggestion, until the next key. A pick then appends
	 * the next word instead of replacing the typed one.
	 */
	boolean suggestionCommitted = false;
	boolean parallelExecution;
	/**
	 * Candidate list shown in the strip. The tasks replace it, the swipe task fills it from the
	 * predictor, and it may be null.
	 */
	ArrayList<String> suggestionWords;
	/**
	 * The constructor sets it to -1. A negative value makes performKeyFeedback use the view's
	 * haptic feedback instead of the vibrator.
	 */
	private long lastKeyTime;
	int suggestionCount;
	String lastWord;
	boolean dialogShown;
	/**
	 * checkVoiceInstalled sets this to whether the voice trigger reports an installed recognizer.
	 * showMainMenu recomputes it and hides the speak button while it is false. onStartInputView
	 * clears it for each input class it handles.
	 */
	boolean isMenuOpen;
	boolean stateFlag;
	View rootView;
	ImageButton searchButton;
	/**
	 * Three density-independent pixels converted to pixels. Panels that replace the keyboard take
	 * the keyboard height plus this value.
	 */
	int candidateHeightPx;
	/**
	 * Set for email fields in the first language. refreshKeyboard then picks the caps-lock sheet
	 * from KeyboardLayoutTable by layoutType, and onRelease skips swipe prediction.
	 */
	boolean isSymbolMode;
	// true while the alternate layouts are used instead of the arrays below
	boolean useCustomLayouts;
	/**
	 * Read by selectLayoutAndReset to decide whether the first language uses the alternate layout
	 * tables.
	 */
	boolean customLayoutsAvailable;
	Drawable enterKeyBackground;
	Drawable spaceKeyBackground;
	NinePatchDrawable keyNinePatch;
	RelativeLayout keyboardArea;
	// フェードアウトさせてから中身を消すパネル
	private RelativeLayout animatedPanel;
	private int[] iconIdsA = {
	        2131230855, 2131230855, 2131230855, 2131230855, 2131230855, 2131230855,
	        2131230855, 2131230855, 2131230855, 2131230855, 2131230855, 2131230855,
	};
	/**
	 * Every typed character clears this and the first delete after it sets it. As a result
	 * pendingText is captured once per run of deletes, before the first deletion.
	 */
	boolean isSpacePressed;
	NinePatchDrawable spacebarBackground;
	Drawable emojiButtonDrawable;
	/**
	 * True on API 16 and later, where setBackground is called instead of setBackgroundDrawable.
	 */
	boolean hasSetBackground;
	/**
	 * Toggle for key -5000: false means the next press opens the emoji area, true means it closes
	 * it.
	 */
	boolean isArtOpen;
	/**
	 * Selection mode of the editor sheet. Key -2254 toggles it, and most other editor keys clear
	 * it.
	 */
	boolean hasFocus;
	Drawable emojiBackground1;
	/**
	 * The swiped word committed last, so that delete knows how many characters to remove.
	 */
	String currentWord2;
	boolean autoCorrectOn;
	View previewView;
	/**
	 * While this is false, onStartInputView inflates a new input view on each start.
	 */
	boolean paralelExecutionLibraryFile;
	/**
	 * N-gram model, created again in each onStartInputView and loaded by NgramLoadTask.
	 * SuggestionTask asks it for successors and their counts.
	 */
	NgramModel dictionary;
	private RelativeLayout optionsLayout;
	private RelativeLayout menuLayout;
	RelativeLayout keyboardHeader;
	boolean optionsIsOpen = false;
	boolean handWriteIsOpen = false;
	String typedWordString;

    /**
     * Sets the initial word state, builds the theme-button and candidate listeners and the
     * 52-entry layout tables, and stores the instance in inputService. No views exist yet; the
     * listeners touch views only when they fire.
     */
    public PhotoSimpleIME() {
        new ArrayList<>();
        parallelExecution = false;
        currentWord = "";
        suggestionWords = null;
        lastKeyTime = -1L;
        suggestionCount = 6;
        emojiResetPending = false;
        // The theme button alternates between opening and closing the main menu, depending on
        // emojiResetPending. Both paths first hide the template frame and empty the option pad.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capsEnabled2 = false;
                setSuggestionPending(false);
                AdFlags.popupClosed = true;
                suggestionFrame.setVisibility(View.GONE);
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                }
                bottomBar.removeAllViews();
                // First press: triggerUpdateHint runs showMainMenu, and the flag then sends the
                // next press down the closing path.
                if (!emojiResetPending) {
                    hasPendingUpdate = true;
                    autoCapitalize = true;
                    triggerUpdateHint(PhotoSimpleIME.this);
                    emojiResetPending = true;
                } else {
                    // The key layout is rebuilt only if AdFlags reports a change while the
                    // popup was open. Otherwise the keyboard view keeps the layout it already has.
                    if (AdFlags.refreshKeyboard) {
                        triggerRefreshKeys(PhotoSimpleIME.this);
                        getKeyboardView(PhotoSimpleIME.this).setKeyboard(getCurrentKeyboard(PhotoSimpleIME.this));
                        getKeyboardView(PhotoSimpleIME.this).setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    }
                    emojiResetPending = false;
                    // The panel is hidden and emptied only in onAnimationEnd, so it stays visible
                    // while it fades out.
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_popup);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) { }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getSymbolBar(PhotoSimpleIME.this).setVisibility(View.GONE);
                            getSymbolBar(PhotoSimpleIME.this).removeAllViews();
                            keyboardContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) { }
                    });

                    getSymbolBar(PhotoSimpleIME.this).startAnimation(animation);
                    setLayoutFlag(PhotoSimpleIME.this, false);
                    // Menu actions clear hasPendingUpdate. The keyboard therefore fades in only
                    // when one of them ran after the menu opened; otherwise it simply becomes
                    // visible again.
                    if (!hasPendingUpdate) {
                        getKeyboardView(PhotoSimpleIME.this).setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    }
                    getKeyboardView(PhotoSimpleIME.this).setVisibility(View.VISIBLE);
                    getFooterBar(PhotoSimpleIME.this).setVisibility(View.GONE);
                }
                // Cleared on both paths, so a pending refresh is either used once or dropped.
                AdFlags.refreshKeyboard = false;
            }
        };
        capsKeyboards = new int[]{R.xml.caps_eng_default_querty0,
                R.xml.caps_eng_default_querty1,
                R.xml.caps_eng_default_querty2,
                R.xml.caps_arabic_default_querty7,
                R.xml.caps_bulgarian_default_querty4,
                R.xml.caps_catalan_default_querty12,
                R.xml.caps_croatian_default_querty17,
                R.xml.caps_czech_default_querty41,
                R.xml.caps_danish_default_querty13,
                R.xml.caps_dutch_default_querty23,
                R.xml.caps_dutch1_default_querty43,
                R.xml.caps_french_default_querty16,
                R.xml.caps_finnish_default_querty29,
                R.xml.caps_georgian_default_querty10,
                R.xml.caps_german_default_querty14,
                R.xml.caps_greek_default_querty3,
                R.xml.caps_hebrew_default_querty9,
                R.xml.caps_hindi_default_querty8,
                R.xml.caps_hun_default_querty21,
                R.xml.caps_indonesian_default_querty18,
                R.xml.caps_italian_default_querty19,
                R.xml.caps_japanese_default_querty39,
                R.xml.caps_korean_default_querty11,
                R.xml.caps_korean1_default_querty45,
                R.xml.caps_lithu_default_querty20,
                R.xml.caps_malay_default_querty22,
                R.xml.caps_norwe_default_querty24,
                R.xml.caps_persian_default_querty34,
                R.xml.caps_polish_default_querty25,
                R.xml.caps_portug_default_querty26,
                R.xml.caps_roman_default_querty27,
                R.xml.caps_russian_default_querty5,
                R.xml.caps_serbian_default_querty33,
                R.xml.caps_spanish_default_querty15,
                R.xml.caps_slovak_default_querty28,
                R.xml.caps_swedish_default_querty30,
                R.xml.caps_tagalog_default_querty31,
                R.xml.caps_thai_default_querty35,
                R.xml.caps_turkish_default_querty37,
                R.xml.caps_turkishfkey_default_querty42,
                R.xml.caps_ukrai_default_querty32,
                R.xml.caps_urdu_default_querty6,
                R.xml.caps_viet_default_querty40,
                R.xml.caps_chai1_default_querty36,
                R.xml.caps_chai2_default_querty38,
                R.xml.caps_chai3_default_querty44,
                R.xml.caps_belarusian_default_querty0,
                R.xml.caps_estonian_default_querty0,
                R.xml.caps_icelandic_default_querty0,
                R.xml.caps_kirghiz_default_querty0,
                R.xml.caps_latvian_default_querty0,
                R.xml.caps_macedonain_default_querty0};
        capsOnKeyboards = new int[]{R.xml.capson_eng_default_querty0,
                R.xml.capson_eng_default_querty1,
                R.xml.capson_eng_default_querty2,
                R.xml.capson_arabic_default_querty7,
                R.xml.capson_bulgarian_default_querty4,
                R.xml.capson_catalan_default_querty12,
                R.xml.capson_croatian_default_querty17,
                R.xml.capson_czech_default_querty41,
                R.xml.capson_danish_default_querty13,
                R.xml.capson_dutch_default_querty23,
                R.xml.capson_dutch1_default_querty43,
                R.xml.capson_french_default_querty16,
                R.xml.capson_finnish_default_querty29,
                R.xml.capson_georgian_default_querty10,
                R.xml.capson_german_default_querty14,
                R.xml.capson_greek_default_querty3,
                R.xml.capson_hebrew_default_querty9,
                R.xml.capson_hindi_default_querty8,
                R.xml.capson_hun_default_querty21,
                R.xml.capson_indonesian_default_querty18,
                R.xml.capson_italian_default_querty19,
                R.xml.capson_japanese_default_querty39,
                R.xml.capson_korean_default_querty11,
                R.xml.capson_korean1_default_querty45,
                R.xml.capson_lithu_default_querty20,
                R.xml.capson_malay_default_querty22,
                R.xml.capson_norwe_default_querty24,
                R.xml.capson_persian_default_querty34,
                R.xml.capson_polish_default_querty25,
                R.xml.capson_portug_default_querty26,
                R.xml.capson_roman_default_querty27,
                R.xml.capson_russian_default_querty5,
                R.xml.capson_serbian_default_querty33,
                R.xml.capson_spanish_default_querty15,
                R.xml.capson_slovak_default_querty28,
                R.xml.capson_swedish_default_querty30,
                R.xml.capson_tagalog_default_querty31,
                R.xml.capson_thai_default_querty35,
                R.xml.capson_turkish_default_querty37,
                R.xml.capson_turkishfkey_default_querty42,
                R.xml.capson_ukrai_default_querty32,
                R.xml.capson_urdu_default_querty6,
                R.xml.capson_viet_default_querty40,
                R.xml.capson_chai1_default_querty36,
                R.xml.capson_chai2_default_querty38,
                R.xml.capson_chai3_default_querty44,
                R.xml.capson_belarusian_default_querty0,
                R.xml.capson_estonian_default_querty0,
                R.xml.capson_icelandic_default_querty0,
                R.xml.capson_kirghiz_default_querty0,
                R.xml.capson_latvian_default_querty0,
                R.xml.capson_macedonain_default_querty0};
        // Layouts for the three-key variant in caps mode, index-aligned with the tables above.
        // Georgian (13) has no three-key layout, so the three-key tables hold its full one.
        capsKeyboards3Key = new int[]{R.xml.caps_eng_default_querty3key0,
                R.xml.caps_eng_default_querty3key1,
                R.xml.caps_eng_default_querty3key2,
                R.xml.caps_arabic_default_querty3key7,
                R.xml.caps_bulgarian_default_querty3key4,
                R.xml.caps_catalan_default_querty3key12,
                R.xml.caps_croatian_default_querty3key17,
                R.xml.caps_czech_default_querty3key41,
                R.xml.caps_danish_default_querty3key13,
                R.xml.caps_dutch_default_querty3key23,
                R.xml.caps_dutch1_default_querty3key43,
                R.xml.caps_french_default_querty3key16,
                R.xml.caps_finnish_default_querty3key29,
                R.xml.caps_georgian_default_querty10,
                R.xml.caps_german_default_querty3key14,
                R.xml.caps_greek_default_querty3key3,
                R.xml.caps_hebrew_default_querty3key9,
                R.xml.caps_hindi_default_querty3key8,
                R.xml.caps_hun_default_querty3key21,
                R.xml.caps_indonesian_default_querty3key18,
                R.xml.caps_italian_default_querty3key19,
                R.xml.caps_japanese_default_querty3key39,
                R.xml.caps_korean_default_querty3key11,
                R.xml.caps_korean1_default_querty3key45,
                R.xml.caps_lithu_default_querty3key20,
                R.xml.caps_malay_default_querty3key22,
                R.xml.caps_norwe_default_querty3key24,
                R.xml.caps_persian_default_querty3key34,
                R.xml.caps_polish_default_querty3key25,
                R.xml.caps_portug_default_querty3key26,
                R.xml.caps_roman_default_querty3key27,
                R.xml.caps_russian_default_querty3key5,
                R.xml.caps_serbian_default_querty3key33,
                R.xml.caps_spanish_default_querty3key15,
                R.xml.caps_slovak_default_querty3key28,
                R.xml.caps_swedish_default_querty3key30,
                R.xml.caps_tagalog_default_querty3key31,
                R.xml.caps_thai_default_querty3key35,
                R.xml.caps_turkish_default_querty3key37,
                R.xml.caps_turkishfkey_default_querty3key42,
                R.xml.caps_ukrai_default_querty3key32,
                R.xml.caps_urdu_default_querty3key6,
                R.xml.caps_viet_default_querty3key40,
                R.xml.caps_chai1_default_querty3key36,
                R.xml.caps_chai2_default_querty3key38,
                R.xml.caps_chai3_default_querty3key44,
                R.xml.caps_belarusian_default_querty3key0,
                R.xml.caps_estonian_default_querty3key0,
                R.xml.caps_icelandic_default_querty3key0,
                R.xml.caps_kirghiz_default_querty3key0,
                R.xml.caps_latvian_default_querty3key0,
                R.xml.caps_macedonain_default_querty3key0};
        capsOnKeyboards3Key = new int[]{R.xml.capson_eng_default_querty3key0,
                R.xml.capson_eng_default_querty3key1,
                R.xml.capson_eng_default_querty3key2,
                R.xml.capson_arabic_default_querty3key7,
                R.xml.capson_bulgarian_default_querty3key4,
                R.xml.capson_catalan_default_querty3key12,
                R.xml.capson_croatian_default_querty3key17,
                R.xml.capson_czech_default_querty3key41,
                R.xml.capson_danish_default_querty3key13,
                R.xml.capson_dutch_default_querty3key23,
                R.xml.capson_dutch1_default_querty3key43,
                R.xml.capson_french_default_querty3key16,
                R.xml.capson_finnish_default_querty3key29,
                R.xml.capson_georgian_default_querty10,
                R.xml.capson_german_default_querty3key14,
                R.xml.capson_greek_default_querty3key3,
                R.xml.capson_hebrew_default_querty3key9,
                R.xml.capson_hindi_default_querty3key8,
                R.xml.capson_hun_default_querty3key21,
                R.xml.capson_indonesian_default_querty3key18,
                R.xml.capson_italian_default_querty3key19,
                R.xml.capson_japanese_default_querty3key39,
                R.xml.capson_korean_default_querty3key11,
                R.xml.capson_korean1_default_querty3key45,
                R.xml.capson_lithu_default_querty3key20,
                R.xml.capson_malay_default_querty3key22,
                R.xml.capson_norwe_default_querty3key24,
                R.xml.capson_persian_default_querty3key34,
                R.xml.capson_polish_default_querty3key25,
                R.xml.capson_portug_default_querty3key26,
                R.xml.capson_roman_default_querty3key27,
                R.xml.capson_russian_default_querty3key5,
                R.xml.capson_serbian_default_querty3key33,
                R.xml.capson_spanish_default_querty3key15,
                R.xml.capson_slovak_default_querty3key28,
                R.xml.capson_swedish_default_querty3key30,
                R.xml.capson_tagalog_default_querty3key31,
                R.xml.capson_thai_default_querty3key35,
                R.xml.capson_turkish_default_querty3key37,
                R.xml.capson_turkishfkey_default_querty3key42,
                R.xml.capson_ukrai_default_querty3key32,
                R.xml.capson_urdu_default_querty3key6,
                R.xml.capson_viet_default_querty3key40,
                R.xml.capson_chai1_default_querty3key36,
                R.xml.capson_chai2_default_querty3key38,
                R.xml.capson_chai3_default_querty3key44,
                R.xml.capson_belarusian_default_querty3key0,
                R.xml.capson_estonian_default_querty3key0,
                R.xml.capson_icelandic_default_querty3key0,
                R.xml.capson_kirghiz_default_querty3key0,
                R.xml.capson_latvian_default_querty3key0,
                R.xml.capson_macedonain_default_querty3key0};
        defaultKeyboards = new int[]{R.xml.eng_default_querty0,
                R.xml.eng_default_querty1,
                R.xml.eng_default_querty2,
                R.xml.arabic_default_querty7,
                R.xml.bulgarian_default_querty4,
                R.xml.catalan_default_querty12,
                R.xml.croatian_default_querty17,
                R.xml.czech_default_querty41,
                R.xml.danish_default_querty13,
                R.xml.dutch_default_querty23,
                R.xml.dutch1_default_querty43,
                R.xml.french_default_querty16,
                R.xml.finnish_default_querty29,
                R.xml.georgian_default_querty10,
                R.xml.german_default_querty14,
                R.xml.greek_default_querty3,
                R.xml.hebrew_default_querty9,
                R.xml.hindi_default_querty8,
                R.xml.hun_default_querty21,
                R.xml.indonesian_default_querty18,
                R.xml.italian_default_querty19,
                R.xml.japanese_default_querty39,
                R.xml.korean_default_querty11,
                R.xml.korean1_default_querty45,
                R.xml.lithu_default_querty20,
                R.xml.malay_default_querty22,
                R.xml.norwe_default_querty24,
                R.xml.persian_default_querty34,
                R.xml.polish_default_querty25,
                R.xml.portug_default_querty26,
                R.xml.roman_default_querty27,
                R.xml.russian_default_querty5,
                R.xml.serbian_default_querty33,
                R.xml.spanish_default_querty15,
                R.xml.slovak_default_querty28,
                R.xml.swedish_default_querty30,
                R.xml.tagalog_default_querty31,
                R.xml.thai_default_querty35,
                R.xml.turkish_default_querty37,
                R.xml.turkishfkey_default_querty42,
                R.xml.ukrai_default_querty32,
                R.xml.urdu_default_querty6,
                R.xml.viet_default_querty40,
                R.xml.chai1_default_querty36,
                R.xml.chai2_default_querty38,
                R.xml.chai3_default_querty44,
                R.xml.belarusian_default_querty0,
                R.xml.estonian_default_querty0,
                R.xml.icelandic_default_querty0,
                R.xml.kirghiz_default_querty0,
                R.xml.latvian_default_querty0,
                R.xml.macedonain_default_querty0};
        defaultKeyboards3Key = new int[]{R.xml.eng_default_querty3key0,
                R.xml.eng_default_querty3key1,
                R.xml.eng_default_querty3key2,
                R.xml.arabic_default_querty3key7,
                R.xml.bulgarian_default_querty3key4,
                R.xml.catalan_default_querty3key12,
                R.xml.croatian_default_querty3key17,
                R.xml.czech_default_querty3key41,
                R.xml.danish_default_querty3key13,
                R.xml.dutch_default_querty3key23,
                R.xml.dutch1_default_querty3key43,
                R.xml.french_default_querty3key16,
                R.xml.finnish_default_querty3key29,
                R.xml.georgian_default_querty10,
                R.xml.german_default_querty3key14,
                R.xml.greek_default_querty3key3,
                R.xml.hebrew_default_querty3key9,
                R.xml.hindi_default_querty3key8,
                R.xml.hun_default_querty3key21,
                R.xml.indonesian_default_querty3key18,
                R.xml.italian_default_querty3key19,
                R.xml.japanese_default_querty3key39,
                R.xml.korean_default_querty3key11,
                R.xml.korean1_default_querty3key45,
                R.xml.lithu_default_querty3key20,
                R.xml.malay_default_querty3key22,
                R.xml.norwe_default_querty3key24,
                R.xml.persian_default_querty3key34,
                R.xml.polish_default_querty3key25,
                R.xml.portug_default_querty3key26,
                R.xml.roman_default_querty3key27,
                R.xml.russian_default_querty3key5,
                R.xml.serbian_default_querty3key33,
                R.xml.spanish_default_querty3key15,
                R.xml.slovak_default_querty3key28,
                R.xml.swedish_default_querty3key30,
                R.xml.tagalog_default_querty3key31,
                R.xml.thai_default_querty3key35,
                R.xml.turkish_default_querty3key37,
                R.xml.turkishfkey_default_querty3key42,
                R.xml.ukrai_default_querty3key32,
                R.xml.urdu_default_querty3key6,
                R.xml.viet_default_querty3key40,
                R.xml.chai1_default_querty3key36,
                R.xml.chai2_default_querty3key38,
                R.xml.chai3_default_querty3key44,
                R.xml.belarusian_default_querty3key0,
                R.xml.estonian_default_querty3key0,
                R.xml.icelandic_default_querty3key0,
                R.xml.kirghiz_default_querty3key0,
                R.xml.latvian_default_querty3key0,
                R.xml.macedonain_default_querty3key0};
        lastWord = "";
        // Handles a tap on the candidate strip. An ordinary word goes into the field and starts
        // next-word prediction. The "Touch to add" entry, a quoted word, or any pick while the
        // list offers "Touch to add" stores currentWord in AdFlags.dictionaryWords instead. Any
        // exception, for example from a missing input connection, is caught and only logged.
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    wordInProgress = false;
                    PhotoSimpleIME.keyboardEnabled = AdFlags.predictionEnabled;
                    dictionaryReady = false;
                    String itemAtPosition = (String) parent.getItemAtPosition(position);
                    // Nothing happens while currentWord is empty, not even the bar reset at the
                    // end.
                    if (!currentWord.equals("")) {
                        lastWord = currentWord;
                        // A quoted entry is the raw typed word that SuggestionListTask puts first
                        // when the dictionary lacks it. That entry and "Touch to add" both lead to
                        // the word-adding branches below.
                        if (!itemAtPosition.equals("Touch to add")
                                && (!itemAtPosition.startsWith("\"") || !itemAtPosition.endsWith("\""))) {
                            if (!suggestionWords.contains("Touch to add")) {
                                getCurrentInputConnection()
                                        .getExtractedText(new ExtractedTextRequest(), 0).text.toString().trim();
                                // A pick after typed letters deletes the typed word. After a space
                                // or a pick, suggestionCommitted is true and the pick is appended
                                // without deleting anything.
                                if (!suggestionCommitted) {
                                    CharSequence textBeforeCursor = getCurrentInputConnection()
                                            .getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    previousText = "" + textBeforeCursor;
                                    String trimmedBefore = ("" + textBeforeCursor).trim();
                                    StringBuilder builder;
                                    // Example: with "see you tomo" before the cursor, the part
                                    // from the last space is " tomo", 5 characters.
                                    // deleteSurroundingText removes those plus one character after
                                    // the cursor, and picking "tomorrow" commits " tomorrow", with
                                    // no trailing space in this branch.
                                    if (trimmedBefore.contains(" ")) {
                                        // Replace the last typed word with the picked suggestion
                                        getCurrentInputConnection()
                                                .deleteSurroundingText(trimmedBefore.substring(trimmedBefore.lastIndexOf(" "),
                                                        trimmedBefore.length()).length(), 1);
                                        builder = new StringBuilder();
                                        builder.append(" ");
                                        builder.append(itemAtPosition);
                                    } else {
                                        // Only one word typed: replace it and capitalize the suggestion
                                        getCurrentInputConnection()
                                                .deleteSurroundingText(trimmedBefore.length(), 1);
                                        // Example: the only text is "helo". Four characters before
                                        // the cursor and one after it are deleted, and a pick of
                                        // "hello" is committed as "Hello ", with a capital and a
                                        // trailing space. An empty pick throws in substring, and
                                        // the outer catch logs it.
                                        builder = new StringBuilder();
                                        builder.append(itemAtPosition.substring(0, 1).toUpperCase());
                                        builder.append(itemAtPosition.substring(1, itemAtPosition.length()));
                                        builder.append(" ");
                                    }
                                    String replacement = builder.toString();
                                    getCurrentInputConnection().commitText(replacement, 1);
                                    // Marks the pick, so a second tap appends instead of
                                    // replacing. onKey clears the mark at the next key.
                                    suggestionCommitted = true;
                                } else {
                                    CharSequence textBeforeCursor = getCurrentInputConnection()
                                            .getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    previousText = "" + textBeforeCursor;
                                    // This path adds a leading space only when earlier text
                                    // already contains a space and does not end with one, so a
                                    // first word is not preceded by a blank nor a word by two.
                                    String toCommit = ("" + textBeforeCursor).trim().contains(" ")
                                            && !previousText.endsWith(" ") ? " " + itemAtPosition
                                            : itemAtPosition;
                                    getCurrentInputConnection().commitText(toCommit, 1);
                                }
                                currentWord = "";
                                // EmojiPairs.values and keys are read by the same index. A displayed
                                // form is mapped back to its base word, using the last match if
                                // the word appears more than once.
                                if (EmojiPairs.values.contains(itemAtPosition.trim())) {
                                    int lastIndexOf = EmojiPairs.values.lastIndexOf(itemAtPosition.trim());
                                    itemAtPosition = EmojiPairs.keys.get(lastIndexOf);
                                }
                                // The base word becomes the seed for SuggestionTask, which
                                // predicts words that follow it.
                                currentWord = itemAtPosition.trim();
                                // With the template list open and text recorded, lastCommittedText
                                // becomes the whole field text unless it already contains it. The
                                // list is then filtered by that text's last sentence.
                                if (suggestionAdapter != null && suggestionFrame.getVisibility() == View.VISIBLE
                                        && lastCommittedText.length() > 0) {
                                    suggestionList.setVisibility(View.VISIBLE);
                                    artPanel.setVisibility(View.GONE);
                                    if (!lastCommittedText.contains((String) inputService.getCurrentInputConnection()
                                            .getExtractedText(new ExtractedTextRequest(), 0).text)) {
                                        lastCommittedText = (String) inputService.getCurrentInputConnection()
                                                .getExtractedText(new ExtractedTextRequest(), 0).text;
                                    }
                                    suggestionAdapter.getFilter().filter(getTrailingSentence(PhotoSimpleIME.this));
                                }
                                // Both paths return before the bar reset at the end, so the strip
                                // stays up for the coming predictions.
                                if (AdFlags.useAsyncApply) {
                                    new SuggestionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                    return;
                                }
                                new SuggestionTask().execute(new Void[0]);
                                return;
                            }
                            // Reached when the strip offers "Touch to add", meaning
                            // SuggestionListTask found no match. Picking the shown word then adds
                            // the lower-cased currentWord to the user dictionary once.
                            if (!AdFlags.dictionaryWords.contains(currentWord.toLowerCase())) {
                                AdFlags.dictionaryWords.add(currentWord.toLowerCase());
                            }
                            Toast.makeText(getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG)
                                    .show();
                            currentWord = "";
                            candidatesLayout.setVisibility(View.GONE);
                        } else {
                            // A quoted word or "Touch to add" adds the lower-cased currentWord to
                            // the shown list and to the dictionary. The list add throws when
                            // suggestionWords is null, and that is ignored.
                            if (!AdFlags.dictionaryWords.contains(currentWord.toLowerCase())) {
                                try {
                                    suggestionWords.add(currentWord.toLowerCase());
                                } catch (Exception ignored) {}
                            }
                            AdFlags.dictionaryWords.add(currentWord.toLowerCase());
                            Toast.makeText(getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG)
                                    .show();
                            currentWord = "";
                            candidatesLayout.setVisibility(View.GONE);
                        }
                        // Reached only by the word-adding branches. Since they hid the strip just
                        // before, the main bar takes its place.
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.d("ExtractedText:", "NullPointerException Error");
                }
            }
        };
        dialog = null;
        dialogShown = false;
        // Later static code reaches this instance through inputService.
        inputService = this;
    }

    /**
     * Builds the main menu from a layout and shows it in animatedPanel at the keyboard view's
     * current height, after hiding the option pad, the language list and the emoji area. Each
     * button clears hasPendingUpdate, then opens an activity, switches a panel or loads a sheet.
     */
    private void showMainMenu() {
        View view = getLayoutInflater().inflate(
                R.layout.menu_poup_kb_green, null);
        // Language: replaces the menu with the language list through openKeyboardPanel.
        view.findViewById(R.id.btnLanguage).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        triggerOpenKeyboardPanel(PhotoSimpleIME.this);
                        hasPendingUpdate = false;
                    }
                });
        // Theme: opens PhotoListThemeActivity marked as launched from the keyboard, then empties
        // the menu panel.
        view.findViewById(R.id.btnTheme).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        hasPendingUpdate = false;
                        Intent intent = new Intent(getApplicationContext(), PhotoListThemeActivity.class);
                        intent.putExtra("fromKbd", true);
                        intent.addFlags(335577088);
                        startActivity(intent);
                        getSymbolBar(PhotoSimpleIME.this).removeAllViews();
                    }
                });
        // Fonts: opens PhotoFontLoadActivity with the same launch flags as the other entries.
        view.findViewById(R.id.btnFonts).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        hasPendingUpdate = false;
                        Intent intent = new Intent(getApplicationContext(), PhotoFontLoadActivity.class);
                        intent.addFlags(335577088);
                        intent.putExtra("fontflg", true);
                        startActivity(intent);
                    }
                });
        // Edit: loads the editor sheet, hides every other panel, drops key icons and sets
        // AdFlags.editorMode. The literals 8 and 0 here and below are the values of View.GONE and
        // View.VISIBLE.
        view.findViewById(R.id.btnEdit).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        hasPendingUpdate = false;
                        candidatesLayout.setVisibility(8);
                        bottomBarLayout.setVisibility(0);
                        if (keyboardContainer.getVisibility() == 0) {
                            keyboardContainer.setVisibility(8);
                        }
                        getFooterBar(PhotoSimpleIME.this).setVisibility(8);
                        getNumberBar(PhotoSimpleIME.this).removeView(emojiPanel);
                        getNumberBar(PhotoSimpleIME.this).removeView(emojiList);
                        getSymbolBar(PhotoSimpleIME.this).setVisibility(8);
                        bottomBar.setVisibility(8);
                        getKeyboardView(PhotoSimpleIME.this).setVisibility(0);
                        setCurrentKeyboard(
                                PhotoSimpleIME.this,
                                new KeyboardSettings(getApplicationContext(),
                                        R.xml.editor, keyCount, 1));
                        setLayoutFlag(PhotoSimpleIME.this, true);
                        getKeyboardView(PhotoSimpleIME.this)
                                .setKeyboard(
                                        getCurrentKeyboard(PhotoSimpleIME.this));
                        AdFlags.editorMode = true;
                        hasPendingUpdate = false;
                    }
                });
        // Template: hides the menu and emoji panels and opens the template list through
        // showSuggestions. autoCapitalize is cleared, which also stops key previews. Any exception
        // is ignored.
        view.findViewById(R.id.btnTemplate).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            hasPendingUpdate = false;
                            setSuggestionPending(false);
                            autoCapitalize = false;
                            getFooterBar(PhotoSimpleIME.this).setVisibility(8);
                            getNumberBar(PhotoSimpleIME.this).removeView(
                                    emojiPanel);
                            getNumberBar(PhotoSimpleIME.this).removeView(
                                    emojiList);
                            getSymbolBar(PhotoSimpleIME.this).setVisibility(8);
                            artPanel.setVisibility(8);
                            triggerShowSuggestions(PhotoSimpleIME.this);
                        } catch (Exception e) {
                        }
                    }
                });
        // Speak: starts voice recognition with the fixed language tag that getCurrentWord returns
        // from getVoiceLanguage. A failure shows an error toast.
        view.findViewById(R.id.btnSpeak).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            getVoiceTrigger(PhotoSimpleIME.this)
                                    .startVoiceRecognition(getCurrentWord(PhotoSimpleIME.this));
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // Layout: replaces the menu with the number grid from showNumberGrid.
        view.findViewById(R.id.btnLayout).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        triggerResetState(PhotoSimpleIME.this);
                    }
                });
        // Settings: opens AnimeKeyboardSettingActivity with backflg set, then empties the menu
        // panel.
        view.findViewById(R.id.btnSetting).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        hasPendingUpdate = false;
                        Intent intent = new Intent(getApplicationContext(), AnimeKeyboardSettingActivity.class);
                        intent.addFlags(335577088);
                        intent.putExtra("backflg", true);
                        startActivity(intent);
                        getSymbolBar(PhotoSimpleIME.this).removeAllViews();
                    }
                });
        // The voice check runs before the visibility test below, so isMenuOpen is current when the
        // speak button is hidden.
        checkVoiceInstalled();
        if (!isMenuOpen) {
            view.findViewById(R.id.btnSpeak).setVisibility(8);
        }
        if (bottomBar.getVisibility() == 0)
            bottomBar.setVisibility(8);
        bottomBar.removeAllViews();
        if (keyboardContainer.getVisibility() == 0)
            keyboardContainer.setVisibility(8);
        bottomLayout.setVisibility(8);
        animatedPanel.setVisibility(0);
        animatedPanel.removeAllViews();
        animatedPanel.setGravity(3);
        // Width -1 matches the parent. The height copies the keyboard view, so the menu covers the
        // keyboard's area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                keyboardView.getHeight());
        animatedPanel.setLayoutParams(params);
        animatedPanel.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
        animatedPanel.addView(view);
        // Marks the menu as open with no action taken yet. The theme button's closing path reads
        // this.
        hasPendingUpdate = true;
    }


    /**
     * Chooses the layout table by AdFlags.layoutType (0 to 4) and indexes it with
     * AdFlags.layoutIndex. The English tables hold only three entries, so for types 2 to 4 the
     * index must be 0 to 2, or the array access throws. Any other type leaves currentKeyboard
     * unchanged.
     */
    private void createKeyboard() {
        if (AdFlags.layoutType == 0)
            currentKeyboard = new KeyboardSettings(this,
                    defaultKeyboards[AdFlags.layoutIndex], keyCount, 0);
        else if (AdFlags.layoutType == 1)
            currentKeyboard = new KeyboardSettings(this,
                    defaultKeyboards3Key[AdFlags.layoutIndex], keyCount, 0);
        else if (AdFlags.layoutType == 2)
            currentKeyboard = new KeyboardSettings(this,
                    keyboardLayouts[AdFlags.layoutIndex], keyCount, 0);
        else if (AdFlags.layoutType == 3)
            currentKeyboard = new KeyboardSettings(this,
                    engRightLayouts[AdFlags.layoutIndex], keyCount, 0);
        else if (AdFlags.layoutType == 4)
            currentKeyboard = new KeyboardSettings(this,
                    engLeftLayouts[AdFlags.layoutIndex], keyCount, 0);
    }

    /**
     * The number of choices offered depends on AdFlags.layoutIndex: five for index 0, one for
     * the listed indices, and two for all others. The panel height covers both the keyboard and
     * the candidate bar, so the grid overlays both.
     */
    private void showNumberGrid() {
        // Hides the keyboard and fills animatedPanel with a framed grid of numbered layout
        // choices.
        keyboardView.setVisibility(8);
        animatedPanel.removeAllViews();
        LinearLayout contentView1 = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -1);
        params1.setMargins(10, 0, 10, 15);
        contentView1.setGravity(17);
        contentView1.setBackgroundResource(R.drawable.popup_box_bg);
        contentView1.setLayoutParams(params1);
        // The grid has three columns, so five labels take two rows.
        GridView grid = new GridView(getApplicationContext());
        grid.setNumColumns(3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, LinearLayout.LayoutParams.WRAP_CONTENT);
        grid.setLayoutParams(params);
        grid.setVerticalSpacing(15);
        ArrayList<String> gridData = new ArrayList<String>();
        if (AdFlags.layoutIndex == 0) {
            gridData.add("1");
            gridData.add("2");
            gridData.add("3");
            gridData.add("4");
            gridData.add("5");
        } else if (AdFlags.layoutIndex == 3 || AdFlags.layoutIndex == 13 || AdFlags.layoutIndex == 17 || AdFlags.layoutIndex == 21 || AdFlags.layoutIndex == 22 || AdFlags.layoutIndex == 23 || AdFlags.layoutIndex == 27 || AdFlags.layoutIndex == 32 || AdFlags.layoutIndex == 37 || AdFlags.layoutIndex == 41 || AdFlags.layoutIndex == 42 || AdFlags.layoutIndex == 43 || AdFlags.layoutIndex == 44 || AdFlags.layoutIndex == 45) {
            gridData.add("1");
        } else {
            gridData.add("1");
            gridData.add("2");
        }
        LayoutPickerAdapter adapter = new LayoutPickerAdapter(getApplicationContext(), gridData);
        grid.setAdapter(adapter);
        contentView1.addView(grid);
        contentView1.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() + candidateHeightPx);
        animatedPanel.setLayoutParams(params3);
        animatedPanel.setBackgroundDrawable(null);
        animatedPanel.setVisibility(0);
        animatedPanel.addView(contentView1);
    }

    /**
     * The emoji button goes through onKey(-5000), so it shares the open and close toggle of the
     * emoji key. onKey does not read the key-code array; the array only fills the listener
     * signature.
     */
    private void setupEmojiButton() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestionFrame.setVisibility(8);
                hasPendingUpdate = false;
                onKey(-5000, new int[]
                        {-1, -1, -1, -1, -1, -1, -1,
                                -1, -1, -1, -1, -1});
            }
        });
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Walks the current keys and drops the icon of keys with codes -978903 and -2264,
     * KEYCODE_SHIFT (-1), space (32), KEYCODE_DELETE (-5) and KEYCODE_DONE (-4). Keys -6003,
     * -6002, -2831 and -2830 are left as they are, and so is every other key.
     */
    private void clearKeyIcons(boolean flag) {
        List allkeys = currentKeyboard.getKeys();
        Iterator iterator = allkeys.iterator();
        do {
            if (!iterator.hasNext())
                break;
            Keyboard.Key empName = (Keyboard.Key) iterator.next();
            final String codeStr = "" + empName.codes[0];
            int codeInt = Integer.parseInt(codeStr);
            if (codeInt != -978903 && codeInt != -2264 && codeInt != -1 && codeInt != 32) {
                if (codeInt == -6003 || codeInt == -6002 || codeInt == -2831 || codeInt == -2830)
                    empName.label = empName.label;
                else if (codeInt == -5 || codeInt == -4)
                    empName.icon = null;
            } else {
                empName.icon = null;
            }
        } while (true);
    }

    /**
     * Turns shift on only when the text s is empty, meaning the next typed letter starts fresh
     * input, and only if auto-caps is enabled in AdFlags. shiftPending is set so shift can be
     * dropped again after that letter.
     */
    private void enableShiftIfEmpty(String s, char primaryCode) {
        if (s.length() > 0)
            return;
        if (AdFlags.autoCapsEnabled) {
            shiftPending = true;
            capsEnabled = false;
            AdFlags.shifted = true;
            keyboardView.setShifted(true);
            keyboardView.invalidate();
        }
    }

    /**
     * Deletes one character before the cursor, or two when they form a surrogate pair. Example: an
     * emoji stored as a high and a low surrogate sits before the cursor. The low half is not a
     * letter, control, digit or high surrogate, but it is defined, so the character before it is
     * read, found to be a high surrogate, and both are deleted. With nothing before the cursor,
     * charAt throws and nothing is deleted.
     */
    private void deleteLastCharacter() {
        try {
            InputConnection ic = getCurrentInputConnection();
            char alpha = ic.getTextBeforeCursor(1, 0).charAt(0);
            String msg = null;
            if (Character.isLetter(alpha))
                msg = "isLetter";
            else if (Character.isISOControl(alpha))
                msg = "isIsoCHar";
            else if (Character.isDigit(alpha))
                msg = "isDigit";
            else if (Character.isHighSurrogate(alpha))
                msg = "isHigh Surrogate";
            else if (Character.isDefined(alpha)) {
                Log.d("main", "isDefined");
                alpha = ic.getTextBeforeCursor(2, 0).charAt(0);
                if (Character.isHighSurrogate(alpha)) {
                    Log.d("main", "isEmoji");
                    ic.deleteSurroundingText(2, 0);
                    return;
                }
            }
            if (msg != null)
                Log.d("main", msg);
            ic.deleteSurroundingText(1, 0);

        } catch (Exception e) {
        }
    }

    /**
     * Language tag handed to voice recognition through getCurrentWord.
     */
    private String getVoiceLanguage() {

        return "en-US";
    }

    /**
     * Wires the template-add, close, layout and search buttons, sets up the candidate strip and
     * stores the static bars, looking views up in rootView. It sets listeners on closeButton and
     * searchButton, so onCreateInputView must find those buttons before calling it.
     */
    private void setupViews(View view) {
        artPanel = (RelativeLayout) rootView.findViewById(R.id.templateLayout);
        ((ImageButton) rootView.findViewById(R.id.addTemplate))
                .setOnClickListener(new View.OnClickListener() {
                    // Saves the typed text as a template. Example: lastCommittedText "Hi. Bye now"
                    // is deleted from the field by its 11 characters. The last sentence "Bye now."
                    // and the full "Hi. Bye now." are added and saved under "templates". A space
                    // is committed and the record is cleared.
                    public void onClick(View view) {
                        // If the bar is hidden, the strip is first emptied and swapped back for
                        // the bar.
                        if (bottomBarLayout.getVisibility() == 8) {
                            candidatesLayout.setVisibility(8);
                            suggestionWords = null;
                            suggestionWords = new ArrayList<String>();
                            candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), suggestionWords, candidateOffset, candidateStrip.getWidth()));
                            bottomBarLayout.setVisibility(0);
                        }
                        // Drops one leading space so that the deleted length matches the text as
                        // typed after the separating space. With nothing typed there is no
                        // template to add.
                        if (lastCommittedText.startsWith(" "))
                            lastCommittedText = lastCommittedText.substring(1, lastCommittedText.length());
                        if (lastCommittedText.isEmpty())
                            return;
                        // Deletion happens before the period is appended, so the count matches the
                        // text in the field.
                        inputService.getCurrentInputConnection().deleteSurroundingText(lastCommittedText.length(), 0);
                        prefEditor = prefs.edit();
                        // Taken before the period is appended, so it receives its own period
                        // below.
                        String templateText = getTrailingSentence(PhotoSimpleIME.this);
                        if (!lastCommittedText.substring(lastCommittedText.length() - 1, lastCommittedText.length()).equals("?") && !lastCommittedText.substring(lastCommittedText.length() - 1, lastCommittedText.length()).equals(".")) {
                            lastCommittedText = lastCommittedText + ".";
                            templateText = templateText + ".";
                        }
                        AdFlags.templates.add(templateText.trim());
                        Set<String> set = new HashSet<String>();
                        AdFlags.templates.add(lastCommittedText);
                        // The flag makes the next typed character start a fresh lastCommittedText.
                        setSuggestionPending(true);
                        suggestionFrame.setVisibility(8);
                        suggestionList.setVisibility(0);
                        set.addAll(AdFlags.templates);
                        prefEditor.putStringSet("templates", set);
                        prefEditor.commit();
                        // This adapter wraps AdFlags.templates itself, while showSuggestions wraps
                        // a copy.
                        suggestionAdapter = new SuggestionAdapter(getApplicationContext(), AdFlags.templates);
                        suggestionList.setAdapter(suggestionAdapter);
                        suggestionList.setTextFilterEnabled(true);
                        getCurrentInputConnection().commitText(" ", 1);
                        lastCommittedText = "";
                        Toast.makeText(getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
                    }
                });
        // Sets candidatesLayout and the strip before bottomBarLayout is looked up below.
        setupCandidateStrip();
        animatedPanel = (RelativeLayout) rootView.findViewById(R.id.customMenulay);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.customText_option_pad);
        // Closing hides the input window, closes the keyboard view, and stops any active session
        // in ShakeDetector. It also clears pendingText so that no text carries over.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hasPendingUpdate = false;
                requestHideSelf(0);
                getKeyboardView(PhotoSimpleIME.this).closing();
                // Stops the detector only if it is registered.
                if (ShakeDetector.isRegistered())
                    ShakeDetector.stop();
                pendingText = "";
            }
        });
        ((ImageButton) rootView.findViewById(R.id.setKeyboardLay1Btn))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        selectDefaultLayout();
                    }
                });
        ((ImageButton) rootView.findViewById(R.id.setKeyboardLay2Btn))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        selectAlternateLayout();
                    }
                });
        hapticListener = HapticVibrator.getInstance(this);
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        bottomBarLayout = (LinearLayout) rootView.findViewById(R.id.mainMenuLay);
        // Search: hides the template frame and opens PhotoSearchGoogleActivity unless
        // AdFlags.searchActive is set.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestionFrame.setVisibility(8);
                autoCapitalize = true;
                hasPendingUpdate = false;
                if (!AdFlags.searchActive) {
                    Intent intent = new Intent(getApplicationContext(), PhotoSearchGoogleActivity.class);
                    intent.addFlags(268468224);
                    intent.putExtra("fontflg", true);
                    startActivity(intent);
                }
            }
        });
        suggestionFrame = (FrameLayout) rootView.findViewById(R.id.fl_template);
    }

    /**
     * Sets keyCount from the saved height for the current orientation, where -1 means no saved
     * value. Example: in portrait, a screen 1920 pixels high with no saved height gives 640. It
     * also turns prediction back on through keyboardEnabled; onStartInputView may clear that again
     * for the field.
     */
    private void computeKeyboardHeight() {

        WindowManager windowManager = (WindowManager) getApplicationContext()
                .getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyCount = AdFlags.keyboardHeight;

            if (AdFlags.keyboardHeight == -1)
                keyCount = (int) ((displayMetrics.heightPixels) / 3);

        } else {

            keyCount = AdFlags.keyboardHeightLand;

            // Landscape fallback is half the screen, for example 1080 px gives 540. It is also
            // cached in AdFlags.defaultLandscapeHeight.
            if (AdFlags.keyboardHeightLand == -1)
                keyCount = AdFlags.defaultLandscapeHeight = (int) ((displayMetrics.heightPixels) / 2);

        }
        AdFlags.prepareDimensions(getApplicationContext(), 40);

        keyboardEnabled = true;

        // Converted from 3 dp, so the pixel value depends on screen density.
        candidateHeightPx = DensityUtils.dpToPx(getApplicationContext(), 3.0F);

    }

    /***************************************************************
     * CANDIDATE STRIP CLICK LISTENER AND LANGUAGE LIST
     ******************************************************************/

    private void bindLanguageList(View rootView) {

        // Attaches the language adapter and aligns shift with the text before the cursor. With
        // caps lock on, shift is marked pending. With an uppercase letter before the cursor and
        // auto caps on, it sends a shift press that turns one-shot shift on. With an empty field,
        // charAt throws and the shifted sheet is loaded.
        isNumeric = false;

        candidateList = (ListView) rootView.findViewById(R.id.keyboardlang);

        if (AdFlags.languageAdapter != null)
            candidateList.setAdapter(AdFlags.languageAdapter);
        try {

            if (capsOn) {

                shiftPending = true;
                capsEnabled = true;

            } else if (!capsOn) {

                // At the start of the field there is no character, so charAt throws and the catch
                // below takes over.
                char ch = getCurrentInputConnection()
                        .getTextBeforeCursor(1, 0).charAt(0);
                if (Character.isLetter(ch) && Character.isUpperCase(ch)
                        && AdFlags.autoCapsEnabled) {
                    capsEnabled = false;
                    shiftPending = false;

                    onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                            -1, -1, -1 });

                }

            }
        } catch (Exception e) {
            if (!capsOn) {
                shiftPending = true;
                capsEnabled = false;
                rebuildKeyboardWithIcons();
            }

        }

    }
    /**
     * *************************************************************
     * LOADING THE DICTIONARY OF THE SELECTED LANGUAGE
     ***************************************************************/

    private void loadUserDictionary() {
        // Loads the word list of AdFlags.selectedLangName in the background if its file exists. Any
        // failure, including a null language, is swallowed and no dictionary is loaded.
        File dictFile;
        String locale = null;
        String dictPath = null;

        try {

            locale = AdFlags.selectedLangName;

            // Example: "English(UK)" becomes "English" and "en.lang" becomes "en". The path is
            // then the storage path plus "/dictionaries/English.txt" or "/dictionaries/en.txt".
            if (locale.contains("(")) {

                locale = locale.substring(0, locale.indexOf("(", 0));

            } else if (locale.indexOf(".", 0) >= 0)
                locale = locale.substring(0, locale.indexOf(".", 0));

            dictPath = AdFlags.storagePath + "/dictionaries/" + locale + ".txt";

            dictFile = new File(dictPath);

            Log.d("main","file exist? "+dictFile.exists()+"  FilePAth: "+dictFile.getAbsolutePath());
            if (dictFile.exists()) {

                DictionaryLoadTask dictionaryLoadTask = new DictionaryLoadTask(
                        getApplicationContext());

                // DictionaryLoadTask reads the file on AsyncTask's default executor.
                dictionaryLoadTask.execute(dictFile);

            }

        } catch (Exception e) {

        }
    }

    /***************************************************************
     * COMMITTING A SUGGESTED WORD
     ******************************************************************/

    public static void commitSuggestion(String word) {

        // Static entry point for a chosen word. It deletes the AdFlags.filterPrefix letters before
        // the cursor, commits the word with a trailing space and refreshes lastCommittedText. It
        // swaps the strip for the bar and clears isThemeLoaded first. Any exception is swallowed.
        try {

            if (bottomBarLayout.getVisibility() == View.GONE) {
                candidatesLayout.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
            }

            String commitWord = word;
            isThemeLoaded = false;
            autoCapitalize = true;
            inputService.getCurrentInputConnection().deleteSurroundingText(
                    AdFlags.filterPrefix.length(), 0);

            AdFlags.filterPrefix = "";

            // The first letter is upper-cased where a sentence starts: at the start of the text or
            // after a "." or "?". An empty word throws here after the typed word was already
            // deleted, so nothing is committed.
            if (inputService.getCurrentInputConnection()
                    .getTextBeforeCursor(Integer.MAX_VALUE, 0).toString()
                    .trim().matches("(?s)(.*[.?])?"))
                commitWord = word.substring(0, 1).toUpperCase()
                        + word.substring(1, word.length());

            // Example: with "Hi there. " before the cursor, the trimmed text ends in a period, so
            // "ok" is committed as "Ok ". With "Hi there" it stays "ok ". An empty text also
            // matches.
            inputService.getCurrentInputConnection().commitText(
                    commitWord + " ", 1);

            // The record becomes the whole field text unless it already contains it.
            if (!lastCommittedText.contains((String) inputService
                    .getCurrentInputConnection()
                    .getExtractedText(new ExtractedTextRequest(), 0).text))
                lastCommittedText = (String) inputService
                        .getCurrentInputConnection()
                        .getExtractedText(new ExtractedTextRequest(), 0).text;

            suggestionFrame.setVisibility(View.GONE);

        } catch (Exception e) {

        }

    }

    /**
     * Maps delete, done, space and every other key to four separate AudioManager sound effects and
     * plays them at AdFlags.soundVolume. A volume of exactly 0 plays nothing.
     */
    private void playKeySound(int primaryCode) {
        if (!AdFlags.keySoundEnabled)
            return;
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                primaryCode = 7;
                break;
            case Keyboard.KEYCODE_DONE:
                primaryCode = 8;
                break;
            case 32:
                primaryCode = 6;
                break;
            default:
                primaryCode = 5;
                break;
        }
        if (AdFlags.soundVolume != 0.0)
            audioManager.playSoundEffect(primaryCode, AdFlags.soundVolume);
    }

    private void showSuggestions() {

        try {
            // Captures the field text before the suggestion panel opens. The list is filled from a
            // copy of AdFlags.templates, so later changes to that list do not reach the
            // adapter.
            lastCommittedText = (String) inputService
                    .getCurrentInputConnection()
                    .getExtractedText(new ExtractedTextRequest(), 0).text;
            suggestionFrame.setVisibility(View.VISIBLE);

            // The letters sheet is reloaded so that the template list opens over the base layout.
            createKeyboard();
            keyboardView.setKeyboard(currentKeyboard);
            suggestionList = (ListView) rootView.findViewById(R.id.list_view);

            suggestionAdapter = new SuggestionAdapter(getApplicationContext(),
                    new ArrayList<String>(AdFlags.templates));
            suggestionList.setAdapter(suggestionAdapter);
            suggestionList.setTextFilterEnabled(true);
        } catch (Exception e) {

        }

    }

    /***************************************************************
     * HORIZONTAL(CANDIDATE) LIST HERE
     ******************************************************************/

    private void setupCandidateStrip() {

        // Looks up the strip container and the strip and shows the strip. The divider is added
        // only when AdFlags.showDivider is set, although its width is always set. Taps go to
        // itemClickListener.
        candidatesLayout = (LinearLayout) rootView
                .findViewById(R.id.hintword);

        candidateStrip = (HorizontalListView) rootView
                .findViewById(R.id.horizontalListView1);

        candidateStrip.setVisibility(View.VISIBLE);

        Drawable divider = getResources().getDrawable(R.drawable.divider);

        if (AdFlags.showDivider)
            candidateStrip.setDivider(divider);

        candidateStrip.setDividerWidth(2);

        candidateStrip.setOnItemClickListener(itemClickListener);

    }

    /***************************************************************
     * OPENS THE LANGUAGE PANEL IN PLACE OF THE KEYBOARD
     ******************************************************************/

    private void openKeyboardPanel() {

        // Shows the language list in place of the keyboard. It refreshes the second-layout button
        // and the shift state first. Only with AdFlags.panelMode 0 does the list container replace
        // the keyboard, sized like the emoji area; pending shift is then dropped.
        updateLay2Button();

        bindLanguageList(rootView);

        if (animatedPanel.getVisibility() == View.VISIBLE)
            animatedPanel.setVisibility(View.GONE);

        if (AdFlags.panelMode == 0) {
            keyboardContainer.setVisibility(View.VISIBLE);

            keyboardContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, (keyboardView.getHeight()
                    + candidateHeightPx)));

            keyboardContainer.setAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.fadein));

            keyboardView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            shiftPending = false;
        }

    }

    /**
     * These static accessors take the instance as a parameter so that anonymous classes and static
     * code can reach private members. Several names differ from what they do: triggerResetState
     * shows the number grid, and getCurrentWord returns the voice language tag.
     */
    static Map getWordFrequencies(PhotoSimpleIME ime) {
        return ime.wordFrequencies;
    }

    private String getLastSentence() {
        String lastSentence = lastCommittedText.trim();

        if (lastCommittedText.contains(".") || lastCommittedText.contains("?")) {

            if (lastCommittedText.lastIndexOf(".", lastCommittedText.length() - 1) > lastCommittedText
                    .lastIndexOf("?", lastCommittedText.length() - 1))

                lastSentence = lastCommittedText.substring(
                        lastCommittedText.lastIndexOf(".",
                                lastCommittedText.length() - 1) + 1,
                        lastCommittedText.length()).trim();
            else
                lastSentence = lastCommittedText.substring(
                        lastCommittedText.lastIndexOf("?",
                                lastCommittedText.length() - 1) + 1,
                        lastCommittedText.length()).trim();

        }

        lastSentence = lastSentence.trim();
        return lastSentence;

    }

    /**
     * Returns bottomLayout, the emoji area.
     */
    static RelativeLayout getFooterBar(PhotoSimpleIME ime) {
        return ime.bottomLayout;
    }

    /**
     * Stores in isMenuOpen whether the voice trigger reports a recognizer. onCreate registers a
     * listener that runs this again whenever the voice IME's enabled state changes.
     */
    private void checkVoiceInstalled() {

        if (voiceTrigger.isInstalled()) {
            isMenuOpen = true;
            voiceTrigger.isEnabled();
        } else {
            isMenuOpen = false;
        }
    }

    static KeyboardSettings getCurrentKeyboard(PhotoSimpleIME ime) {
        return ime.currentKeyboard;
    }

    static PhotoMyKeypadKeyboardView getKeyboardView(PhotoSimpleIME ime) {
        return ime.keyboardView;
    }

    static VoiceRecognitionTrigger getVoiceTrigger(PhotoSimpleIME ime) {
        return ime.voiceTrigger;
    }

    /**
     * Returns animatedPanel, which holds the main menu or the number grid.
     */
    static RelativeLayout getSymbolBar(PhotoSimpleIME ime) {
        return ime.animatedPanel;
    }

    /**
     * Returns contents1Layout, from which the menu buttons remove the emoji views.
     */
    static RelativeLayout getNumberBar(PhotoSimpleIME ime) {
        return ime.contents1Layout;
    }

    static void setWordFrequencies(PhotoSimpleIME ime, Map map) {
        ime.wordFrequencies = map;
    }

    static void setCurrentKeyboard(PhotoSimpleIME ime,
                                   KeyboardSettings currentKeyboard) {
        ime.currentKeyboard = currentKeyboard;
    }

    static void rebuildKeyboardFor(PhotoSimpleIME ime) {
        ime.rebuildKeyboard();
    }

    /**
     * Rebuilds currentKeyboard through createKeyboard without setting it on the view; callers do
     * that themselves.
     */
    static void triggerRefreshKeys(PhotoSimpleIME ime) {
        ime.createKeyboard();
    }

    static void triggerResetState(PhotoSimpleIME ime) {
        ime.showNumberGrid();
    }

    static void triggerUpdateHint(PhotoSimpleIME ime) {
        ime.showMainMenu();
    }

    static void setLayoutFlag(PhotoSimpleIME ime, boolean flag) {
        ime.clearKeyIcons(flag);
    }

    static void triggerClearInput(PhotoSimpleIME ime) {
        ime.deleteLastCharacter();
    }

    static String getCurrentWord(PhotoSimpleIME ime) {
        return ime.getVoiceLanguage();
    }

    static void triggerShowSuggestions(PhotoSimpleIME ime) {
        ime.showSuggestions();
    }

    static String getTrailingSentence(PhotoSimpleIME ime) {
        return ime.getLastSentence();
    }

    static void triggerOpenKeyboardPanel(PhotoSimpleIME ime) {
        ime.openKeyboardPanel();
    }

    static void triggerCheckVoice(PhotoSimpleIME ime) {
        ime.checkVoiceInstalled();
    }

    /**
     * Sets isThemeLoaded. True makes the next typed character restart lastCommittedText.
     */
    static void setSuggestionPending(boolean flag) {
        isThemeLoaded = flag;
    }

    /**
     * Reloads the unshifted keyboard for AdFlags.layoutType and AdFlags.layoutIndex. An index outside 0
     * to 4 leaves currentKeyboard and the view unchanged, but icons are still cleared.
     */
    private void rebuildKeyboard() {
        KeyboardSettings keyboard;
        // Alternate layouts are picked by layoutType alone and layoutIndex is ignored.
        if (useCustomLayouts) {
            keyboard = new KeyboardSettings(this,
                    KeyboardLayoutTable.plainLayouts[AdFlags.layoutType], keyCount, 0);
            currentKeyboard = keyboard;
            keyboardView.setKeyboard(keyboard);
        } else {
            int layout = AdFlags.layoutType;
            if (layout == 0) {
                keyboard = new KeyboardSettings(this,
                        defaultKeyboards[AdFlags.layoutIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 1) {
                keyboard = new KeyboardSettings(this,
                        defaultKeyboards3Key[AdFlags.layoutIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 2) {
                keyboard = new KeyboardSettings(this,
                        keyboardLayouts[AdFlags.layoutIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 3) {
                keyboard = new KeyboardSettings(this,
                        engRightLayouts[AdFlags.layoutIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 4) {
                keyboard = new KeyboardSettings(this,
                        engLeftLayouts[AdFlags.layoutIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            }
        }
        clearKeyIcons(false);
        keyboardView.invalidateAllKeys();
    }

    /**
     * Loads the one-shot shift sheet for the current type and language from the caps tables, or
     * from KeyboardLayoutTable.capsLayouts by layoutType when useCustomLayouts is set. Shift under
     * auto caps, Enter, full stop and an empty field after returning to letters all call it. A
     * layoutType outside 0 to 4 keeps the old sheet.
     */
    private void rebuildKeyboardWithIcons() {
        KeyboardSettings keyboard;
        if (useCustomLayouts) {
            keyboard = new KeyboardSettings(this,
                    KeyboardLayoutTable.capsLayouts[AdFlags.layoutType], keyCount, 0);
            currentKeyboard = keyboard;
            keyboardView.setKeyboard(keyboard);
        } else {
            int layout = AdFlags.layoutType;
            if (layout == 0) {
                keyboard = new KeyboardSettings(this,
                        capsKeyboards[AdFlags.layoutIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 1) {
                keyboard = new KeyboardSettings(this,
                        capsKeyboards3Key[AdFlags.layoutIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 2) {
                keyboard = new KeyboardSettings(this,
                        capsEngLayouts[AdFlags.layoutIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 3) {
                keyboard = new KeyboardSettings(this,
                        capsEngRightLayouts[AdFlags.layoutIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 4) {
                keyboard = new KeyboardSettings(this,
                        capsEngLeftLayouts[AdFlags.layoutIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            }
        }
        // drop the icons of the special, shift, space, delete and done keys
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            int code = Integer.parseInt("" + key.codes[0]);
            if (code != -978903 && code != -2264 && code != -1 && code != 32) {
                if (code == -6003 || code == -6002 || code == -2831 || code == -2830) {
                    key.label = key.label;
                    continue;
                }
                if (code != -5 && code != -4) {
                    continue;
                }
            }
            key.icon = null;
        }
        keyboardView.invalidateAllKeys();
    }

    /**
     * The select methods switch to layout 0 to 4, persist the index under "flg_lang_change" and
     * re-apply auto caps. capsOn is cleared first, so the shift press depends only on
     * AdFlags.autoCapsEnabled.
     */
    public void selectDefaultLayout() {
        // Unlike the other select methods, this one sends no -2830 first, so here the sheet is
        // reloaded only by the shift press under auto caps. Trace: shiftPending is false, the
        // press flips it to true, and rebuildKeyboardWithIcons loads the type-0 shifted sheet.
        hasPendingUpdate = false;
        capsOn = false;
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        AdFlags.layoutType = 0;
        if (!capsOn && AdFlags.autoCapsEnabled) {
            capsEnabled = false;
            shiftPending = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1 });
        }
        prefEditor.putInt("flg_lang_change", 0);
        prefEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

    /**
     * Type 1 uses the three-key tables. Under auto caps, the shift press after the type change
     * loads the type-1 shifted sheet.
     */
    public void selectAlternateLayout() {
        hasPendingUpdate = false;
        capsOn = false;
        // Key -2830 is sent before layoutType changes, so it still acts on the previous layout.
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1 });
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        AdFlags.layoutType = 1;
        if (!capsOn && AdFlags.autoCapsEnabled) {
            capsEnabled = false;
            shiftPending = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1 });
        }
        prefEditor.putInt("flg_lang_change", 1);
        prefEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

    /**
     * Same sequence for type 2, the gap tables.
     */
    public void selectGapLayout() {
        hasPendingUpdate = false;
        capsOn = false;
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1 });
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        AdFlags.layoutType = 2;
        if (!capsOn && AdFlags.autoCapsEnabled) {
            capsEnabled = false;
            shiftPending = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1 });
        }
        prefEditor.putInt("flg_lang_change", 2);
        prefEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

    /**
     * Same sequence for type 3, the right-hand tables.
     */
    public void selectRightLayout() {
        hasPendingUpdate = false;
        capsOn = false;
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1 });
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        AdFlags.layoutType = 3;
        if (!capsOn && AdFlags.autoCapsEnabled) {
            capsEnabled = false;
            shiftPending = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1 });
        }
        prefEditor.putInt("flg_lang_change", 3);
        prefEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

    /**
     * Same sequence for type 4, the left-hand tables.
     */
    public void selectLeftLayout() {
        hasPendingUpdate = false;
        capsOn = false;
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1 });
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        AdFlags.layoutType = 4;
        if (!capsOn && AdFlags.autoCapsEnabled) {
            capsEnabled = false;
            shiftPending = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1 });
        }
        prefEditor.putInt("flg_lang_change", 4);
        prefEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

    /**
     * Switches to type 0 for the current language, using the alternate tables only for language 0
     * when customLayoutsAvailable is set. It reloads letters with -2830 after the type change and
     * empties the candidate list. Both auto-caps branches send the same shift press; without auto
     * caps that press toggles caps lock through shiftToggled.
     */
    public void selectLayoutAndReset() {
        hasPendingUpdate = false;
        keyboardView.initPaints();
        capsOn = false;
        int page = AdFlags.layoutIndex;
        if (page != 0) {
            useCustomLayouts = false;
        } else if (page == 0 && customLayoutsAvailable) {
            useCustomLayouts = true;
        }
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        AdFlags.layoutType = 0;
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1 });
        if (!capsOn) {
            boolean autoCaps = AdFlags.autoCapsEnabled;
            capsEnabled = false;
            shiftPending = false;
            if (autoCaps) {
                onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                        -1, -1, -1 });
            } else {
                onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                        -1, -1, -1 });
            }
        }
        prefEditor.putInt("flg_lang_change", 0);
        prefEditor.commit();
        // suggestionWords may be null. The exception then also skips the bar swap.
        try {
            suggestionWords.clear();
            candidatesLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }


    /**
     * Maps panel numbers 0 to 4 to the matching select method, fading the menu panel out and then
     * emptying it. Other numbers return without touching the panel.
     */
    public void hidePanel(int panel) {
        switch (panel) {
            case 0:
                animatedPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                selectDefaultLayout();
                break;
            case 1:
                animatedPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                selectAlternateLayout();
                break;
            case 2:
                animatedPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                selectGapLayout();
                break;
            case 3:
                animatedPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                selectRightLayout();
                break;
            case 4:
                animatedPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                selectLeftLayout();
                break;
            default:
                return;
        }
        animatedPanel.removeAllViews();
    }

    /**
     * キーボードの種類によって
     * レイアウト切り替えボタンの表示非表示を変更する。
     */
    public void updateLay2Button(){
        // showNumberGrid uses the same index list for its single-choice case, so the second-layout
        // button is hidden for those languages and shown again for the others.
        if(AdFlags.layoutIndex==3
                ||AdFlags.layoutIndex==13
                ||AdFlags.layoutIndex==17
                ||AdFlags.layoutIndex==21
                ||AdFlags.layoutIndex==22
                ||AdFlags.layoutIndex==23
                ||AdFlags.layoutIndex==27
                ||AdFlags.layoutIndex==32
                ||AdFlags.layoutIndex==37
                ||AdFlags.layoutIndex==41
                ||AdFlags.layoutIndex==42
                ||AdFlags.layoutIndex==43
                ||AdFlags.layoutIndex==44
                ||AdFlags.layoutIndex==45
        ){
            rootView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
        }else if(rootView.findViewById(R.id.setKeyboardLay2Btn).getVisibility()==View.GONE){
            rootView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
        }
    }

    // 保留中の単語をコミットします。入力フィールドに表示されている現在の組成テキストを置き換えます。
    @Override
    public void onShake(float force) {
        // Restores pendingText, the text saved before a run of deletes, when it is not empty.
        // Example: after typing "hello world", three deletes leave "hello wo". The first delete
        // saved "hello world" and set dictionaryReady, so a shake deletes the 8 characters and
        // commits "hello world". Errors are swallowed.
        if (!pendingText.equals("")) {
            try {
                CharSequence extracted = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text; // gets text field text

                CharSequence original = ""; // an empty string
                if (extracted.toString().contains(" ")) {
                    original = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0); // gets text field text before cursor
                }

                // Deletes, before the cursor, as many characters as the whole field holds.
                getCurrentInputConnection().deleteSurroundingText(extracted.toString().length(), 0); // removes text typed thus far

                String finalCommit;
                if (dictionaryReady || !original.toString().contains(" ")) {
                    finalCommit = pendingText;
                } else {
                    // Without dictionaryReady, the text up to the last space before the cursor is
                    // kept and pendingText follows it after a space.
                    int index = original.toString().lastIndexOf(" ");
                    String before = original.toString().substring(0, index); // get text before space
                    finalCommit = before + " " + pendingText;
                }
                // A newCursorPosition of 0 places the cursor at the start of the committed text,
                // as InputConnection.commitText defines it.
                getCurrentInputConnection().commitText(finalCommit, 0);

                dictionaryReady = false;

                pendingText = "";
                isSpacePressed = false;
            } catch (Exception e) {
            }
        }
    }


    /**
     * Runs after a character has been committed, so the text before the cursor already includes
     * it. Enter, period and comma end the word and swap the strip for the bar. Space marks
     * suggestionCommitted and starts next-word prediction. Any other key starts completion of the
     * word being typed.
     */
    public void updateComposingWord(int primaryCode, InputConnection finalConnection) {
        currentWord = "";
        CharSequence before = finalConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);

        if (before != null) {
            String input = before.toString();

            switch (primaryCode) {
                case 10: // enter
                case 46: // period
                case 44: // comma
                    AdFlags.inputStarted = true;
                    if(AdFlags.predictionEnabled) {
                        candidatesLayout.setVisibility(View.GONE);
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 32: // space
                    suggestionCommitted = true;
                    if(AdFlags.predictionEnabled) {
                        candidatesLayout.setVisibility(View.VISIBLE);
                        bottomBarLayout.setVisibility(View.GONE);
                    }
                    if(AdFlags.predictionEnabled) {
                        String cursor = input.trim().toLowerCase(); // convert to lowercase for dictionary search

                        if (cursor.contains(" ")) {
                            int index = cursor.lastIndexOf(" ");
                            currentWord = cursor.substring(index + 1, cursor.length());
                        } else {
                            currentWord = cursor;
                        }

                        currentWord = currentWord.trim();

                        // One lookup is started per space, and only when suggestions are enabled.
                        // With useAsyncApply set, tasks may run in parallel instead of one after
                        // another.
                        SuggestionTask sugTask = new SuggestionTask();
                        if(AdFlags.useAsyncApply) {
                            sugTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            sugTask.execute();
                        }
                    }
                    break;
                default: // letters and symbols beside period or comma
                    AdFlags.inputStarted = true;

                    if (input.contains(" ")) {
                        int index = input.lastIndexOf(" ");
                        currentWord = input.substring(index + 1, input.length());
                    } else {
                        currentWord = input;
                    }

                    currentWord = currentWord.trim();

                    if(AdFlags.predictionEnabled) {
                        candidatesLayout.setVisibility(View.VISIBLE);
                        bottomBarLayout.setVisibility(View.GONE);
                    }

                    // Skipped right after a swipe commit, whose own candidates stay in the strip.
                    if (!hasSuggestion && currentWord.length() >= 1) {
                        SuggestionListTask task = new SuggestionListTask();
                        if(AdFlags.useAsyncApply) {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            task.execute();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * 候補アダプタがあり候補枠が表示されていたら
     * パネルを表示して候補リストを隠す。
     */
    public void showSuggestionsList(){
        if (suggestionAdapter != null) {
            if (suggestionFrame.getVisibility() == View.VISIBLE) {
                artPanel.setVisibility(View.VISIBLE); // 文字・絵文字パネルを見せます
                suggestionList.setVisibility(View.GONE); // 予知のリストを切る
            }
        }
    }

    // onAccelerometerリスナー
    @Override
    public void onAccelerometer(float x, float y, float vX) {
    }

    /**
     * 値が負ならビュー標準の触覚フィードバック、
     * そうでなければその値でフィードバックを掛ける。
     */
    public void performKeyFeedback(){
        // onPress calls this when AdFlags.hapticEnabled is set. The -1 from the constructor
        // selects the view's feedback.
        if(lastKeyTime<0){
            if(keyboardView !=null){
                keyboardView.performHapticFeedback(3, 2);
            }
        }else {
            if(hapticListener !=null){
                hapticListener.vibrate(lastKeyTime);
            }
        }
    }

    /**
     * InputMethod 用のサービスクラスの開始
     * 音声入力の有効状態の変化を受信
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("InputMethodServiceSimpleIME", "#onCreate");

        // The listener recomputes isMenuOpen through checkVoiceInstalled when the voice IME's
        // enabled state changes. onDestroy unregisters it.
        voiceTrigger = new VoiceRecognitionTrigger(this);
        voiceTrigger.register(new VoiceRecognitionTrigger.Listener() {
            @Override
            public void onVoiceImeEnabledStatusChange() {
                triggerCheckVoice(PhotoSimpleIME.this);
            }
        });
    }

    /**
     * Resets per-session state, picks the theme and builds the view. The theme branch must run
     * before the key views are set up, because applyDrawables at the end reads the drawables and color
     * it fills in.
     */
    @Override
    public View onCreateInputView() {
        composing = false;
        suggestionCommitted = false;
        // Settings are loaded before any AdFlags field is read below.
        AdFlags.loadSettings(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hasSetBackground = true;
        }

        // The user dictionary is loaded only while AdFlags.dictionaryWords is empty, so later
        // views reuse it.
        if (AdFlags.dictionaryWords.size() < 1) {
            loadUserDictionary();
        }

        // keyCount must be known before createKeyboard builds the sheet.
        computeKeyboardHeight();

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
        // Each new view discards any text saved for onShake.
        pendingText = "";

        AdFlags.showSuggestions = true;
        lastCommittedText = "";
        this.emojiResetPending = false;

        dismissDialog();

        // prefs and its editor are created once and reused by later views.
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences(AllPreferenceKeys.PREF_KEY, 0);
            prefEditor = prefs.edit();
        }

        AdFlags.onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);

        rootView = getLayoutInflater().inflate(R.layout.mykeypad_green10, null);
        LinearLayout topBar = rootView.findViewById(R.id.llTopBg);
        
        ImageButton themeButton = rootView.findViewById(R.id.btnTheme);
        themeButton.setOnClickListener(clickListener);

        closeButton = rootView.findViewById(R.id.closeImeButton);
        emojiButton = rootView.findViewById(R.id.btn_emoji);
        searchButton = rootView.findViewById(R.id.btn_Search);
        bottomLayout = rootView.findViewById(R.id.emojiLayout);
        
        // currentKeyboard is built here, before the key view is found, and is set on the view at
        // the end.
        createKeyboard();

        Log.d("main", "onlineThemeSelected: " + AdFlags.onlineThemeSelected);

        if (!AdFlags.onlineThemeSelected) {
            // Built-in theme from bundled resources
            int calcColorIndex = prefs.getInt("theme_no", 0);
            int finalThemeIndex = prefs.getInt("folderPosition", 0);
            // folderNumber is one more than the saved folder position.
            AdFlags.folderNumber = finalThemeIndex + 1;
            Integer.parseInt(AdFlags.folderNumber + "" + calcColorIndex);

            int tmpPos = prefs.getInt("tmpPos", 0);
            AdFlags.themePosition = tmpPos;
            // The theme position also becomes candidateOffset for the strip adapters.
            candidateOffset = tmpPos;
            getResources().getDrawable(shiftKeyIds[tmpPos]);
            
            getResources().getDrawable(specialKeyIds[tmpPos]);
            getResources().getDrawable(spaceKeyIds[tmpPos]);
            getResources().getDrawable(spaceIcons[tmpPos]);
            getResources().getDrawable(doneKeyIds[tmpPos]);
            getResources().getDrawable(deleteKeyIds[tmpPos]);

            themeButtonDrawable = getResources().getDrawable(menuPressIcons[tmpPos]);
            emojiButtonDrawable = getResources().getDrawable(emojiPressIcons[tmpPos]);
            getResources().getDrawable(artPressIcons[tmpPos]);
            gifButtonDrawable = getResources().getDrawable(gifPressIcons[tmpPos]);
            searchButtonDrawable = getResources().getDrawable(searchPressIcons[tmpPos]);
            closeButtonDrawable = getResources().getDrawable(closePressIcons[tmpPos]);
            topBarBackground = getResources().getDrawable(topBgIcons[tmpPos]);
            topBarBackground.setAlpha(AdFlags.topBgTransparency);

            // hasSetBackground chooses the newer call on API 16 and later.
            if (hasSetBackground) {
                topBar.setBackground(topBarBackground);
            } else {
                topBar.setBackgroundDrawable(topBarBackground);
            }

            // The key text colour comes from keyColors at the same position.
            keyTextColor = keyColors[tmpPos];

            keyPressedBackground = (NinePatchDrawable) getResources().getDrawable(pressedKeyIds[tmpPos]);
            keyBackground = (NinePatchDrawable) getResources().getDrawable(keyIds[tmpPos]);
            shiftKeyBackground = (NinePatchDrawable) getResources().getDrawable(shiftKeyIds[tmpPos]);
            specialKeyBackground = (NinePatchDrawable) getResources().getDrawable(specialKeyIds[tmpPos]);
            spacebarBackground = (NinePatchDrawable) getResources().getDrawable(spaceKeyIds[tmpPos]);
            deleteKeyBackground = (NinePatchDrawable) getResources().getDrawable(deleteKeyIds[tmpPos]);
            doneKeyBackground = (NinePatchDrawable) getResources().getDrawable(doneKeyIds[tmpPos]);
            popupBackground = getResources().getDrawable(popupBackgroundIds[tmpPos]);
            // The arrow-key backgrounds are the same fixed drawables for every theme.
            leftKeyBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.btn);
            rightKeyBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.ba);
            upKeyBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.qkey_right);
            downKeyBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.qkey1_right);

            // With a custom colour chosen, the top bar buttons are tinted with AdFlags.textColor
            // in SRC_IN mode, which keeps each image's shape and replaces its colour.
            if (AdFlags.isColorCodeChanged) {
                closeButtonDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
                themeButtonDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
                searchButtonDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
                emojiButtonDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
                gifButtonDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
            }

            if (hasSetBackground) {
                themeButton.setBackground(themeButtonDrawable);
                emojiButton.setBackground(emojiButtonDrawable);
                searchButton.setBackground(searchButtonDrawable);
                closeButton.setBackground(closeButtonDrawable);
            } else {
                themeButton.setBackgroundDrawable(themeButtonDrawable);
                emojiButton.setBackgroundDrawable(emojiButtonDrawable);
                searchButton.setBackgroundDrawable(searchButtonDrawable);
                closeButton.setBackgroundDrawable(closeButtonDrawable);
            }
        } else { // Online theme loaded from files
            // Files are read from a "theme" folder named with the index under AdFlags.themeDir.
            // Example: index 3 gives themeDir + "/theme3/".
            String themePath = AdFlags.themeDir;
            int themeIndex = AdFlags.themeIndex;
            try {
                String themeDir = themePath + "/theme" + themeIndex + "/";
                Bitmap pressedBitmap, unpressedBitmap;
                String pressedKeyPath, unpressedKeyPath, popupPath;

                // Example: 160 dpi takes the mdpi files and 480 takes the xxhdpi ones. Any
                // unlisted density, such as 420, falls back to xhdpi.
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
                // ARGB_8888 keeps full colour and alpha in the decoded key images.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                pressedBitmap = BitmapFactory.decodeFile(pressedKeyPath, options);
                keyPressedBackground = NinePatchLoader.create(getResources(), pressedBitmap, null);
                unpressedBitmap = BitmapFactory.decodeFile(unpressedKeyPath, options);
                keyBackground = NinePatchLoader.create(getResources(), unpressedBitmap, null);

                // Only the letter-key and popup backgrounds come from the theme folder. The shift,
                // special, space, delete and done keys use the first built-in theme's drawables.
                shiftKeyBackground = (NinePatchDrawable) getResources().getDrawable(shiftKeyIds[0]);
                specialKeyBackground = (NinePatchDrawable) getResources().getDrawable(specialKeyIds[0]);
                spacebarBackground = (NinePatchDrawable) getResources().getDrawable(spaceKeyIds[0]);
                deleteKeyBackground = (NinePatchDrawable) getResources().getDrawable(deleteKeyIds[0]);
                doneKeyBackground = (NinePatchDrawable) getResources().getDrawable(doneKeyIds[0]);
                // Key text uses AdFlags.textColor for downloaded themes.
                keyTextColor = AdFlags.textColor;
                Bitmap popupBitmap = BitmapFactory.decodeFile(popupPath, options);
                popupBackground = NinePatchLoader.create(getResources(), popupBitmap, null);
                leftKeyBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.btn);
                rightKeyBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.ba);
                upKeyBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.qkey_right);
                downKeyBackground = (NinePatchDrawable) getResources().getDrawable(R.drawable.qkey1_right);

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
                // Each top bar button gets a state list that shows the pressed image while pressed
                // and the unpressed one otherwise. The gif button is built from the art images.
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

                if (AdFlags.isColorCodeChanged) {
                    closeDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
                    menuDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
                    artDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
                    searchDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
                    emojiDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
                    gifDrawable.setColorFilter(new PorterDuffColorFilter(AdFlags.textColor, PorterDuff.Mode.SRC_IN));
                }

                topBarBackground = Drawable.createFromPath(themeDir + "top_bg.png");
                topBarBackground.setAlpha(AdFlags.topBgTransparency);
                if (hasSetBackground) {
                    topBar.setBackground(topBarBackground);
                    themeButton.setBackground(menuDrawable);
                    emojiButton.setBackground(emojiDrawable);
                    searchButton.setBackground(searchDrawable);
                    closeButton.setBackground(closeDrawable);
                } else {
                    topBar.setBackgroundDrawable(topBarBackground);
                    themeButton.setBackgroundDrawable(menuDrawable);
                    emojiButton.setBackgroundDrawable(emojiDrawable);
                    searchButton.setBackgroundDrawable(searchDrawable);
                    closeButton.setBackgroundDrawable(closeDrawable);
                }
            } catch (Exception e) {
                // Fall back to the default built-in theme and rebuild the view
                AdFlags.onlineThemeSelected = false;
                // Any exception in the downloaded-theme branch, for example from a theme file that
                // cannot be read, lands here. The prefs are reset to the first built-in theme, and
                // onCreateInputView runs again, now through the built-in branch. That nested call
                // rebuilds rootView and the theme fields, and this call then carries on below with
                // them.
                prefEditor.putBoolean("onlineThemeSelected", false);
                AdFlags.applyTheme(getApplicationContext(), 0);
                prefEditor.putBoolean("isSelectedAll", false);
                prefEditor.putBoolean("staticTheme", true);
                prefEditor.putString("selectedTheme", "0kitty1/kitty1 1.png");
                prefEditor.putString("folderName", "0kitty1");
                prefEditor.putInt("folderPosition", 0);
                prefEditor.putString("packName", getPackageName());
                prefEditor.putBoolean("isFirst", false);
                prefEditor.putInt("textColorCode", -11129856);
                prefEditor.putInt("tmpPos", 0);
                // On API 11 and later the reset is saved with apply, which writes in the
                // background, and the async flag also applies to later tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    AdFlags.useAsyncApply = true;
                }
                if (AdFlags.useAsyncApply) {
                    prefEditor.apply();
                } else {
                    prefEditor.commit();
                }
                onCreateInputView();
            }
        }

        keyViewMap = new HashMap<>();
        this.hasFocus = false;
        AdFlags.attachService(this);
        isNumeric = false;
        // Shift starts off for a new view.
        shiftPending = false;

        contentsLayout = rootView.findViewById(R.id.contents);
        contents1Layout = rootView.findViewById(R.id.contents1);
        keyboardView = rootView.findViewById(R.id.keyboard);
        keyboardContainer = rootView.findViewById(R.id.keyboardly);

        // setupViews needs closeButton and searchButton from above and keyboardView from just
        // before.
        setupViews(rootView);
        setupEmojiButton();

        // Orientation 1 is portrait. A chosen colour takes precedence over the saved image, and a
        // missing image leaves the layout's own background.
        if (getResources().getConfiguration().orientation == 1) {
            if (AdFlags.isPortraitBgColorChanged) {
                contentsLayout.setBackgroundColor(AdFlags.bgColor);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image.png");
                if (bitmap != null) {
                    contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        } else if (AdFlags.isLandscapeBgColorChanged) {
            contentsLayout.setBackgroundColor(AdFlags.bgColor);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image_land.png");
            if (bitmap != null) {
                contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        // Same icon removal as clearKeyIcons, applied to the new sheet before it is shown.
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

        // Both key states get AdFlags.keyTransparency as alpha before they go to the view.
        keyPressedBackground.setAlpha(AdFlags.keyTransparency);
        keyBackground.setAlpha(AdFlags.keyTransparency);
        keyboardView.applyDrawables(keyPressedBackground, keyBackground, keyTextColor, spacebarBackground, shiftKeyBackground, specialKeyBackground, deleteKeyBackground, doneKeyBackground, popupBackground, leftKeyBackground, rightKeyBackground, upKeyBackground, downKeyBackground);
        // The view's own background is replaced with an empty bitmap drawable.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        // setKeyboard comes after applyDrawables, so the first draw already uses the theme.
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();

        return rootView;
    }

    /**
     * Unregisters the voice listener added in onCreate, stops shake detection if it is running,
     * and drops any text saved for onShake.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceTrigger != null) {
            voiceTrigger.unregister(this);
        }
        if (ShakeDetector.isRegistered()) {
            ShakeDetector.stop();
        }
        pendingText = "";
    }

    /**
     * Reapplies the colour or image background for the current orientation each time the system
     * asks whether to show the view. A rotation or a settings change thus takes effect without a
     * new view.
     */
    @Override
    public boolean onEvaluateInputViewShown() {
        if (rootView != null) {
            if (getResources().getConfiguration().orientation == 1) {
                if (AdFlags.isPortraitBgColorChanged) {
                    contentsLayout.setBackgroundColor(AdFlags.bgColor);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image.png");
                    if (bitmap != null) {
                        contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            } else if (AdFlags.isLandscapeBgColorChanged) {
                contentsLayout.setBackgroundColor(AdFlags.bgColor);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(AdFlags.getStorageDir(getApplicationContext()) + "/keyboard_image_land.png");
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

	/**
	 * Handles one key code from the view. Negative custom codes switch sheets, toggle panels or
	 * run editor commands. Shift and the letters keys may call onKey again for a shift press. Any
	 * other code is committed as a character. Every key first clears suggestionCommitted and
	 * emojiResetPending and shows the keyboard view.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onKey(int primaryCode, int[] keyCodes) {
		AdFlags.lastKeyCode = primaryCode;
		// Cleared on every key, so a later candidate pick replaces the typed word.
		suggestionCommitted = false;
		InputConnection ic = getCurrentInputConnection();

		emojiResetPending = false;
		keyboardView.setVisibility(View.VISIBLE);
		// AdFlags.skipNextKey swallows exactly one key and only redraws.
		if (AdFlags.skipNextKey) {
			keyboardView.invalidateAllKeys();
			AdFlags.skipNextKey = false;
			return;
		} else {
			switch (primaryCode) {
			// Numeric sheet for the current type. Type 1 has none, so the old sheet is set again.
			// composing makes a later space return to letters.
			case -6003:
				isNumeric = true;
				composing = true;
				AdFlags.keyTouched = true;
				int numericLayoutType = AdFlags.layoutType;
				if (numericLayoutType == 0) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.numeric_querty, keyCount, 1);
				} else if (numericLayoutType == 2) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.layout3_numeric_querty, keyCount, 1);
				} else if (numericLayoutType == 3) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.right_numeric_querty, keyCount, 1);
				} else if (numericLayoutType == 4) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.left_numeric_querty, keyCount, 1);
				}
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				shiftPending = false;
				break;
			// Second numeric sheet, the same for every type.
			case -6002:
				composing = true;
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.num_querty, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				shiftPending = false;
				break;
			// -9789001 and -9789020 both show the second symbol sheet. Like the other symbol keys,
			// they set isNumeric so that delete skips auto caps.
			case -9789001:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty2, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -9789020:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty2, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			// Emoji key and emoji button. The first press closes the other panels and shows the
			// emoji area in place of the keyboard, sized to the keyboard plus the strip. The
			// second press hides it and rebuilds the letters only if AdFlags.refreshKeyboard was
			// set in the meantime.
			case -5000:
				autoCapitalize = true;
				isThemeLoaded = false;
				if (!isArtOpen) {
					isArtOpen = true;
					// Set after the clear at the top, so a theme press right after opening the
					// emoji area takes the closing path.
					emojiResetPending = true;
					AdFlags.keyTouched = true;
					if (bottomBarLayout.getVisibility() == View.GONE) {
						candidatesLayout.setVisibility(View.GONE);
						bottomBarLayout.setVisibility(View.VISIBLE);
					}

					if (keyboardContainer.getVisibility() == View.VISIBLE) {
						keyboardContainer.setVisibility(View.GONE);
					}

					if (animatedPanel.getVisibility() == View.VISIBLE) {
						animatedPanel.setVisibility(View.GONE);
					}

					if (bottomBar.getVisibility() == View.VISIBLE) {
						bottomBar.removeAllViews();
						bottomBar.setVisibility(View.GONE);
					}
					AdFlags.panelPage = 0;

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							keyboardView.getHeight() + candidateHeightPx);
					bottomLayout.setLayoutParams(lp);
					bottomLayout.setVisibility(View.VISIBLE);
					keyboardView.setVisibility(View.GONE);
				} else {
					if (bottomBar.getVisibility() == View.VISIBLE) {
						bottomBar.removeAllViews();
						bottomBar.setVisibility(View.GONE);
					}
					isArtOpen = false;
					emojiResetPending = false;
					bottomLayout.setVisibility(View.GONE);
					keyboardView.setAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.fadein));

					if (AdFlags.refreshKeyboard) {
						AdFlags.refreshKeyboard = false;
						createKeyboard();
						keyboardView.setKeyboard(currentKeyboard);
					}
				}
				break;
			// Types ".com", or ".COM" while shift is pending. With one-shot shift (capsEnabled
			// false) and auto caps on, a shift press comes first and flips shiftPending off, so
			// the shift is used up on this key.
			case -5242:
				if (shiftPending) {
					if (capsEnabled == false) {
						capsEnabled = true;
						if (AdFlags.autoCapsEnabled) {
							onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1,
									-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
						}
					}
					ic.commitText(".COM", 1);
				} else {
					ic.commitText(".com", 1);
				}
				break;
			// -972550, -99255, -97890, -97255, -978902, -978901 and -1762 each load one of the
			// symbol sheets and mark isNumeric.
			case -972550:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty3, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -99255:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this, R.xml.sym_querty,
						keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -97890:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty1, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -97255:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty3, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			// Caps lock. refreshKeyboard loads the caps-lock sheet and clears shiftPending, so the
			// three flags must be set after it.
			case -978903:
				AdFlags.keyTouched = true;
				refreshKeyboard();
				shiftPending = true;
				capsEnabled = true;
				capsOn = true;
				break;
			case -978902:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty1, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			case -978901:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this, R.xml.sym_querty,
						keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				break;
			// Shifted numeric sheet for the current type. As with -6003, type 1 keeps its sheet.
			case -1763:
				isNumeric = true;
				AdFlags.keyTouched = true;
				int layoutTypeA = AdFlags.layoutType;
				if (layoutTypeA == 0) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.numeric_shift_querty, keyCount, 1);
				} else if (layoutTypeA == 2) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.layout3_numeric_shift_querty, keyCount, 1);
				} else if (layoutTypeA == 3) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.right_numeric_shift_querty, keyCount, 1);
				} else if (layoutTypeA == 4) {
					currentKeyboard = new KeyboardSettings(this,
							R.xml.left_numeric_shift_querty, keyCount, 1);
				}
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				shiftPending = false;
				break;
			case -1762:
				AdFlags.keyTouched = true;
				isNumeric = true;
				currentKeyboard = new KeyboardSettings(this,
						R.xml.sym_querty, keyCount, 1);
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();
				shiftPending = false;
				break;
			// Shift key. With auto caps it flips shiftPending, so each press alternates between
			// the shifted sheet with icons and the plain one. Without auto caps, shiftToggled
			// holds the toggle state instead.
			case Keyboard.KEYCODE_SHIFT:
				AdFlags.keyTouched = true;
				if (AdFlags.autoCapsEnabled) {
					capsOn = false;

					shiftPending = !shiftPending;

					// Trace: with no shift active, a press sets shiftPending true and capsEnabled
					// false and loads the shifted sheet, which the next letter reverts. A second
					// press reloads the plain sheet with capsEnabled true.
					if (shiftPending) {
						rebuildKeyboardWithIcons();
						capsEnabled = false;
					} else {
						rebuildKeyboard();
						capsEnabled = true;
					}

					keyboardView.invalidateAllKeys();

					// For languages without letter case, the view's shifted state and
					// AdFlags.shifted are left alone.
					if (!AdFlags.hasLetterCase()) {
						return;
					}
					if (shiftPending) {
						capsEnabled = false;
						AdFlags.shifted = true;
					} else {
						AdFlags.shifted = false;
						capsEnabled = true;
					}
					keyboardView.setShifted(shiftPending);

				} else {
					// Without auto caps, each press alternates between caps lock through
					// refreshKeyboard and plain letters. The return here skips the final redraw
					// below.
					if (shiftToggled) {
						shiftToggled = false;
						rebuildKeyboard();
						if (AdFlags.hasLetterCase()) {
							AdFlags.shifted = false;
							keyboardView.setShifted(false);
						}
						shiftPending = false;
						capsEnabled = true;
						capsOn = false;
						keyboardView.invalidate();
						keyboardView.invalidateAllKeys();
						return;
					} else {
						shiftToggled = true;
						refreshKeyboard();
						if (AdFlags.hasLetterCase()) {
							AdFlags.shifted = true;
							keyboardView.setShifted(true);
						}
						shiftPending = true;
						capsEnabled = true;
						capsOn = true;
					}
				}

				keyboardView.invalidate();

				break;

			// -2831 and -2830 return to the letters sheet of the current type and language, then
			// set shift from the text before the cursor.
			case -2831:
				composing = false;
				AdFlags.keyTouched = true;
				isNumeric = false;
				int layoutType2 = AdFlags.layoutType;
				if (layoutType2 == 0) {
					currentKeyboard = new KeyboardSettings(this, defaultKeyboards[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType2 == 1) {
					currentKeyboard = new KeyboardSettings(this, defaultKeyboards3Key[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType2 == 2) {
					currentKeyboard = new KeyboardSettings(this, keyboardLayouts[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType2 == 3) {
					currentKeyboard = new KeyboardSettings(this, engRightLayouts[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType2 == 4) {
					currentKeyboard = new KeyboardSettings(this, engLeftLayouts[AdFlags.layoutIndex], keyCount, 0);
				}
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();

				// Caps lock reloads the caps sheet. Under auto caps, an uppercase letter before
				// the cursor turns one-shot shift on through a shift press. Any other character
				// gives the plain sheet for languages with letter case.
				try {
					if (capsOn) {
						refreshKeyboard();
						capsEnabled = true;
						shiftPending = true;
					}
					char first = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
					if (Character.isLetter(first)
							&& Character.isUpperCase(first)) {
						if (capsOn == false) {
							if (AdFlags.autoCapsEnabled) {
								capsEnabled = false;
								shiftPending = false;
								onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1,
										-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
										-1 });
							}
						}

					} else {
						if (AdFlags.hasLetterCase()) {
							shiftToggled = false;
							rebuildKeyboard();
							if (AdFlags.hasLetterCase()) {
								AdFlags.shifted = false;
								keyboardView.setShifted(false);
							}
							shiftPending = false;
							capsEnabled = true;
							capsOn = false;
							keyboardView.invalidate();
							keyboardView.invalidateAllKeys();
						}
					}
				} catch (Exception e) {

					// An empty field throws at charAt, which loads the shifted sheet with one-shot
					// shift unless caps lock is on.
					if (capsOn == false) {
						capsEnabled = false;
						shiftPending = true;
						rebuildKeyboardWithIcons();
					}

				}
				break;
			// Same sequence as -2831. The select methods, the space after a numeric sheet and
			// selectLayoutAndReset send this code.
			case -2830:
				composing = false;
				AdFlags.keyTouched = true;
				isNumeric = false;
				int layoutType3 = AdFlags.layoutType;
				if (layoutType3 == 0) {
					currentKeyboard = new KeyboardSettings(this, defaultKeyboards[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType3 == 1) {
					currentKeyboard = new KeyboardSettings(this, defaultKeyboards3Key[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType3 == 2) {
					currentKeyboard = new KeyboardSettings(this, keyboardLayouts[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType3 == 3) {
					currentKeyboard = new KeyboardSettings(this, engRightLayouts[AdFlags.layoutIndex], keyCount, 0);
				} else if (layoutType3 == 4) {
					currentKeyboard = new KeyboardSettings(this, engLeftLayouts[AdFlags.layoutIndex], keyCount, 0);
				}
				keyboardView.setKeyboard(currentKeyboard);
				clearKeyIcons(false);
				keyboardView.invalidateAllKeys();

				try {
					if (capsOn) {
						refreshKeyboard();
						capsEnabled = true;
						shiftPending = true;
					}
					char first = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
					if (Character.isLetter(first)
							&& Character.isUpperCase(first)) {
						if (capsOn == false) {
							if (AdFlags.autoCapsEnabled) {
								capsEnabled = false;
								shiftPending = false;
								onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1,
										-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
										-1 });
							}
						}

					} else {
						if (AdFlags.hasLetterCase()) {
							shiftToggled = false;
							rebuildKeyboard();
							if (AdFlags.hasLetterCase()) {
								AdFlags.shifted = false;
								keyboardView.setShifted(false);
							}
							shiftPending = false;
							capsEnabled = true;
							capsOn = false;
							keyboardView.invalidate();
							keyboardView.invalidateAllKeys();
						}
					}
				} catch (Exception e) {

					if (capsOn == false) {
						capsEnabled = false;
						shiftPending = true;
						rebuildKeyboardWithIcons();
					}

				}
				break;
			// Done key: swaps the strip for the bar, then runs the field's editor action.
			case Keyboard.KEYCODE_DONE:
				AdFlags.keyTouched = true;
				if (bottomBarLayout.getVisibility() == View.GONE) {
					candidatesLayout.setVisibility(View.GONE);
					bottomBarLayout.setVisibility(View.VISIBLE);
				}
				// Because IME_FLAG_NO_ENTER_ACTION is included in the mask, a field that sets that
				// flag matches no action case and gets a plain Enter.
				int optionsActionCode = getCurrentInputEditorInfo().imeOptions
						& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				switch (optionsActionCode) {
				case EditorInfo.IME_ACTION_GO:
					// in Google search mode the field text is opened as a search page
					if (AdFlags.googleSearchMode) {
						try {
							String query = getCurrentInputConnection().getExtractedText(
									new ExtractedTextRequest(), 0).text
									.toString();
							// The field text is URL-encoded as the query's value.
							String url = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="
									+ URLEncoder.encode(query, "UTF-8");
							((PhotoSearchGoogleActivity) PhotoSearchGoogleActivity.activeInstance)
									.loadPage(url);

							hasPendingUpdate = false;
							requestHideSelf(0);
							keyboardView.closing();
						} catch (Exception e) {

						}
					} else {
						ic.performEditorAction(EditorInfo.IME_ACTION_GO);
					}
					break;
				case EditorInfo.IME_ACTION_SEARCH:
					ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
					break;
				case EditorInfo.IME_ACTION_SEND:
					ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
					break;
				case EditorInfo.IME_ACTION_NEXT:
					ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
					break;
				case EditorInfo.IME_ACTION_DONE:
					ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
					break;
				default:
					// Fields without an action get an Enter key event. With auto caps on, the next
					// letter is then shifted, as at the start of a sentence.
					ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_ENTER));
					if (!capsOn && AdFlags.autoCapsEnabled) {
						capsEnabled = false;
						shiftPending = true;
						currentWord = "";
						AdFlags.shifted = true;
						rebuildKeyboardWithIcons();
					}
					break;
				}
				break;
			// After a swiped word, delete removes that whole word. Otherwise it deletes one
			// character or one surrogate pair and may turn auto caps on for an emptied field.
			case Keyboard.KEYCODE_DELETE:
	
				candidatesLayout.setVisibility(View.GONE);
				if (bottomBarLayout.getVisibility() == View.GONE) {
					bottomBarLayout.setVisibility(View.VISIBLE);
				}

				if (hasSuggestion) {
					hasSuggestion = false;
					
					getCurrentInputConnection().deleteSurroundingText(currentWord2.length() + 1, 0);
					Log.d("tmpString", "tmpstting");
					if (suggestionAdapter != null
							&& suggestionFrame.getVisibility() == View.VISIBLE) {
						// The template record loses the same word, and the list is filtered again.
						if (lastCommittedText.length() > 0) {
							suggestionList.setVisibility(View.VISIBLE);
							artPanel.setVisibility(View.GONE);
							lastCommittedText = lastCommittedText.substring(0,
									lastCommittedText.length()
											- currentWord2.length());

							suggestionAdapter.getFilter().filter(
									getLastSentence());
						}
					}
					// Once the field is empty, the template record and its filter are reset.
					if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString()
							.length() == 0) {
						if (lastCommittedText.length() > 0) {
							if (suggestionAdapter != null) {
								lastCommittedText = "";
								suggestionAdapter.getFilter().filter(
										lastCommittedText);
							}
						}
					}
					// The strip is emptied with a blank adapter.
					candidateStrip
							.setAdapter(new ArrayAdapter<String>(
									getApplicationContext(),
									android.R.layout.simple_list_item_1));
				} else {
					AdFlags.keyTouched = true;
					CharSequence selectedText = null;
					// If the text cannot be extracted, the catch deletes by inspecting the
					// characters before the cursor, as deleteLastCharacter does, and returns.
					try {
						selectedText = ic.getExtractedText(
								new ExtractedTextRequest(), 0).text;
					} catch (Exception e) {
						try {
							char first = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
							if (Character.isLetter(first)) {
								Log.d("main", "isLetter");
							} else if (Character.isISOControl(first)) {
								Log.d("main", "isIsoCHar");
								
							} else if (Character.isDigit(first)) {
								Log.d("main", "isDigit");
						
							} else if (Character.isHighSurrogate(first)) {
								Log.d("main", "isHigh Surrigate");
						
							} else if (Character.isDefined(first)) {
								Log.d("main", "isDefined");
								
								char second = getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0);
								if (Character.isHighSurrogate(second)) {
									Log.d("main", "isEmoji");
									
									getCurrentInputConnection().deleteSurroundingText(2, 0);
									return;
								}
							}
							getCurrentInputConnection().deleteSurroundingText(1, 0);
							return;
						}catch(Exception expun){}
					}
		
					try {
						// An empty field only resets the template filter. If suggestionAdapter is
						// null, that throws and the fallback below sends a raw delete key.
						if (selectedText.toString().length() < 1) {
							lastCommittedText = "";
							suggestionAdapter.getFilter()
									.filter(lastCommittedText);
							break;
						}
					
						// Read before deleting, to test for a surrogate pair and for auto caps
						// afterwards.
						char first = ic.getTextBeforeCursor(1, 0).charAt(0);
						
						// Only the first delete after typing saves the text before the cursor for
						// onShake and sets dictionaryReady. isSpacePressed blocks later deletes
						// until a character is typed.
						if (!isSpacePressed) {
							InputConnection connection = getCurrentInputConnection();
							dictionaryReady = true;
							CharSequence tmpString = connection
									.getTextBeforeCursor(Integer.MAX_VALUE, 0);
							pendingText = tmpString.toString();
		
							isSpacePressed = true;
							
						}
						// The template record shrinks by one character as well.
						if (suggestionAdapter != null
								&& suggestionFrame.getVisibility() == View.VISIBLE) {
							if (lastCommittedText.length() > 0) {
								suggestionList.setVisibility(View.VISIBLE);
								artPanel.setVisibility(View.GONE);
								lastCommittedText = lastCommittedText
										.substring(0,
												lastCommittedText.length() - 1);
								suggestionAdapter.getFilter().filter(
										getLastSentence());
							}
						}
						// Same surrogate test as deleteLastCharacter: a defined character preceded
						// by a high surrogate is the second half of a pair, and both halves are
						// deleted.
						if (Character.isLetter(first)) {
							Log.d("main", "isLetter");
						} else if (Character.isISOControl(first)) {
							Log.d("main", "isIsoCHar");
						} else if (Character.isDigit(first)) {
							Log.d("main", "isDigit");
						} else if (Character.isHighSurrogate(first)) {
							Log.d("main", "isHigh Surrigate");
						} else if (Character.isDefined(first)) {
							Log.d("main", "isDefined");
							char second = ic.getTextBeforeCursor(2, 0).charAt(0);
							if (Character.isHighSurrogate(second)) {
								Log.d("main", "isEmoji");
								ic.deleteSurroundingText(2, 0);
								return;
							}
						}
						ic.deleteSurroundingText(1, 0);
						// Only fields without an editor action re-arm shift after a delete, and
						// only on letter sheets without caps lock.
						int optionsAction = getCurrentInputEditorInfo().imeOptions
								& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
						switch (optionsAction) {
						case EditorInfo.IME_ACTION_GO:
							break;
						case EditorInfo.IME_ACTION_NEXT:
							break;
						case EditorInfo.IME_ACTION_DONE:
							break;
						case EditorInfo.IME_ACTION_SEARCH:
							break;
						case EditorInfo.IME_ACTION_SEND:
							break;
						default:
							if (!capsOn && isNumeric == false && AdFlags.autoCapsEnabled) {
								CharSequence tmpString2 = ic
										.getExtractedText(
												new ExtractedTextRequest(), 0).text;
								String textBeforeCursor = tmpString2.toString();
								// enableShiftIfEmpty turns shift on when the field is now empty.
								enableShiftIfEmpty(textBeforeCursor, first);
							}
						}
						// The return skips the raw-key fallback below.
						return;
					} catch (Exception e) {
						// skipNextKey is cleared so that the next key is not swallowed.
						AdFlags.skipNextKey = false;
						Log.d("main", "Exception deleting no char " + e);
					}
					// fall back to a plain delete key event
					try {
						sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
					} catch (Exception e) {
					}
				}
				break;
			// Selection mode toggle. Turning it on sends a left-shift key-down to the field;
			// turning it off clears the meta state and the key view map. Each change shows a
			// toast.
			case -2254:
				try {
					if (!hasFocus) {
						hasFocus = true;
						getCurrentInputConnection().sendKeyEvent(
								new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_SHIFT_LEFT));
						Toast.makeText(getApplicationContext(), "on",
								Toast.LENGTH_LONG).show();
					} else {
						if (hasFocus) {
							hasFocus = false;
							keyViewMap.clear();
							getCurrentInputConnection().clearMetaKeyStates(5);
							Toast.makeText(getApplicationContext(), "off",
									Toast.LENGTH_LONG).show();
						}
					}

				} catch (Exception e) {
				}
				break;
			// Selects all, then commits an empty string, which replaces the selection and so
			// clears the field.
			case -2252:

				try {
					hasFocus = false;
					getCurrentInputConnection().clearMetaKeyStates(5);

					ic.performContextMenuAction(android.R.id.selectAll);
					ic.commitText("", 1);
				} catch (Exception e) {
				}
				break;
			// Calls setSelection with the current selection start plus 5 as start and 0 as end,
			// then clears the key view map.
			case -2263:
				try {
					hasFocus = false;
					getCurrentInputConnection().clearMetaKeyStates(5);
					InputConnection connection = getCurrentInputConnection();
					connection.setSelection(
							connection.getExtractedText(new ExtractedTextRequest(), 0).selectionStart + 5,
							0);
					keyViewMap.clear();
				} catch (Exception e) {
				}
				break;
			// Paste, cut and copy go through the field's context menu actions, each after leaving
			// selection mode.
			case -2262:
				try {
					hasFocus = false;
					getCurrentInputConnection().clearMetaKeyStates(5);
					getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
				} catch (Exception e) {
				}
				break;
			case -2261:
				try {
					hasFocus = false;
					getCurrentInputConnection().clearMetaKeyStates(5);
					getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
				} catch (Exception e) {
				}
				break;
			case -2260:
				try {
					hasFocus = false;
					getCurrentInputConnection().clearMetaKeyStates(5);
					getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
				} catch (Exception e) {
				}
				break;
			case -2259:
				// without selection mode: cursor to the end of the current line;
				// with it: select up to the end of the text
				try {
					// Example: with "ab" before and "cd\nef" after the cursor, the scan stops at
					// the newline at index 2, and 2 + 2 puts the cursor at offset 4, just before
					// it. The scan starts at index 1, so a newline right at the cursor is skipped
					// and the cursor goes to the end of the following line, or to the end of the
					// 1024 characters read.
					keyViewMap.clear();
					if (!hasFocus) {
						if (getCurrentInputConnection() != null) {
							CharSequence textAfterCursor = getCurrentInputConnection()
									.getTextAfterCursor(1024, 0);
							if (!TextUtils.isEmpty(textAfterCursor)) {
								int lineEnd = 1;
								for (; lineEnd < textAfterCursor.length(); lineEnd++) {
									char next = textAfterCursor.charAt(lineEnd);
									if (next == '\n' || next == '\r') {
										break;
									}
								}
								if (lineEnd > textAfterCursor.length()) {
									lineEnd = textAfterCursor.length();
								}
								try {
									CharSequence textBeforeCursor = getCurrentInputConnection()
											.getTextBeforeCursor(Integer.MAX_VALUE, 0);
									if (!TextUtils.isEmpty(textBeforeCursor)) {
										lineEnd += textBeforeCursor.length();
									}
									getCurrentInputConnection().setSelection(lineEnd, lineEnd);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						// In selection mode the selection runs from its current start to the end
						// of the text.
						hasFocus = true;
						InputConnection connection = getCurrentInputConnection();
						ExtractedText extractedText = connection.getExtractedText(
								new ExtractedTextRequest(), 1);
						connection.setSelection(extractedText.selectionStart,
								extractedText.text.length());
					}
				} catch (Exception e) {
				}
				break;
			// Arrow keys: down and up are sent as key events. Right is sent only when the cursor
			// is not at the end of the field, left only when text lies before it.
			case -2258:
				try {
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
				} catch (Exception e) {
				}
				break;
			case -2255:
				try {
					if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1)
							.toString().length() != ic
							.getExtractedText(new ExtractedTextRequest(), 0).text
							.toString().length()) {
						sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
					}
				} catch (Exception e) {
				}
				break;
			case -2253:
			    try {
				if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString()
						.length() > 0) {
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
				}
			      } catch (Exception e) {
			      }
				break;
			case -2251:
				try {
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
				} catch (Exception e) {
				}
				break;
			// Selects the whole field.
			case -2250:
		    try {
				CharSequence tmpString2 = ic.getExtractedText(
						new ExtractedTextRequest(), 1).text;
				String textFull = tmpString2.toString();
				ic.setSelection(0, textFull.length());
		      } catch (Exception e) {
		      }
				break;
			// Sends a plain delete key event after leaving selection mode.
			case -2264:
			    try {
				if (bottomBarLayout.getVisibility() == View.GONE) {
					candidatesLayout.setVisibility(View.GONE);
					bottomBarLayout.setVisibility(View.VISIBLE);
				}
				hasFocus = false;
				getCurrentInputConnection().clearMetaKeyStates(5);
				sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
			      } catch (Exception e) { }
				break;
			// Closes every panel, reloads the letters sheet, and on fields without an action turns
			// shift on when the field is empty.
			case -2256:
			   try {
				hasFocus = false;

				getCurrentInputConnection().clearMetaKeyStates(5);
				animatedPanel.setVisibility(View.GONE);
				animatedPanel.removeAllViews();
				bottomBar.setVisibility(View.GONE);
				bottomBar.removeAllViews();
				keyboardContainer.setVisibility(View.GONE);
				keyboardView.setVisibility(View.VISIBLE);
				createKeyboard();
				keyboardView.setKeyboard(currentKeyboard);
				keyboardView.setAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fadein));
				AdFlags.refreshKeyboard = false;
				hasPendingUpdate = false;
				if (AdFlags.hasLetterCase()) {
					AdFlags.shifted = false;
				}
				int optionsBankey2 = getCurrentInputEditorInfo().imeOptions
						& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
				switch (optionsBankey2) {
				case EditorInfo.IME_ACTION_GO:
					break;
				case EditorInfo.IME_ACTION_NEXT:
					break;
				case EditorInfo.IME_ACTION_DONE:
					break;
				case EditorInfo.IME_ACTION_SEARCH:
					break;
				case EditorInfo.IME_ACTION_SEND:
					break;
				default:
					// an empty field throws here, which turns shift on
					try {
						getCurrentInputConnection()
								.getTextBeforeCursor(1, 0).charAt(0);
					} catch (Exception e) {
						if (AdFlags.autoCapsEnabled && keyboardEnabled) {
							capsEnabled = false;
							shiftPending = false;
							onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1,
									-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
						}
					}
					break;
				}
			     } catch (Exception e) { }
				break;
			// Without selection mode, moves the cursor to the start. With it, selects from the
			// cursor back to the start.
			case -2257:
				try {
					if (!hasFocus) {
						getCurrentInputConnection().setSelection(0, 0);
					} else {
						hasFocus = true;
						CharSequence tmpString2 = getCurrentInputConnection()
								.getTextBeforeCursor(Integer.MAX_VALUE, 0);
						String textFull = tmpString2.toString();
						if (textFull.length() > 0) {
							getCurrentInputConnection().setSelection(textFull.length(), 0);
						}
					}
					keyViewMap.clear();
				} catch (Exception e) {
				}
				break;
			// Characters. A pending template reset runs first, a space on a numeric sheet returns
			// to letters, and a letter is upper-cased while shift is pending.
			default:
				if (isThemeLoaded) {
					lastCommittedText = "";
					isThemeLoaded = false;
				}

				char code = (char) primaryCode;

				if (primaryCode == " ".charAt(0) && composing) {
					onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1, -1 });
				}

				if (autoCorrectOn) {
					AdFlags.commitBlocked = false;
				}
				if (autoCompleteOn) {
					AdFlags.commitBlocked = false;
				}

				// Typing re-arms the pendingText capture for the next run of deletes.
				isSpacePressed = false;
				// While shift is pending, letters are committed in upper case where the language
				// has one (Georgian's would be Mtavruli, which the shifted layout does not show).
				if (Character.isLetter(code) && shiftPending) {
					if (AdFlags.hasLetterCase())
						code = Character.toUpperCase(code);
					if (!AdFlags.commitBlocked) {
						ic.commitText(String.valueOf(code), 1);
						// One-shot shift: capsEnabled false means this letter uses it up. Example:
						// on the three-key type without caps lock, the return to lower case waits
						// 800 ms; on other types it is posted with no delay.
						if (capsEnabled == false) {
							int anInt = 0;
							if (AdFlags.layoutType == 1 && capsOn==false) {
								anInt = 800;
							}
							// Set before posting, so only one return is queued per shift.
							capsEnabled = true;
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Auto caps is checked again when the task runs. Languages
									// with letter case reload the plain sheet directly; the others
									// get a shift press, which flips shiftPending off.
									if (AdFlags.autoCapsEnabled) {
										if (AdFlags.hasLetterCase()) {
											rebuildKeyboardFor(PhotoSimpleIME.this);
											shiftPending = false;

											AdFlags.shifted = false;
											getKeyboardView(PhotoSimpleIME.this)
													.setShifted(false);
											getKeyboardView(
													PhotoSimpleIME.this)
													.invalidate();
										} else {
											onKey(Keyboard.KEYCODE_SHIFT,
													new int[] { -1, -1, -1,
															-1, -1, -1, -1,
															-1, -1, -1, -1,
															-1 });
										}
									}

								}
							}, anInt);

						}
					}

					// Prediction runs only while keyboardEnabled is set, which onStartInputView
					// clears for password, email, URI and similar fields.
					if (AdFlags.predictionEnabled && keyboardEnabled) {
						updateComposingWord(primaryCode, ic);
					}
					if (suggestionAdapter != null
							&& suggestionFrame.getVisibility() == View.VISIBLE) {
						// The template record grows by the typed character, and the list is
						// filtered by its last sentence.
						if (!AdFlags.commitBlocked) {
							Log.d("word", "default key");
							lastCommittedText += code;
							suggestionAdapter.getFilter().filter(
									"" + getLastSentence());
						}
					}

				} else {
					if (!AdFlags.commitBlocked) {
						ic.commitText(String.valueOf(code), 1);
						if (suggestionAdapter != null
								&& suggestionFrame.getVisibility() == View.VISIBLE) {
							lastCommittedText += code;
							suggestionAdapter.getFilter().filter(
									"" + getLastSentence());
						} else {
							// With the template list closed, the record is emptied on each
							// character typed here.
							lastCommittedText = "";
						}
					}

					// a full stop starts a new sentence with shift on
					if (primaryCode == 46 && AdFlags.autoCapsEnabled && keyboardEnabled) {
						capsEnabled = false;
						shiftPending = true;
						AdFlags.shifted = true;
						rebuildKeyboardWithIcons();
					}

					if (AdFlags.predictionEnabled && keyboardEnabled) {
						updateComposingWord(primaryCode, ic);
					}
					if (primaryCode >= 'a' && primaryCode <= 'z') {
						capsEnabled = true;
					}
				}
			}
		}
	}

    /**
     * Forwards Back to the active search activity when that is enabled, stops ShakeDetector on any
     * key release, and clears typedWordString before the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PhotoSearchGoogleActivity.activeInstance != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (AdFlags.backDismissEnabled) {
                        PhotoSearchGoogleActivity.activeInstance.onBackPressed();
                    }
                }
            }
        }
        if (ShakeDetector.isRegistered()) {
            ShakeDetector.stop();
        }
        typedWordString = "";
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Turns the view's own key preview off in both branches. Only with AdFlags.previewEnabled and
     * autoCapitalize set does handleKeyCode receive the key. The key sound and haptic feedback
     * follow when enabled.
     */
    @Override
    public void onPress(final int primaryCode) {
        AdFlags.lastKeyCode = primaryCode;
        if (AdFlags.previewEnabled && autoCapitalize) {
            keyboardView.setPreviewEnabled(false);
            keyboardView.handleKeyCode(primaryCode, getCurrentInputConnection());
        } else {
            keyboardView.setPreviewEnabled(false);
        }
        if (AdFlags.keySoundEnabled) {
            playKeySound(primaryCode);
        }
        if (AdFlags.hapticEnabled) {
            performKeyFeedback();
        }
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    /**
     * After a swipe with one pointer on a sheet outside email mode, predicts the swiped word in
     * the background and commits the best match. The previous and last key codes are cast to chars
     * and looked up through AdFlags.lookupSuggestions. Nothing is predicted unless
     * AdFlags.swipeWordReady is set.
     */
    @Override
    public void onRelease(int primaryCode) {
        if (!isSymbolMode && keyboardView.pointerCount == 1 && keyboardView.swipeActive) {
            AsyncTask<Void, Void, String> s = new AsyncTask<Void, Void, String>() {
                WordPredictor predictor;

                @Override
                protected String doInBackground(Void... voids) {
                    String prev = "" + (char) AdFlags.previousKeyCode;
                    String curr = "" + (char) AdFlags.lastKeyCode;
                    if (AdFlags.swipeWordReady) {
                        keyboardEnabled = true;
                        ArrayList<String> rawSuggestions = AdFlags.lookupSuggestions(curr, prev);
                        String[] wordsArray = rawSuggestions.toArray(new String[rawSuggestions.size()]);
                        if (wordsArray.length > 0) {
                            predictor = new WordPredictor(wordsArray);
                            // predict gets the typed word in lowercase along with its length, so
                            // matching does not depend on case.
                            String bestMatch = predictor.predict(
                                    rawSuggestions,
                                    AdFlags.swipedWord.length(),
                                    AdFlags.swipedWord.toString().toLowerCase().toCharArray()
                            );
                            PhotoSimpleIME.this.currentWord = bestMatch;
                            PhotoSimpleIME.this.suggestionWords = predictor.getCandidates();
                            return PhotoSimpleIME.this.currentWord;
                        }
                    }
                    return "";
                }

                @Override
                protected void onPostExecute(String result) {
                    try {
                        if (AdFlags.swipeWordReady) {
                            candidatesLayout.setVisibility(View.VISIBLE);
                            candidateStrip.setVisibility(View.VISIBLE);
                            bottomBarLayout.setVisibility(View.GONE);

                            if (result.length() > 0) {
                                if (AdFlags.wordBarEnabled) {
                                    candidatesLayout.setVisibility(View.VISIBLE);
                                    bottomBarLayout.setVisibility(View.GONE);
                                }
                                Log.d("word", "tmpstring before" + lastCommittedText + "suggested word: " + result);

                                // The template record gains the word, and the list is filtered
                                // again.
                                if (suggestionAdapter != null && PhotoSimpleIME.suggestionFrame.getVisibility() == View.VISIBLE) {
                                    PhotoSimpleIME.lastCommittedText += " " + result.trim();
                                    if (PhotoSimpleIME.lastCommittedText.length() > 0) {
                                        suggestionAdapter.getFilter().filter(getTrailingSentence(PhotoSimpleIME.this).trim());
                                    }
                                }

                                // A leading space separates the word from any text already before
                                // the cursor.
                                CharSequence prevChar = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                if (prevChar.length() != 0) {
                                    getCurrentInputConnection().commitText(" " + result, 1);
                                } else {
                                    getCurrentInputConnection().commitText(result, 1);
                                }
                            }

                            // These let the next delete remove the whole committed word.
                            hasSuggestion = true;
                            currentWord2 = result;

                            // If no candidates were found, predictor is still null here; the call
                            // throws, and the catch hides the strip and clears the swipe state.
                            ArrayList<String> suggestions = predictor.getCandidates();
                            for (String st : suggestions) {
                                Log.d("word", "st: " + st);
                            }

                            if (predictor != null) {
                                try {
                                    // Duplicates are dropped through a HashSet, which also gives
                                    // up the predictor's order.
                                    HashSet<String> hs = new HashSet<String>();
                                    hs.addAll(suggestions);
                                    suggestions.clear();
                                    suggestions.addAll(hs);
                                    // Each emoji pair value is inserted right after its base word.
                                    // When only the lower-case form is present, indexOf returns -1
                                    // and the value goes to the front.
                                    if (AdFlags.emojiPairsEnabled()) {
                                        for (int i = 0; i < EmojiPairs.keys.size(); i++) {
                                            String key = EmojiPairs.keys.get(i);
                                            if (suggestions.contains(key) || suggestions.contains(key.toLowerCase())) {
                                                int pos = suggestions.indexOf(key);
                                                if (!suggestions.contains(EmojiPairs.values.get(i))) {
                                                    suggestions.add(pos + 1, EmojiPairs.values.get(i));
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                candidateStrip.setAdapter(AdFlags.buildAdapter(PhotoSimpleIME.this, suggestions, candidateOffset, candidateStrip.getWidth()));
                            }

                            AdFlags.swipeWordReady = false;
                        } else {
                            hasSuggestion = false;
                        }
                    } catch (Exception e) {
                        AdFlags.swipeWordReady = false;
                        hasSuggestion = false;
                        currentWord = "";
                        candidatesLayout.setVisibility(View.GONE);
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }

                }
                @Override
                protected void onPreExecute() {
                    // The strip is shown empty while the prediction runs.
                    if (AdFlags.swipeWordReady) {
                        candidatesLayout.setVisibility(View.VISIBLE);
                        candidateStrip.setVisibility(View.VISIBLE);
                        candidateStrip.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
                                android.R.layout.simple_list_item_1));
                    }
                    super.onPreExecute();
                }
            };
            // With useAsyncApply set, several releases can run their tasks at once on the
            // pool, and their results may arrive in any order. Otherwise tasks run one after
            // another on the serial executor.
            if (AdFlags.useAsyncApply) {
                s.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                s.execute();
            }
        }
    }


    /**
     * While paralelExecutionLibraryFile is false, rebuilds the input view for each field. It then
     * attaches the emoji panel, adapts the sheet and prediction to the input type, turns shift on
     * in an empty field without an action, and loads the n-gram model. onCreateInputView resets
     * keyboardEnabled before the switch below may clear it, so this order matters.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        isSymbolMode = false;
        isNumeric = false;
        int imeOptionsActionId;
        // Splits inputType into its variation bits and its class bits.
        int imeProps = info.inputType & InputType.TYPE_MASK_VARIATION;
        int inputtype = info.inputType & InputType.TYPE_MASK_CLASS;
        if (voiceTrigger != null) {
            voiceTrigger.onStartInputView();
        }
        // Shake detection starts with this instance as listener when the device supports it.
        if (ShakeDetector.isAvailable(this)) {
            ShakeDetector.start(this);
        }
        if (!paralelExecutionLibraryFile) {
            // Each start thus resets typing state, theme and views, because onCreateInputView
            // clears them.
            setInputView(onCreateInputView());
            paralelExecutionLibraryFile = false;

        }

        // The emoji area is sized to the keyboard height plus the candidate strip, so it covers
        // both when it replaces them. keyboardView.getHeight() is 0 until the view has been laid out.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                keyboardView.getHeight() + candidateHeightPx
        );
        bottomLayout.setLayoutParams(params);
        // The controller keeps the input connection of this moment.
        candidateController = new EmojiPanel(this, bottomLayout, getCurrentInputConnection());
        candidateController.start();
        if (bottomBarLayout.getVisibility() == View.GONE) {
            candidatesLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
        }

        if (animatedPanel.getVisibility() == View.VISIBLE) {
            animatedPanel.setVisibility(View.GONE);
        }
        // Hints show only when both AdFlags.hintEnabled and AdFlags.hintVisible are set.
        if (AdFlags.hintEnabled) {

            if (AdFlags.hintVisible) {
                candidateController.setHintEnabled(true);
            } else {
                candidateController.setHintEnabled(false);
            }

        } else {
            candidateController.setHintEnabled(false);
        }

        try {
            bottomLayout.removeAllViews();

        } catch (Exception e) {
        }
        try {
            bottomLayout.addView(candidateController.getView());
        } catch (Exception e) {
        }

        // The emoji backspace repeats while held. Each repeat deletes one character or surrogate
        // pair through triggerClearInput.
        ImageButton bs = (ImageButton) candidateController.getView().findViewById(R.id.emojis_backspace);
        bs.setOnTouchListener(new ViewHelpers.RepeatListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerClearInput(PhotoSimpleIME.this);


            }
        }));

        // The emoji area stays hidden until key -5000.
        bottomLayout.setVisibility(View.GONE);

        switch (inputtype) {
            case InputType.TYPE_CLASS_TEXT:
                isMenuOpen = false;
                // Password fields turn prediction off.
                if (imeProps == InputType.TYPE_TEXT_VARIATION_PASSWORD || imeProps == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    keyboardEnabled = false;
                    isMenuOpen = false;
                }
                // The email layout is only switched in when layoutIndex (the language) is 0. Other languages keep
                // their current keyboard and only lose keyboardEnabled.
                if (imeProps == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    if (AdFlags.layoutIndex == 0) {
                        isSymbolMode = true;
                        currentKeyboard = new KeyboardSettings(getApplicationContext(), KeyboardLayoutTable.plainLayouts[AdFlags.layoutType], keyCount, 1);
                        keyboardView.setKeyboard(currentKeyboard);
                    }
                    keyboardEnabled = false;
                } else if (imeProps == InputType.TYPE_TEXT_VARIATION_URI) {
                    keyboardEnabled = false;
                    isSymbolMode = false;
                } else if (imeProps == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    isSymbolMode = false;
                    keyboardEnabled = false;
                }
                if ((info.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
                    keyboardEnabled = false;
                    isSymbolMode = false;
                }
                if ((info.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    keyboardEnabled = false;
                    isSymbolMode = false;
                    isFullscreenMode();
                }
                // If either AdFlags check on the field's options matches, the speak entry is
                // hidden.
                boolean inputTypeDisablesPredictions = AdFlags.hasGlobalProtectedBounds(
                        getApplicationContext().getPackageName(), "noMicrophoneKey", info) ||
                        AdFlags.hasGlobalProtectedBounds(null, "nm", info);

                if (inputTypeDisablesPredictions) {
                    isMenuOpen = false;
                }
                break;
            // Number fields get the number-pad sheet with prediction off. Date/time and phone
            // fields get the same sheet but keep keyboardEnabled as it was.
            case InputType.TYPE_CLASS_NUMBER:
                isMenuOpen = false;
                currentKeyboard = new KeyboardSettings(getApplicationContext(), R.xml.numpass_querty, keyCount, 0);
                keyboardView.setKeyboard(currentKeyboard);
                isNumeric = true;
                keyboardEnabled = false;


                break;
            case InputType.TYPE_CLASS_DATETIME:
                currentKeyboard = new KeyboardSettings(getApplicationContext(), R.xml.numpass_querty, keyCount, 0);
                keyboardView.setKeyboard(currentKeyboard);
                isNumeric = true;
                isMenuOpen = false;

                break;
            case InputType.TYPE_CLASS_PHONE:


                isNumeric = true;
                currentKeyboard = new KeyboardSettings(getApplicationContext(), R.xml.numpass_querty, keyCount, 0);
                keyboardView.setKeyboard(currentKeyboard);
                isSymbolMode = false;
                isMenuOpen = false;


                break;
        }




        if (AdFlags.emojiPairsEnabled()) {
            AdFlags.emojiPairsDirty = false;
        }

        // Same masking as the Done key: only fields with no action get shift turned on for an
        // empty field.
        imeOptionsActionId = (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION) & getCurrentInputEditorInfo().imeOptions;
        if (imeOptionsActionId != EditorInfo.IME_ACTION_SEARCH &&
                imeOptionsActionId != EditorInfo.IME_ACTION_SEND &&
                imeOptionsActionId != EditorInfo.IME_ACTION_GO &&
                imeOptionsActionId != EditorInfo.IME_ACTION_DONE &&
                imeOptionsActionId != EditorInfo.IME_ACTION_NEXT) {
            try {
                // throws when there is no text before the cursor
                CharSequence prevChar = getCurrentInputConnection().getTextBeforeCursor(1, 0);
                prevChar.charAt(0);
            } catch (Exception e) {

                if (AdFlags.autoCapsEnabled) {
                    if (keyboardEnabled) {
                        capsEnabled = false;
                        shiftPending = false;
                        // With auto caps and prediction on, this shift press flips shiftPending to
                        // true and loads the shifted sheet.
                        onKey(Keyboard.KEYCODE_SHIFT, new int[]{Keyboard.KEYCODE_SHIFT, -1, -1, -1, -1, -1
                                , -1, -1, -1, -1, -1, -1});
                    }
                }
            }
        }
        // A new model is loaded on every start, on the thread pool when useAsyncApply is set.
        dictionary = new NgramModel(getApplicationContext());
        if (AdFlags.useAsyncApply) {
            new NgramLoadTask(getApplicationContext(), dictionary).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new NgramLoadTask(getApplicationContext(), dictionary).execute();
        }


        final Configuration cfg = getResources().getConfiguration();
        final int orientation = cfg.orientation;
        // In landscape, the assignment replaces every other option bit of the field with the
        // no-fullscreen flag.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            info.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN;
        }
        // Paints are re-initialized and all keys redrawn for the current sheet.
        if (keyboardView != null) {
            keyboardView.initPaints();
            keyboardView.invalidateAllKeys();
        }

    }


    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Closes the emoji area and restores the keyboard when the window hides, rebuilding the
     * letters only if AdFlags.refreshKeyboard was set. Errors before the first view exists are
     * swallowed.
     */
    @Override
    public void onWindowHidden() {
        try {
            capsEnabled2 = false;
            emojiResetPending = false;
            bottomLayout.setVisibility(View.GONE);


            keyboardView.setVisibility(View.VISIBLE);
            keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
            if (AdFlags.refreshKeyboard) {
                AdFlags.refreshKeyboard = false;
                createKeyboard();
                keyboardView.setKeyboard(currentKeyboard);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Restarts the emoji controller. Before the first onStartInputView the controller is null, and
     * the exception is ignored.
     */
    @Override
    public void onWindowShown() {
        try {
            candidateController.start();

        } catch (Exception e) {
        }
    }


    /**
     * Loads the caps-lock sheet for the current type and language, or
     * KeyboardLayoutTable.capsOnLayouts by layoutType in email mode. It clears shiftPending first,
     * so callers set their caps flags after calling it.
     */
    public void refreshKeyboard() {

        // Picks the layout from layoutType and layoutIndex. A layoutType outside 0–4 leaves
        // currentKeyboard as it was, and a layoutIndex past the end of an array throws.
        shiftPending = false;
        if (isSymbolMode) {
            currentKeyboard = new KeyboardSettings(this, KeyboardLayoutTable.capsOnLayouts[AdFlags.layoutType], keyCount, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else {
            if (AdFlags.layoutType == 0) {
                currentKeyboard = new KeyboardSettings(this, capsOnKeyboards[AdFlags.layoutIndex], keyCount, 0);
                keyboardView.setKeyboard(currentKeyboard);
            } else if (AdFlags.layoutType == 1) {
                currentKeyboard = new KeyboardSettings(this, capsOnKeyboards3Key[AdFlags.layoutIndex], keyCount, 0);
                keyboardView.setKeyboard(currentKeyboard);
            } else if (AdFlags.layoutType == 2) {
                currentKeyboard = new KeyboardSettings(this, capsOnEngLayouts[AdFlags.layoutIndex], keyCount, 0);
                keyboardView.setKeyboard(currentKeyboard);
            } else if (AdFlags.layoutType == 3) {
                currentKeyboard = new KeyboardSettings(this, capsOnEngRightLayouts[AdFlags.layoutIndex], keyCount, 0);
                keyboardView.setKeyboard(currentKeyboard);
            } else if (AdFlags.layoutType == 4) {
                currentKeyboard = new KeyboardSettings(this, capsOnEngLeftLayouts[AdFlags.layoutIndex], keyCount, 0);
                keyboardView.setKeyboard(currentKeyboard);
            }
        }

        // Same icon removal as clearKeyIcons.
        List<Keyboard.Key> keys = currentKeyboard.getKeys();

        for (Keyboard.Key key : keys) {
            String keycode = "" + key.codes[0];
            int k = Integer.parseInt(keycode);

            if (k == -978903 || k == -2264 || k == -1 || k == 32) {
                key.icon = null;
            } else if (k == -6003 || k == -6002 || k == -2831 || k == -2830) {
                key.label = key.label;
            } else if (k == -5 || k == -4) {
                key.icon = null;
            }
        }
        keyboardView.invalidateAllKeys();
    }

    /**
     * Completes the word being typed. It gets variants of currentWord from AdFlags.getWordVariants
     * in the background, then fills the strip. With no variants, the strip shows the word and
     * "Touch to add". If the lower-cased word is among them, duplicates are dropped, the list is
     * sorted by length and emoji pairs are inserted. Otherwise the typed word is put first, in
     * quotes.
     */
    class SuggestionListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (!currentWord.equals("")) {
                suggestionWords = AdFlags.getWordVariants(currentWord);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (!currentWord.equals("")) {
                    if (suggestionWords.size() < 1) {
                        suggestionWords = null;
                        suggestionWords = new ArrayList<String>();
                        suggestionWords.add(currentWord);
                        suggestionWords.add("Touch to add");
                        candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), suggestionWords, candidateOffset, candidateStrip.getWidth()));
                    } else if (suggestionWords.size() >= 1) {
                        try {
                            if (suggestionWords.contains(currentWord.toLowerCase())) {
                                HashSet<String> hs = new HashSet<String>();
                                hs.addAll(suggestionWords);
                                suggestionWords.clear();
                                suggestionWords.addAll(hs);

                                Collections.sort(suggestionWords, new LengthComparator());
                                if (AdFlags.emojiPairsEnabled()) {
                                    for (int i = 0; i < EmojiPairs.keys.size(); i++) {
                                        String key = EmojiPairs.keys.get(i);
                                        if (suggestionWords.contains(key)) {
                                            int pos = suggestionWords.indexOf(key);
                                            if (!suggestionWords.contains(EmojiPairs.values.get(i))) {
                                                suggestionWords.add(pos + 1, EmojiPairs.values.get(i));
                                            }
                                        }
                                    }
                                }
                            } else {
                                HashSet<String> hs = new HashSet<String>();
                                hs.addAll(suggestionWords);
                                suggestionWords.clear();
                                suggestionWords.addAll(hs);

                                Collections.sort(suggestionWords, new LengthComparator());
                                // Example: typed "Helo" with variants "hello" and "help" gives
                                // "\"Helo\"", "help", "hello", because LengthComparator puts
                                // shorter words first. The quotes tell itemClickListener to add
                                // the word instead of committing it.
                                suggestionWords.add(0, "\"" + currentWord + "\"");
                                candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), suggestionWords, candidateOffset, candidateStrip.getWidth()));

                            }
                        } catch (Exception e) {
                            // On failure the list is dropped, and the strip keeps the adapter it
                            // had.
                            suggestionWords = null;
                        }


                        if (suggestionWords != null) {

                            candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), suggestionWords, candidateOffset, candidateStrip.getWidth()));


                        }


                    }
                } else {
                    // An empty word leaves a single blank entry.
                    ArrayList<String> sugg = new ArrayList<String>();
                    sugg.add("");
                    candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), sugg, candidateOffset, candidateStrip.getWidth()));

                }
            } catch (Exception e) {
                currentWord = "";
                candidatesLayout.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {
            // Shows one blank entry while the lookup runs.
            ArrayList<String> listOfSuggestions = new ArrayList<String>();
            listOfSuggestions.add("");
            candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), listOfSuggestions,
                    candidateOffset, candidateStrip.getWidth()));


            super.onPreExecute();
        }
    }


    /**
     * Orders shorter strings first and breaks ties with String.compareTo, which is case-sensitive.
     * Example: "cat", "ca" and "cab" sort to "ca", "cab", "cat".
     */
    public class LengthComparator implements Comparator<String> {

        @Override
        public int compare(String p, String s) {
            if (p.length() > s.length()) {
                return 1;
            } else if (p.length() < s.length()) {
                return -1;
            }
            //p.length() equals s.length()
            else {
                return p.compareTo(s);
            }
        }

    }

    /**
     * Predicts the next word from the n-gram model. The word before the end marker added to
     * currentWord is looked up for its successors, their counts fill wordFrequencies, and
     * suggestionWords becomes those words in the order of SuggestionUtils.keysSortedByValue.
     * onPostExecute inserts emoji pairs and shows the list, or swaps the strip for the bar when
     * the list is empty.
     */
    class SuggestionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String chosenWord = "";
            try {
                if (!currentWord.equals("")) {
                    currentWord = currentWord.trim();
                    currentWord = currentWord + " ";
                    currentWord = currentWord + " | ";
                    // A sentence-start token "<s>" becomes "-s-", the form the model's successor
                    // sets and the check below use.
                    currentWord = currentWord.replaceAll("<s>", "" + "-s-");
                    // Trace: currentWord "like" becomes "like  | ", which splits into "like", ""
                    // and "|". bestword is therefore the empty string, and the successors of
                    // "like" are read.
                    String[] words = currentWord.split(" ");
                    String bestword = words[words.length - 2];
                    // predict from the words that followed the one before the last
                    if (words.length >= 3) {
                        String delims = words[words.length - 3];
                        HashSet<String> wordset = dictionary.getSuccessors(delims);
                        if (wordset != null) {
                            ArrayList<String> wordList = new ArrayList<>();
                            ArrayList<Integer> numList = new ArrayList<>();
                            wordList.addAll(wordset);
                            // A new map is made on each run, so only the latest prediction's
                            // counts remain.
                            wordFrequencies = new HashMap<>();
                            for (String word : wordList) {
                                // numList gets an entry for every word, "-s-" included, so its
                                // indexes stay aligned with wordList for findClosestWord.
                                numList.add(dictionary.getFrequency(delims, word));
                                // "-s-" keeps its count in numList but is left out of
                                // wordFrequencies, so it is never shown.
                                if (!word.equals("-s-")) {
                                    wordFrequencies.put(word.toString(),
                                            dictionary
                                                    .getFrequency(delims, word));
                                }
                            }
                            String closest = SuggestionUtils.findClosestWord(bestword, wordList,
                                    numList);
                            suggestionWords = SuggestionUtils
                                    .keysSortedByValue(wordFrequencies);
                            // closest is kept only when its weighted edit distance from bestword
                            // is at most 1.0.
                            if (!(SuggestionUtils.weightedEditDistance(bestword, closest) > 1.0)) {
                                chosenWord = closest;
                            }
                        }
                    }
                    if (words.length >= 3) {
                        if (words[words.length - 3].compareTo("-s-") == 0) {
                            CharSequence first = chosenWord
                                    .substring(0, 1).toUpperCase();
                            CharSequence rest = chosenWord.substring(1);
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (!currentWord.equals("")) {

                    // A null list throws at size(), and the catch hides the strip just as for an
                    // empty list.
                    if (suggestionWords.size() >= 1 && suggestionWords != null) {
                        try {
                            if (AdFlags.emojiPairsEnabled()) {
                                for (int i = 0; i < EmojiPairs.keys.size(); i++) {
                                    final String wordEng = EmojiPairs.keys.get(i);
                                    if (suggestionWords.contains(wordEng) || suggestionWords.contains(wordEng.toLowerCase())) {
                                        // As in the swipe task, a value is inserted after its base
                                        // word, or at the front when only the lower-case form
                                        // matched.
                                        int location = suggestionWords.indexOf(wordEng);
                                        if (!suggestionWords.contains(EmojiPairs.values.get(i)))
                                            suggestionWords.add(location + 1, EmojiPairs.values.get(i));
                                    }
                                }
                            }
                        } catch (Exception ee) {
                        }
                        candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), suggestionWords, candidateOffset, candidateStrip.getWidth()));
                    } else {
                        currentWord = "";
                        candidatesLayout.setVisibility(View.GONE);
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    currentWord = "";
                    candidatesLayout.setVisibility(View.GONE);
                    bottomBarLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                currentWord = "";
                candidatesLayout.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // One blank entry fills the strip while the prediction runs.
            ArrayList<String> suggestions1 = new ArrayList<>();
            suggestions1.add("");
            candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), suggestions1, candidateOffset, candidateStrip.getWidth()));
            super.onPreExecute();
        }
    }
}
