package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.voiceime.VoiceRecognitionTrigger;

import app.adapter.SuggestionAdapter;
import task.DictionaryLoadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

@SuppressLint("NewApi")
public class PhotoSimpleIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener, KeyActionListener {
    boolean isVoiceEnabled = false, hasPendingUpdate;
    public boolean composing = false;
    private KeyboardSettings currentKeyboard;
    private PhotoMyKeypadKeyboardView keyboardView;
    private RelativeLayout contentsLayout, animatedPanel, contents1Layout,
            bottomLayout;
    static LinearLayout candidatesLayout;
    LinearLayout keyboardContainer;
    HorizontalListView candidateStrip;
    boolean isSymbolMode;
    ListView candidateList, suggestionList;
    int keyCount = 0;
    int candidateOffset = 0;
    static LinearLayout bottomBarLayout;
    static FrameLayout suggestionFrame;
    private static boolean isThemeLoaded;
    static boolean autoCapitalize = true;
    static String lastCommittedText = "";
    private AudioManager audioManager;
    int candidateHeightPx;
    public static InputMethodService inputService;
    boolean capsEnabled = false;
    boolean capsOn = false;
    boolean isNumeric = false;
    boolean dictionaryReady = false, capsEnabled2 = false;
    public static boolean isResetPending;
    boolean isMenuOpen;
    // true while the alternate layouts are used instead of the arrays below
    boolean useCustomLayouts;
    boolean customLayoutsAvailable;
    private VoiceRecognitionTrigger voiceTrigger;
    Drawable keyBackground, shiftDrawable, spaceDrawable, deleteDrawable,
            emojiBackground, emojiBackground2, emojiBackground3;
    ArrayList<String> suggestionWords;
    SuggestionAdapter suggestionAdapter;
    private Map<String, Integer> emojiCodeMap;
    private Map<Keyboard.Key, View> keyViewMap;
    public static boolean keyboardEnabled = true;

    View rootView;
    /**
     * ***************************************************************
     * KEYBOARDS ID
     *****************************************************************
     */

    int keyboardLayouts[] = {

            R.xml.eng_gap_default_querty,
            R.xml.eng_default_querty1, R.xml.eng_default_querty2

    };
    SharedPreferences prefs;
    SharedPreferences.Editor prefEditor;
    int engRightLayouts[] = {

            R.xml.eng_right_default_querty,
            R.xml.eng_default_querty1, R.xml.eng_default_querty2

    };
    int engLeftLayouts[] = {


            R.xml.eng_left_default_querty, R.xml.eng_default_querty1,
            R.xml.eng_default_querty2

    };

    int standardLayouts[];
    int secondaryLayouts[];
    int capsStandardLayouts[];
    int capsSecondaryLayouts[];

    /***************************************************************
     * ICONS FOR KEYBOARD KEYS
     ******************************************************************/
    private int iconRowOne[] = { 2131230848, 2131230848, 2131230848,
            2131230848, 2131230848, 2131230848, 2131230848, 2131230848,
            2131230848, 2131230848, 2131230848, 2131230848 };
    private int iconRowTwo[] = { 2131230855, 2131230855, 2131230855,
            2131230855, 2131230855, 2131230855, 2131230855, 2131230855,
            2131230855, 2131230855, 2131230855, 2131230855 };
    private int iconRowThree[] = { 2131230861, 2131230861, 2131230861,
            2131230861, 2131230861, 2131230861, 2131230861, 2131230861,
            2131230861, 2131230861, 2131230861, 2131230861 };

