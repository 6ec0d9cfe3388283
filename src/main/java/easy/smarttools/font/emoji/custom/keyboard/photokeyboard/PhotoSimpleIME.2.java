package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import app.adapter.SuggestionAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class PhotoSimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, KeyboardActionListener {
    /**
     * This is overwritten with KeyboardPrefs.suggestionsEnabled every time a suggestion is picked.
     */
    public static boolean keyboardEnabled = true;
    static LinearLayout candidatesLayout;
    static LinearLayout bottomBarLayout;
    static FrameLayout suggestionFrame;
    public static InputMethodService inputService;
    static boolean autoCapitalize = true;
    /**
     * This holds the last snapshot of the field's extracted text. Refiltering after a pick happens
     * only while it is non-empty.
     */
    static String lastCommittedText = "";
    boolean hasSuggestion;
    boolean wordInProgress;
    String previousText;
    private PhotoMyKeypadKeyboardView keyboardView;
    RelativeLayout bottomBar;
    LinearLayout keyboardContainer;
    SuggestionAdapter suggestionAdapter;
    ListView suggestionList;
    private RelativeLayout contents1Layout;
    RelativeLayout artPanel;
    private KeyboardSettings currentKeyboard;
    HorizontalListView candidateStrip;
    NinePatchDrawable panelBackground;
    boolean hasPendingUpdate;
    /**
     * This starts at 0.
     */
    int candidateOffset = 0;
    boolean dictionaryReady = false;
    boolean capsEnabled2 = false;
    /**
     * This is true after the first suggestion replaced a typed word. It switches later picks to
     * append-only.
     */
    boolean suggestionCommitted = false;
    private int[] iconRowOne = {
            2131230848, 2131230848, 2131230848, 2131230848, 2131230848, 2131230848,
            2131230848, 2131230848, 2131230848, 2131230848, 2131230848, 2131230848
    };
    private int[] iconRowTwo = {
            2131230855, 2131230855, 2131230855, 2131230855, 2131230855, 2131230855,
            2131230855, 2131230855, 2131230855, 2131230855, 2131230855, 2131230855
    };
    boolean parallelExecution;
    String currentWord;
    ArrayList<String> suggestionWords;
    private long lastKeyTime;
    int suggestionCount;
    /**
     * When false, the next popup click arms the hint update. When true, the next click restores
     * the keyboard.
     */
    boolean emojiResetPending;
    View.OnClickListener clickListener;
    int[] capsKeyboards;
    int[] capsOnKeyboards;
    int[] capsKeyboards3Key;
    int[] capsOnKeyboards3Key;
    int[] defaultKeyboards;
    int[] defaultKeyboards3Key;
    String lastWord;
    AdapterView.OnItemClickListener suggestionClickListener;
    Dialog dialog;
    boolean dialogShown;

    public PhotoSimpleIME() {
        new ArrayList<>();
        parallelExecution = false;
        currentWord = "";
        suggestionWords = null;
        lastKeyTime = -1L;
        // This starts at 6.
        suggestionCount = 6;
        emojiResetPending = false;
        // This listener toggles on emojiResetPending. The first click only asks for a hint update
        // and arms the flag. The second click restores the keyboard view and clears the flag
        // again.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capsEnabled2 = false;
                setSuggestionPending(false);
                KeyboardPrefs.popupClosed = true;
                suggestionFrame.setVisibility(View.GONE);
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                }
                bottomBar.removeAllViews();
                // On the first click, hasPendingUpdate is set to true. This later stops the second
                // click from starting a fade-in on the keyboard view.
                if (!emojiResetPending) {
                    hasPendingUpdate = true;
                    autoCapitalize = true;
                    triggerUpdateHint(PhotoSimpleIME.this);
                    emojiResetPending = true;
                } else {
                    // The key layout is rebuilt only if KeyboardPrefs reports a change while the
                    // popup was open. Otherwise the keyboard view keeps the layout it already has.
                    if (KeyboardPrefs.keyboardChanged) {
                        triggerRefreshKeys(PhotoSimpleIME.this);
                        getKeyboardView(PhotoSimpleIME.this).setKeyboard(getCurrentKeyboard(PhotoSimpleIME.this));
                        getKeyboardView(PhotoSimpleIME.this).setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    }
                    emojiResetPending = false;
                    // The symbol bar is hidden and emptied only after its fade-out ends. Hiding it
                    // right away would cut the animation short.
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
                    // The fade-in is skipped when a hint update is still pending. This keeps it
                    // from stacking on the animation set during the layout rebuild.
                    if (!hasPendingUpdate) {
                        getKeyboardView(PhotoSimpleIME.this).setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    }
                    getKeyboardView(PhotoSimpleIME.this).setVisibility(View.VISIBLE);
                    getFooterBar(PhotoSimpleIME.this).setVisibility(View.GONE);
                }
                // The flag is cleared on every click, so a layout change is applied at most once.
                KeyboardPrefs.keyboardChanged = false;
            }
        };
        // The six keyboard tables are read by the same index, so an entry at position n in one
        // table must belong to the same layout as position n in the other five. Adding, removing
        // or reordering a layout means changing every table at the same position.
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
        // Caps-on counterpart of capsKeyboards, kept index-aligned with it.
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
                R.xml.caps_german_default_querty3key14,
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
        // Caps-on layouts for the three-key variant, index-aligned with capsKeyboards3Key.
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
                R.xml.capson_german_default_querty3key14,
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
        // Layouts used when caps is off, index-aligned with the caps tables.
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
        // Three-key layouts used when caps is off, index-aligned with defaultKeyboards.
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
                R.xml.german_default_querty3key14,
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
        // Picking a suggestion has three outcomes. A normal word replaces the word being typed.
        // "Touch to add", or any item wrapped in double quotes, stores the current word as a user
        // word. Nothing happens while currentWord is empty.
        suggestionClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    wordInProgress = false;
                    PhotoSimpleIME.keyboardEnabled = KeyboardPrefs.suggestionsEnabled;
                    dictionaryReady = false;
                    String itemAtPosition = (String) parent.getItemAtPosition(position);
                    if (!currentWord.equals("")) {
                        lastWord = currentWord;
                        if (!itemAtPosition.equals("Touch to add")
                                && (!itemAtPosition.startsWith("\"") || !itemAtPosition.endsWith("\""))) {
                            // The replace path runs only when the list holds no "Touch to add"
                            // entry. If that entry is present, a normal pick also falls through
                            // and saves currentWord as a user word.
                            if (!suggestionWords.contains("Touch to add")) {
                                getCurrentInputConnection()
                                        .getExtractedText(new ExtractedTextRequest(), 0).text.toString().trim();
                                // Only the first pick after a commit deletes the typed word. Once
                                // suggestionCommitted is true, later picks are appended without
                                // deleting anything.
                                if (!suggestionCommitted) {
                                    CharSequence textBeforeCursor = getCurrentInputConnection()
                                            .getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    previousText = "" + textBeforeCursor;
                                    String trimmedBefore = ("" + textBeforeCursor).trim();
                                    StringBuilder builder;
                                    // The deleted span starts at the last space of the trimmed
                                    // text and includes that space. Example: "hello wor" gives "
                                    // wor", so 4 characters before the cursor and 1 after it are
                                    // removed, and " word" is committed in their place.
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
                                        builder = new StringBuilder();
                                        builder.append(itemAtPosition.substring(0, 1).toUpperCase());
                                        builder.append(itemAtPosition.substring(1, itemAtPosition.length()));
                                        builder.append(" ");
                                    }
                                    String replacement = builder.toString();
                                    getCurrentInputConnection().commitText(replacement, 1);
                                    suggestionCommitted = true;
                                } else {
                                    CharSequence textBeforeCursor = getCurrentInputConnection()
                                            .getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    previousText = "" + textBeforeCursor;
                                    // This path adds a leading space only when earlier text
                                    // already contains a space, so a first word is not preceded by
                                    // a blank.
                                    String toCommit = ("" + textBeforeCursor).trim().contains(" ") ? " " + itemAtPosition
                                            : itemAtPosition;
                                    getCurrentInputConnection().commitText(toCommit, 1);
                                }
                                currentWord = "";
                                // shownWords and baseWords are read by the same index. A displayed
                                // form is mapped back to its base word, using the last match if
                                // the word appears more than once.
                                if (WordMap.shownWords.contains(itemAtPosition.trim())) {
                                    int lastIndexOf = WordMap.shownWords.lastIndexOf(itemAtPosition.trim());
                                    itemAtPosition = WordMap.baseWords.get(lastIndexOf);
                                }
                                currentWord = itemAtPosition.trim();
                                if (suggestionAdapter != null && suggestionFrame.getVisibility() == View.VISIBLE
                                        && lastCommittedText.length() > 0) {
                                    suggestionList.setVisibility(View.VISIBLE);
                                    artPanel.setVisibility(View.GONE);
                                    // The snapshot of the field text is replaced only when it no
                                    // longer contains the current text. Edits that keep it as a
                                    // substring leave the snapshot unchanged.
                                    if (!lastCommittedText.contains((String) inputService.getCurrentInputConnection()
                                            .getExtractedText(new ExtractedTextRequest(), 0).text)) {
                                        lastCommittedText = (String) inputService.getCurrentInputConnection()
                                                .getExtractedText(new ExtractedTextRequest(), 0).text;
                                    }
                                    // The list is refiltered with the trailing sentence, not the
                                    // whole field, so suggestions follow what was typed last.
                                    suggestionAdapter.getFilter().filter(getTrailingSentence(PhotoSimpleIME.this));
                                }
                                // With the thread-pool setting on, suggestion tasks may run in
                                // parallel. Otherwise they run on AsyncTask's serial executor.
                                // Both branches return early, so this path leaves bottomBarLayout
                                // unchanged.
                                if (KeyboardPrefs.useThreadPool) {
                                    new SuggestionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                    return;
                                }
                                new SuggestionTask().execute(new Void[0]);
                                return;
                            }
                            // The word is lower-cased before it is stored, and the check keeps
                            // duplicates out of userWords in this branch.
                            if (!KeyboardPrefs.userWords.contains(currentWord.toLowerCase())) {
                                KeyboardPrefs.userWords.add(currentWord.toLowerCase());
                            }
                            Toast.makeText(getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG)
                                    .show();
                            currentWord = "";
                            candidatesLayout.setVisibility(View.GONE);
                        } else {
                            // In this branch, userWords is appended to even if the word is already
                            // there. Only suggestionWords gets the duplicate check. A failure to
                            // add to suggestionWords, such as when it is null, is ignored.
                            if (!KeyboardPrefs.userWords.contains(currentWord.toLowerCase())) {
                                try {
                                    suggestionWords.add(currentWord.toLowerCase());
                                } catch (Exception ignored) {}
                            }
                            KeyboardPrefs.userWords.add(currentWord.toLowerCase());
                            Toast.makeText(getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG)
                                    .show();
                            currentWord = "";
                            candidatesLayout.setVisibility(View.GONE);
                        }
                        // The bottom bar is shown again only after a word has been added. The
                        // replace path returns before this line.
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.d("ExtractedText:", "NullPointerException Error");
                }
            }
        };
        dialog = null;
        dialogShown = false;
        // The static reference lets code without an instance reach the live service and its input
        // connection. It points to the most recently constructed service.
        inputService = this;
    }
}
