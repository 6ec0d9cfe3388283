package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.SuggestionAdapter;
import candidates.CandidateController;
import com.google.android.voiceime.VoiceRecognitionTrigger;
import helper.KeyboardHelper;
import java.util.ArrayList;
import java.util.Map;

@SuppressLint("NewApi")
public class PhotoSimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, KeyboardActionListener {
	/**
	 * Static, so the flag and the fields below outlive a single service instance and are seen by
	 * any code in the process.
	 */
	public static boolean keyboardEnabled = true;

	/**
	 * Static view references persist across instances and must be reassigned when the input view
	 * is rebuilt.
	 */
	static LinearLayout candidatesLayout;
	static LinearLayout bottomBarLayout;
	static FrameLayout suggestionFrame;

	/**
	 * Static reference to the running input service, readable from other classes without passing
	 * the instance.
	 */
	public static InputMethodService inputService;
	public static boolean isInLandscape;
	private static boolean isThemeLoaded;
	/**
	 * Colours are indexed by position and shared by every instance because the array is static; it
	 * holds twenty entries, more than the twelve-entry theme arrays.
	 */
	public static int[] keyColors = { Color.WHITE, Color.BLACK, Color.BLACK,
			Color.BLACK, Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE,
			Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE,
			Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK,
			Color.BLACK, Color.BLACK };
	static boolean autoCapitalize = true;
	/**
	 * Starts empty rather than null, so string operations on it need no null check before the
	 * first commit.
	 */
	static String lastCommittedText = "";

	Drawable shiftDrawable;
	boolean searchEnabled;
	Drawable spaceDrawable;
	boolean symBoldWordNext;
	Drawable altIcon;
	Drawable emojiBackground;
	boolean stopLearning;
	Drawable nextArrow;
	private Map<String, Integer> emojiCodeMap;
	SuggestionAdapter suggestionAdapter;
	private AudioManager audioManager;
	private VibratorHelper hapticListener;
	View emojiPanel;
	boolean pickToRemove;
	String pendingText;
	private VoiceRecognitionTrigger voiceTrigger;
	View bottomBarView;
	ListView emojiList;
	private PhotoMyKeypadKeyboardView keyboardView;
	RelativeLayout artPanel;
	LinearLayout keyboardContainer;
	CandidateController candidateController;
	/**
	 * Maps each keyboard key to its view; entries must be refreshed whenever the keyboard is
	 * swapped, since keys from an old layout are different objects.
	 */
	private Map<Keyboard.Key, View> keyViewMap;
	private RelativeLayout bottomLayout;
	ListView candidateList;
	private RelativeLayout contentsLayout;
	RelativeLayout bottomBar;
	private RelativeLayout contents1Layout;
	SharedPreferences.Editor editor;
	private RelativeLayout mInputViewContainer;
	ImageButton backButton;
	ListView suggestionList;
	ImageButton settingsButton;
	ImageButton closeButton;
	private KeyboardContainer frame;
	NinePatchDrawable keyPressedBackground;
	NinePatchDrawable deletePressBg;
	HorizontalListView candidateStrip;
	NinePatchDrawable menuPressBg;
	NinePatchDrawable emojiPressBg;
	SharedPreferences preferences;
	NinePatchDrawable artPressBg;
	NinePatchDrawable gifPressBg;
	NinePatchDrawable searchPressBg;
	NinePatchDrawable closePressBg;
	NinePatchDrawable panelBackground;
	NinePatchDrawable popupLeftBackground;
	boolean altMode;
	NinePatchDrawable popupRightBackground;
	boolean altActivated;
	Drawable keyBackground;
	boolean autoCompleteOn;
	Drawable deleteDrawable;
	boolean isLanguageLayout;

	/**
	 * Numeric state starts at zero and flags start false, so a fresh instance begins in lowercase,
	 * non-numeric mode with no candidate offset.
	 */
	int keyCount = 0;
	boolean isVoiceEnabled = false;
	public boolean composing = false;
	int candidateOffset = 0;
	boolean capsEnabled = false;
	boolean capsOn = false;
	boolean isNumeric = false;
	boolean capsEnabled2 = false;
	boolean dictionaryWordNext = false;
	boolean symbolNext = false;