    private int iconRowFour[] = { 2131230863, 2131230863, 2131230863,
            2131230863, 2131230863, 2131230863, 2131230863, 2131230863,
            2131230863, 2131230863, 2131230863, 2131230863 };
    private int emojiIds[] = { R.drawable.e_1, R.drawable.e_2, R.drawable.e_3,
            R.drawable.e_4, R.drawable.e_5, R.drawable.e_6, R.drawable.e_7,
            R.drawable.e_8, R.drawable.e_9, R.drawable.e_10, R.drawable.e_11,
            R.drawable.e_12, };
    private int accentIds[] = { R.drawable.ea_1, R.drawable.ea_2,
            R.drawable.ea_3, R.drawable.ea_4, R.drawable.ea_5, R.drawable.ea_6,
            R.drawable.ea_7, R.drawable.ea_8, R.drawable.ea_9, R.drawable.ea_10,
            R.drawable.ea_11, R.drawable.ea_12, };
    /**
     * Derives the keyboard height into keyCount. A stored height of -1 means none is set, so it
     * falls back to a share of the screen height.
     */
    private void computeKeyboardHeight() {

        WindowManager windowManager = (WindowManager) getApplicationContext()
                .getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyCount = Utils.portraitKeyboardHeight;

            // Portrait fallback is a third of the screen, for example 1920 px high gives 640.
            if (Utils.portraitKeyboardHeight == -1)
                keyCount = (int) ((displayMetrics.heightPixels) / 3);

        } else {

            keyCount = Utils.landscapeKeyboardHeight;

            // Landscape fallback is half the screen, for example 1080 px gives 540. It is also
            // cached in Utils.defaultLandscapeHeight.
            if (Utils.landscapeKeyboardHeight == -1)
                keyCount = Utils.defaultLandscapeHeight = (int) ((displayMetrics.heightPixels) / 2);

        }
        Utils.prepareDimensions(getApplicationContext(), 40);

        keyboardEnabled = true;