	/**
	 * Each layout group holds three entries indexed in parallel, so every group must keep the same
	 * length and order. Only entry 0 differs between the default, right-handed and left-handed
	 * variants; entries 1 and 2 point at the same resources in each.
	 */
	int[] keyboardLayouts = { R.xml.eng_gap_default_querty,
			R.xml.eng_default_querty1, R.xml.eng_default_querty2 };

	/**
	 * Caps variant of the default group; an index valid in one group must select the matching
	 * layout here.
	 */
	int[] capsEngLayouts = { R.xml.caps_eng_gap_default_querty,
			R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2 };

	/**
	 * Caps-lock variant; keep its order aligned with the plain and caps groups so switching case
	 * keeps the same position.
	 */
	int[] capsOnEngLayouts = { R.xml.capson_eng_gap_default_querty,
			R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2 };

	/**
	 * Right-handed group; entries 1 and 2 are shared with the default group, so editing those
	 * resources changes both.
	 */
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

	// Drawable resource ids, one entry per theme
	private int[] iconRowOne = { 2131230848, 2131230848, 2131230848, 2131230848,
			2131230848, 2131230848, 2131230848, 2131230848,
			2131230848, 2131230848, 2131230848, 2131230848 };

	private int[] keyIconIds = { 2131230866, 2131230866, 2131230866, 2131230866,
			2131230866, 2131230866, 2131230866, 2131230866,
			2131230866, 2131230866, 2131230866, 2131230866 };

	private int[] spaceIcons = { R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10 };

	private int[] iconRowThree = { 2131230855, 2131230855, 2131230855, 2131230855,
			2131230855, 2131230855, 2131230855, 2131230855,
			2131230855, 2131230855, 2131230855, 2131230855 };

	private int[] iconRowFour = { 2131230861, 2131230861, 2131230861, 2131230861,
			2131230861, 2131230861, 2131230861, 2131230861,
			2131230861, 2131230861, 2131230861, 2131230861 };

	private int[] iconRowFive = { 2131230863, 2131230863, 2131230863, 2131230863,
			2131230863, 2131230863, 2131230863, 2131230863,
			2131230863, 2131230863, 2131230863, 2131230863 };

	/**
	 * Press-state drawables differ per theme here, while the art and gif arrays repeat one
	 * resource for every position.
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

	private int[] topBgIcons = { R.drawable.top_bg10,
			R.drawable.top_bg20, R.drawable.top_bg30, R.drawable.top_bg40, R.drawable.top_bg50,
			R.drawable.top_bg60, R.drawable.top_bg70, R.drawable.top_bg80, R.drawable.top_bg90,
			R.drawable.top_bg100, R.drawable.top_bg110, R.drawable.top_bg120 };

	/**
	 * These three twelve-entry arrays run in parallel by theme, and their ids are not in ascending
	 * order, so the position, not the numeric value, ties an entry to a theme.
	 */
	private int[] emojiIds = { 2131232047, 2131232051, 2131232052, 2131232053, 2131232054, 2131232055,
			2131232056, 2131232057, 2131232058, 2131232048, 2131232049, 2131232050 };

	private int[] accentIds = { 2131232059, 2131232063, 2131232064, 2131232065, 2131232066, 2131232067,
			2131232068, 2131232069, 2131232070, 2131232060, 2131232061, 2131232062 };

	private int[] iconIdsB = { 2131232196, 2131232200, 2131232201, 2131232202, 2131232203, 2131232204,
			2131232205, 2131232206, 2131232207, 2131232197, 2131232198, 2131232199 };

	/**
	 * Reads keyColors[0] while the instance is constructed; static fields are already initialized
	 * by then, so this takes the first colour even before any theme is loaded.
	 */
	int backgroundColor = PhotoSimpleIME.keyColors[0];
	KeyboardHelper keyboardHelper = null;
	boolean emojiResetPending;
	String currentWord;
	ArrayList<String> dynamicEmojis;
	/**
	 * Time of the previous click, compared against the current time to measure the gap between
	 * clicks.
	 */
	private long lastClickTime;
	int hits;
	boolean hasSuggestion;
	View.OnClickListener clickListener;

	int[] altLayouts;
	int[] alphaLayouts;
	int[] altLayoutsB;
	int[] capsOnLayouts3Key;
	int[] keyCodes5;
	int[] keyCodes6;

	String preferredVoiceInput;
	AdapterView.OnItemClickListener itemClickListener;
	Dialog dialog;
	boolean hasPendingUpdate;
}