        // Height in pixels of the candidate strip. It is added to the keyboard height when the
        // language panel replaces the keys.
        candidateHeightPx = Utils.dpToPx(getApplicationContext(), 3.0F);

    }

    /***************************************************************
     * CANDIDATE STRIP CLICK LISTENER AND LANGUAGE LIST
     ******************************************************************/
    AdapterView.OnItemClickListener itemClickListener;

    /**
     * Binds the language list and syncs shift with the character before the cursor. Resets
     * isNumeric as a side effect.
     */
    private void bindLanguageList(View rootView) {

        isNumeric = false;

        candidateList = (ListView) rootView.findViewById(R.id.keyboardlang);

        if (Utils.languageAdapter != null)
            candidateList.setAdapter(Utils.languageAdapter);
        try {

            if (capsOn) {

                isResetPending = true;
                capsEnabled = true;

            } else if (!capsOn) {

                // Throws when there is no text before the cursor or no input connection. The catch
                // below then stands in for the "start of text" case.
                char ch = getCurrentInputConnection()
                        .getTextBeforeCursor(1, 0).charAt(0);
                if (Character.isLetter(ch) && Character.isUpperCase(ch)
                        && Utils.autoCapsEnabled) {
                    capsEnabled = false;
                    isResetPending = false;

                    // Sends a shift press so an uppercase letter before the cursor switches the
                    // keys to the shifted state when auto caps is on.
                    onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                            -1, -1, -1 });

                }

            }
        } catch (Exception e) {
            // With nothing before the cursor and caps off, the caps layout is loaded directly
            // instead of going through onKey.
            if (!capsOn) {
                isResetPending = true;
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
        // Loads the word list of Utils.selectedLanguage in the background if its file exists. Any
        // failure, including a null language, is swallowed and no dictionary is loaded.
        File dictFile;
        String locale = null;
        String dictPath = null;

        try {

            locale = Utils.selectedLanguage;

            // The name is cut at the first "(" or else at the first ".", for example "English(US)"
            // becomes "English" and "en.txt" becomes "en". The file is then
            // <dataDirectory>/dictionaries/English.txt.
            if (locale.contains("(")) {

                locale = locale.substring(0, locale.indexOf("(", 0));

            } else if (locale.indexOf(".", 0) >= 0)
                locale = locale.substring(0, locale.indexOf(".", 0));

            dictPath = Utils.dataDirectory + "/dictionaries/" + locale + ".txt";

            dictFile = new File(dictPath);

            Log.d("main","file exist? "+dictFile.exists()+"  FilePAth: "+dictFile.getAbsolutePath());
            if (dictFile.exists()) {

                DictionaryLoadTask dictionaryLoadTask = new DictionaryLoadTask(
                        getApplicationContext());

                dictionaryLoadTask.execute(dictFile);

            }

        } catch (Exception e) {

        }
    }

    /***************************************************************
     * COMMITTING A SUGGESTED WORD
     ******************************************************************/

    public static void commitSuggestion(String word) {

        // Replaces the word being typed with the chosen suggestion plus a space. Works through the
        // static inputService, so it does nothing useful before that field is set. Any exception
        // aborts the rest silently.
        try {

            if (bottomBarLayout.getVisibility() == View.GONE) {
                candidatesLayout.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
            }

            String commitWord = word;
            isThemeLoaded = false;
            autoCapitalize = true;
            // Must run before currentWord is cleared, since its length is the number of characters
            // deleted before the cursor.
            inputService.getCurrentInputConnection().deleteSurroundingText(
                    Utils.currentWord.length(), 0);

            Utils.currentWord = "";

            // The first letter is upper-cased whenever any text remains before the cursor. An
            // empty word throws here after the typed word was already deleted, so nothing is
            // committed.
            if (inputService.getCurrentInputConnection()
                    .getTextBeforeCursor(Integer.MAX_VALUE, 0).toString()
                    .length() > 0)
                commitWord = word.substring(0, 1).toUpperCase()
                        + word.substring(1, word.length());

            inputService.getCurrentInputConnection().commitText(
                    commitWord + " ", 0);

            // lastCommittedText is replaced only when the field's full text is not already
            // contained in it.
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

    private void playKeySound(int primaryCode) {
        if (!Utils.soundEnabled)
            return;
        // Maps key codes to AudioManager sound effects: 7 delete, 8 return, 6 spacebar, 5 standard
        // keypress. A volume of exactly 0 plays nothing.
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
        if (Utils.soundVolume != 0.0)
            audioManager.playSoundEffect(primaryCode, Utils.soundVolume);
    }

    private void showSuggestions() {

        try {
            // Captures the field text before the suggestion panel opens. The list is filled from a
            // copy of Utils.dictionaryWords, so later changes to that list do not reach the
            // adapter.
            lastCommittedText = (String) inputService
                    .getCurrentInputConnection()
                    .getExtractedText(new ExtractedTextRequest(), 0).text;
            suggestionFrame.setVisibility(View.VISIBLE);

            createKeyboard();
            keyboardView.setKeyboard(currentKeyboard);
            suggestionList = (ListView) rootView.findViewById(R.id.list_view);

            suggestionAdapter = new SuggestionAdapter(getApplicationContext(),
                    new ArrayList<String>(Utils.dictionaryWords));
            suggestionList.setAdapter(suggestionAdapter);
            suggestionList.setTextFilterEnabled(true);
        } catch (Exception e) {

        }

    }

    /***************************************************************
     * HORIZONTAL(CANDIDATE) LIST HERE
     ******************************************************************/

    private void setupCandidateStrip() {

        candidatesLayout = (LinearLayout) rootView
                .findViewById(R.id.hintword);

        candidateStrip = (HorizontalListView) rootView
                .findViewById(R.id.horizontalListView1);

        candidateStrip.setVisibility(View.VISIBLE);

        Drawable divider = getResources().getDrawable(R.drawable.divider);

        if (Utils.showDivider)
            candidateStrip.setDivider(divider);

        // The width is always set, even when no divider drawable is applied.
        candidateStrip.setDividerWidth(2);

        candidateStrip.setOnItemClickListener(itemClickListener);

    }

    /***************************************************************
     * OPENS THE LANGUAGE PANEL IN PLACE OF THE KEYBOARD
     ******************************************************************/

    private void openKeyboardPanel() {

        // Shows the language panel in place of the keys. The layout change only happens for
        // panelMode 0.
        updateLay2Button();

        bindLanguageList(rootView);

        if (animatedPanel.getVisibility() == View.VISIBLE)
            animatedPanel.setVisibility(View.GONE);

        if (Utils.panelMode == 0) {
            keyboardContainer.setVisibility(View.VISIBLE);

            // The panel takes the current keyboard height plus the candidate strip, for example
            // 640 + 9 px, so the window does not resize when the keys are hidden.
            keyboardContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, (keyboardView.getHeight()
                    + candidateHeightPx)));

            keyboardContainer.setAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.fadein));

            keyboardView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            isResetPending = false;
        }

    }

    /**
     * Static accessors let other classes in this package reach private state and methods of a
     * given instance.
     */
    static Map getWordFrequencies(PhotoSimpleIME ime) {
        return ime.emojiCodeMap;
    }

    /**
     * Returns the text after the last "." or "?", trimmed. For example "Hi. how are" gives "how
     * are" and "Done?" gives "". With neither mark present, the whole trimmed text is returned.
     */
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

    static RelativeLayout getFooterBar(PhotoSimpleIME ime) {
        return ime.bottomLayout;
    }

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

    static RelativeLayout getSymbolBar(PhotoSimpleIME ime) {
        return ime.animatedPanel;
    }

    static RelativeLayout getNumberBar(PhotoSimpleIME ime) {
        return ime.contents1Layout;
    }

    static void setWordFrequencies(PhotoSimpleIME ime, Map map) {
        ime.emojiCodeMap = map;
    }

    static void setCurrentKeyboard(PhotoSimpleIME ime,
                                   KeyboardSettings currentKeyboard) {
        ime.currentKeyboard = currentKeyboard;
    }

    static void rebuildKeyboardFor(PhotoSimpleIME ime) {
        ime.rebuildKeyboard();
    }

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

    static void setSuggestionPending(boolean flag) {
        isThemeLoaded = flag;
    }

    /**
     * Reloads the unshifted keyboard for Utils.layoutIndex and Utils.pageIndex. An index outside 0
     * to 4 leaves currentKeyboard and the view unchanged, but icons are still cleared.
     */
    private void rebuildKeyboard() {
        KeyboardSettings keyboard;
        // Alternate layouts are picked by layoutIndex alone and pageIndex is ignored.
        if (useCustomLayouts) {
            keyboard = new KeyboardSettings(this,
                    AlternateLayouts.normalLayouts[Utils.layoutIndex], keyCount, 0);
            currentKeyboard = keyboard;
            keyboardView.setKeyboard(keyboard);
        } else {
            int layout = Utils.layoutIndex;
            if (layout == 0) {
                keyboard = new KeyboardSettings(this,
                        standardLayouts[Utils.pageIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 1) {
                keyboard = new KeyboardSettings(this,
                        secondaryLayouts[Utils.pageIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 2) {
                keyboard = new KeyboardSettings(this,
                        keyboardLayouts[Utils.pageIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 3) {
                keyboard = new KeyboardSettings(this,
                        engRightLayouts[Utils.pageIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 4) {
                keyboard = new KeyboardSettings(this,
                        engLeftLayouts[Utils.pageIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            }
        }
        clearKeyIcons(false);
        keyboardView.invalidateAllKeys();
    }

    /**
     * Caps counterpart of rebuildKeyboard with the same index rules, followed by icon stripping.
     */
    private void rebuildKeyboardWithIcons() {
        KeyboardSettings keyboard;
        if (useCustomLayouts) {
            keyboard = new KeyboardSettings(this,
                    AlternateLayouts.capsLayouts[Utils.layoutIndex], keyCount, 0);
            currentKeyboard = keyboard;
            keyboardView.setKeyboard(keyboard);
        } else {
            int layout = Utils.layoutIndex;
            if (layout == 0) {
                keyboard = new KeyboardSettings(this,
                        capsStandardLayouts[Utils.pageIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 1) {
                keyboard = new KeyboardSettings(this,
                        capsSecondaryLayouts[Utils.pageIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 2) {
                keyboard = new KeyboardSettings(this,
                        capsEngLayouts[Utils.pageIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 3) {
                keyboard = new KeyboardSettings(this,
                        capsEngRightLayouts[Utils.pageIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            } else if (layout == 4) {
                keyboard = new KeyboardSettings(this,
                        capsEngLeftLayouts[Utils.pageIndex], keyCount, 0);
                currentKeyboard = keyboard;
                keyboardView.setKeyboard(keyboard);
            }
        }
        // drop the icons of the special, shift, space, delete and done keys
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            // Icons are removed from keys with codes -978903, -2264, -1 (shift), 32 (space), -5
            // (delete) and -4 (done). Keys -6003, -6002, -2831 and -2830 and all other codes keep
            // their icons.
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
     * Utils.autoCapsEnabled.
     */
    public void selectDefaultLayout() {
        hasPendingUpdate = false;
        capsOn = false;
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        Utils.layoutIndex = 0;
        if (!capsOn && Utils.autoCapsEnabled) {
            capsEnabled = false;
            isResetPending = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1 });
        }
        prefEditor.putInt("flg_lang_change", 0);
        prefEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

    public void selectAlternateLayout() {
        hasPendingUpdate = false;
        capsOn = false;
        // Key -2830 is sent before layoutIndex changes, so it still acts on the previous layout.
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1 });
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        Utils.layoutIndex = 1;
        if (!capsOn && Utils.autoCapsEnabled) {
            capsEnabled = false;
            isResetPending = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1 });
        }
        prefEditor.putInt("flg_lang_change", 1);
        prefEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

    public void selectGapLayout() {
        hasPendingUpdate = false;
        capsOn = false;
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1 });
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        Utils.layoutIndex = 2;
        if (!capsOn && Utils.autoCapsEnabled) {
            capsEnabled = false;
            isResetPending = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1 });
        }
        prefEditor.putInt("flg_lang_change", 2);
        prefEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

    public void selectRightLayout() {
        hasPendingUpdate = false;
        capsOn = false;
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1 });
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        Utils.layoutIndex = 3;
        if (!capsOn && Utils.autoCapsEnabled) {
            capsEnabled = false;
            isResetPending = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1 });
        }
        prefEditor.putInt("flg_lang_change", 3);
        prefEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

    public void selectLeftLayout() {
        hasPendingUpdate = false;
        capsOn = false;
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1 });
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        Utils.layoutIndex = 4;
        if (!capsOn && Utils.autoCapsEnabled) {
            capsEnabled = false;
            isResetPending = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                    -1, -1, -1 });
        }
        prefEditor.putInt("flg_lang_change", 4);
        prefEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

    /**
     * Resets to layout 0 of the current page. Custom layouts are used only on page 0 when
     * available. On page 0 without them, useCustomLayouts keeps its previous value.
     */
    public void applyLanguageChange() {
        hasPendingUpdate = false;
        keyboardView.resetKeyboardState();
        capsOn = false;
        int page = Utils.pageIndex;
        if (page != 0) {
            useCustomLayouts = false;
        } else if (page == 0 && customLayoutsAvailable) {
            useCustomLayouts = true;
        }
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        Utils.layoutIndex = 0;
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1 });
        if (!capsOn) {
            boolean autoCaps = Utils.autoCapsEnabled;
            capsEnabled = false;
            isResetPending = false;
            // Both branches send the same shift press, so the shift always runs here regardless of
            // auto caps.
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
        try {
            // suggestionWords or the static layouts may not exist yet. Failures are ignored so the
            // fade-in below still runs.
            suggestionWords.clear();
            candidatesLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
        keyboardView.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
    }

}
