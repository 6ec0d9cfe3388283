package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.voiceime.VoiceRecognitionTrigger;
import emoji.EmojiPanel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import ngram.NgramLoadTask;
import ngram.NgramModel;
import app.adapter.SuggestionAdapter;
import widget.ViewHelpers;

@SuppressLint("NewApi")
public class PhotoSimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, KeyboardActionListener {


    public static boolean keyboardEnabled = true;
    static LinearLayout candidatesLayout;
    static LinearLayout bottomBarLayout;
    static FrameLayout sugestionFrame;
    public static boolean isResetPending;
    public static int[] keyColors = {Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE, 0xff000000, 0xffffffff, 0xff000000, 0xff000000, 0xff000000, 0xffffffff, 0xffffffff, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000};
    static boolean autoCapitalize = true;
    static String tmpstring = "";
    Drawable keyBackground;
    boolean isSymbolMode;
    boolean isNumeric;
    boolean paralelExecutionLibraryFile;
    NgramModel dictionary;
    boolean hasSuggestion;
    private String currentWord2;
    private VoiceRecognitionTrigger voiceTrigger;
    private PhotoMyKeypadKeyboardView inputView;
    RelativeLayout bottomBar1;
    LinearLayout keyboardContainer;
    SuggestionAdapter suggestionAdapter;
    private RelativeLayout optionsLayout;
    private RelativeLayout menuLayout;
    RelativeLayout keyboardHeader;
    private RelativeLayout animatedPanel;
    private RelativeLayout bottomLayout;
    ImageButton candidateMenu, backButton, searchButton;
    private KeyboardSettings currNps;
    HorizontalListView candidateStrip;
    SharedPreferences prefs;
    boolean isMenuOpen;
    boolean isArtOpen;
    int keyCount = 0;
    int candidateOffset = 0;
    boolean capsEnabled = false;
    boolean optionsIsOpen = false;
    boolean handWriteIsOpen = false;
    boolean capsOn = false;
    boolean capsEnabled2 = false;
    boolean altMode = false;

    // these are the keyboard's key layouts
    int[] keyboardLayouts = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    private int[] iconIdsA = {R.drawable.cromo9, R.drawable.cromo9, R.drawable.cromo9,
            R.drawable.cromo9, R.drawable.cromo9, R.drawable.cromo9,
            R.drawable.cromo9, R.drawable.cromo9, R.drawable.cromo9,
            R.drawable.cromo9, R.drawable.cromo9, R.drawable.cromo9};

    int backgroundColor = keyColors[0];

    EmojiPanel candidateController = null;
    String currentWord;
    ArrayList<String> suggestionWords;
    int candidateHeightPx;
    boolean emojiResetPending;
    int[] alphaLayouts;
    int[] capsOnLayouts3Key;
    String typedWordString;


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
        // Any key release ends an active listening session.
        if (ImeSessionHelper.isListening()) {
            ImeSessionHelper.stopListening();
        }
        // The typed-word buffer is reset on every key release.
        typedWordString = "";
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPress(final int primaryCode) {
        AdFlags.lastKeyCode = primaryCode;
        // The key is committed on press here only when preview mode and autoCapitalize are both
        // on. Either way, the key preview popup is turned off.
        if (AdFlags.previewEnabled && autoCapitalize) {
            inputView.setPreviewEnabled(false);
            inputView.commitKey(primaryCode, getCurrentInputConnection());
        } else {
            inputView.setPreviewEnabled(false);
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

    @Override
    public void onRelease(int primaryCode) {
        if (!isArtOpen && inputView.pressMode == 1 && inputView.isHolding) {
            // Runs only on a held key release in pressMode 1 outside art mode. The lookup runs off
            // the UI thread, and the view changes happen in onPreExecute and onPostExecute.
            AsyncTask<Void, Void, String> s = new AsyncTask<Void, Void, String>() {
                WordPredictor predictor;

                @Override
                protected String doInBackground(Void... voids) {
                    // The last two key codes are cast to single chars to form the lookup context.
                    // A negative code such as shift becomes an unrelated char.
                    String prev = "" + (char) AdFlags.previousKeyCode;
                    String curr = "" + (char) AdFlags.lastKeyCode;
                    if (AdFlags.suggestionsActive) {
                        // Written from the background thread. The field is a plain static with no
                        // synchronization.
                        keyboardEnabled = true;
                        ArrayList<String> rawSuggestions = AdFlags.lookupSuggestions(curr, prev);
                        String[] wordsArray = rawSuggestions.toArray(new String[rawSuggestions.size()]);
                        if (wordsArray.length > 0) {
                            predictor = new WordPredictor(wordsArray);
                            // pickBest gets the typed word in lowercase along with its length, so
                            // matching does not depend on case.
                            String bestMatch = predictor.pickBest(
                                    rawSuggestions,
                                    AdFlags.typedWord.length(),
                                    AdFlags.typedWord.toString().toLowerCase().toCharArray()
                            );
                            // Also stored on the service so that SuggestionListTask can build word
                            // variants from the same word.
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
                        if (AdFlags.suggestionsActive) {
                            candidatesLayout.setVisibility(View.VISIBLE);
                            candidateStrip.setVisibility(View.VISIBLE);
                            bottomBarLayout.setVisibility(View.GONE);

                            if (result.length() > 0) {
                                if (AdFlags.wordBarEnabled) {
                                    candidatesLayout.setVisibility(View.VISIBLE);
                                    bottomBarLayout.setVisibility(View.GONE);
                                }
                                Log.d("word", "tmpstring before" + tmpstring + "suggested word: " + result);

                                if (suggestionAdapter != null && PhotoSimpleIME.sugestionFrame.getVisibility() == View.VISIBLE) {
                                    PhotoSimpleIME.tmpstring += " " + result.trim();
                                    if (PhotoSimpleIME.tmpstring.length() > 0) {
                                        suggestionAdapter.getFilter().filter(getTrailingSentence(PhotoSimpleIME.this).trim());
                                    }
                                }

                                // Reads the whole text before the cursor, so a space is put in
                                // front of the suggestion unless the field is empty. A null result
                                // here is caught by the outer handler, which hides the candidate
                                // strip.
                                CharSequence prevChar = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                if (prevChar.length() != 0) {
                                    getCurrentInputConnection().commitText(" " + result, 1);
                                } else {
                                    getCurrentInputConnection().commitText(result, 1);
                                }
                            }

                            hasSuggestion = true;
                            currentWord2 = result;

                            // predictor is only set when the background lookup found words, so
                            // this line throws when none were found. The outer catch then resets
                            // suggestionsActive, hasSuggestion and currentWord and shows the
                            // bottom bar again.
                            ArrayList<String> suggestions = predictor.getCandidates();
                            for (String st : suggestions) {
                                Log.d("word", "st: " + st);
                            }

                            if (predictor != null) {
                                try {
                                    // Passing the list through a HashSet drops duplicates but also
                                    // loses their order. Emoji pairs are inserted afterwards so
                                    // each one lands just after its key word.
                                    HashSet<String> hs = new HashSet<String>();
                                    hs.addAll(suggestions);
                                    suggestions.clear();
                                    suggestions.addAll(hs);
                                    if (getKeyboardView(PhotoSimpleIME.this).isEmojiMode()) {
                                        for (int i = 0; i < EmojiPairs.keys.size(); i++) {
                                            String key = EmojiPairs.keys.get(i);
                                            // The lowercase key is accepted as a match, but
                                            // indexOf looks up the key as written. If only the
                                            // lowercase form is present, pos is -1 and the emoji
                                            // goes in at index 0.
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

                            // Cleared only after one batch of suggestions has been shown. The next
                            // release sees false and skips the lookup until something sets it
                            // again.
                            AdFlags.suggestionsActive = false;
                        } else {
                            hasSuggestion = false;
                        }
                    } catch (Exception e) {
                        AdFlags.suggestionsActive = false;
                        hasSuggestion = false;
                        currentWord = "";
                        candidatesLayout.setVisibility(View.GONE);
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }

                }
                @Override
                protected void onPreExecute() {
                    if (AdFlags.suggestionsActive) {
                        candidatesLayout.setVisibility(View.VISIBLE);
                        candidateStrip.setVisibility(View.VISIBLE);
                        candidateStrip.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
                                android.R.layout.simple_list_item_1));
                    }
                    super.onPreExecute();
                }
            };
            // With parallelExecution set, several releases can run their tasks at once on the
            // pool, and their results may arrive in any order. Otherwise tasks run one after
            // another on the serial executor.
            if (AdFlags.parallelExecution) {
                s.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                s.execute();
            }
        }
    }


    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        isArtOpen = false;
        isSymbolMode = false;
        isNumeric = false;
        int imeOptionsActionId;
        int imeProps = info.inputType & InputType.TYPE_MASK_VARIATION;
        int inputtype = info.inputType & InputType.TYPE_MASK_CLASS;
        if (voiceTrigger != null) {
            voiceTrigger.onStartInputView();
        }
        if (ImeSessionHelper.canStart(this)) {
            ImeSessionHelper.start(this);
        }
        // The input view is rebuilt on every start while this flag is false. Since it is set back
        // to false right away, the rebuild happens every time.
        if (!paralelExecutionLibraryFile) {
            setInputView(onCreateInputView());
            paralelExecutionLibraryFile = false;

        }

        // The emoji area is sized to the keyboard height plus the candidate strip, so it covers
        // both when it replaces them. inputView.getHeight() is 0 until the view has been laid out.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                inputView.getHeight() + candidateHeightPx
        );
        bottomLayout.setLayoutParams(params);
        // A new EmojiPanel is made on each start so it is bound to the current InputConnection. An
        // older panel would point at the previous field.
        candidateController = new EmojiPanel(this, bottomLayout, getCurrentInputConnection());
        candidateController.start();
        if (bottomBarLayout.getVisibility() == View.GONE) {
            candidatesLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
        }

        if (animatedPanel.getVisibility() == View.VISIBLE) {
            animatedPanel.setVisibility(View.GONE);
        }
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
            // Clears any panel view left from an earlier start before the new one is added. A view
            // can have only one parent, so addView throws if the old view is still attached.
            bottomLayout.removeAllViews();

        } catch (Exception e) {
        }
        try {
            bottomLayout.addView(candidateController.getView());
        } catch (Exception e) {
        }

        ImageButton bs = (ImageButton) candidateController.getView().findViewById(R.id.emojis_backspace);
        // The repeat listener fires once after 400 ms and then every 100 ms while held, so holding
        // backspace keeps deleting.
        bs.setOnTouchListener(new ViewHelpers.RepeatListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerClearInput(PhotoSimpleIME.this);


            }
        }));

        bottomLayout.setVisibility(View.GONE);

        switch (inputtype) {
            case InputType.TYPE_CLASS_TEXT:
                isMenuOpen = false;
                // Password fields turn keyboardEnabled off, and the later automatic shift press
                // depends on that flag.
                if (imeProps == InputType.TYPE_TEXT_VARIATION_PASSWORD || imeProps == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    keyboardEnabled = false;
                    isMenuOpen = false;
                }
                // The email layout is only switched in when themeIndex is 0. Other themes keep
                // their current keyboard and only lose keyboardEnabled.
                if (imeProps == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    if (AdFlags.themeIndex == 0) {
                        isArtOpen = true;
                        isSymbolMode = true;
                        currNps = new KeyboardSettings(getApplicationContext(), KeyboardLayouts.emailLayouts[AdFlags.layoutIndex], keyCount, 1);
                        inputView.setKeyboard(currNps);
                    }
                    keyboardEnabled = false;
                } else if (imeProps == InputType.TYPE_TEXT_VARIATION_URI) {
                    keyboardEnabled = false;
                    isArtOpen = false;
                } else if (imeProps == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    isArtOpen = false;
                    keyboardEnabled = false;
                }
                if ((info.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
                    keyboardEnabled = false;
                    isArtOpen = false;
                }
                if ((info.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    keyboardEnabled = false;
                    isArtOpen = false;
                    // The return value is ignored, so this call has no effect on state here.
                    isFullscreenMode();
                }
                // Either private IME option, under this package's name or under no package, marks
                // the field as one where predictions should stay off.
                boolean inputTypeDisablesPredictions = AdFlags.hasGlobalProtectedBounds(
                        getApplicationContext().getPackageName(), "noMicrophoneKey", info) ||
                        AdFlags.hasGlobalProtectedBounds(null, "nm", info);

                if (inputTypeDisablesPredictions) {
                    isMenuOpen = false;
                }
                break;
            case InputType.TYPE_CLASS_NUMBER:
                isMenuOpen = false;
                currNps = new KeyboardSettings(getApplicationContext(), R.xml.numpass_querty, keyCount, 0);
                inputView.setKeyboard(currNps);
                isNumeric = true;
                keyboardEnabled = false;


                break;
            case InputType.TYPE_CLASS_DATETIME:
                currNps = new KeyboardSettings(getApplicationContext(), R.xml.numpass_querty, keyCount, 0);
                inputView.setKeyboard(currNps);
                isNumeric = true;
                isMenuOpen = false;

                break;
            case InputType.TYPE_CLASS_PHONE:


                isNumeric = true;
                currNps = new KeyboardSettings(getApplicationContext(), R.xml.numpass_querty, keyCount, 0);
                inputView.setKeyboard(currNps);
                isArtOpen = false;
                isMenuOpen = false;


                break;
        }




        if (AdFlags.emojiPairsEnabled()) {
            AdFlags.emojiPairsDirty = false;
        }

        // IME_FLAG_NO_ENTER_ACTION is part of the mask, so a field that sets that flag never
        // equals any of the listed actions and is treated as ordinary text.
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

                if (AdFlags.clearOnStart) {
                    if (keyboardEnabled) {
                        capsEnabled = false;
                        isResetPending = false;
                        // Sends a synthetic shift key. The first code is KEYCODE_SHIFT and the
                        // rest are -1, as in the nearby-code array a KeyboardView would pass.
                        onKey(Keyboard.KEYCODE_SHIFT, new int[]{Keyboard.KEYCODE_SHIFT, -1, -1, -1, -1, -1
                                , -1, -1, -1, -1, -1, -1});
                    }
                }
            }
        }
        // A fresh model is made and loaded on every input start. The load is asynchronous, so
        // lookups can run before it finishes.
        dictionary = new NgramModel(getApplicationContext());
        if (AdFlags.parallelExecution) {
            new NgramLoadTask(getApplicationContext(), dictionary).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new NgramLoadTask(getApplicationContext(), dictionary).execute();
        }


        final Configuration cfg = getResources().getConfiguration();
        final int orientation = cfg.orientation;
        // This overwrites every other imeOptions bit, including the action id, on the shared
        // EditorInfo. It happens after the action check above has already run.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            info.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN;
        }
        if (inputView != null) {
            inputView.prepareInput();
            inputView.refreshKeys();
        }

    }


    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void onWindowHidden() {
        try {
            capsEnabled2 = false;
            emojiResetPending = false;
            bottomLayout.setVisibility(View.GONE);


            inputView.setVisibility(View.VISIBLE);
            inputView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
            // Rebuilds the layout only when a settings change asked for it, so the next time the
            // window shows it uses the new keyboard.
            if (AdFlags.needsRestore) {
                AdFlags.needsRestore = false;
                createKeyboard();
                inputView.setKeyboard(currNps);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onWindowShown() {
        try {
            candidateController.start();

        } catch (Exception e) {
        }
    }


    public void refreshKeyboard() {

        // Picks the layout from layoutIndex and themeIndex. A layoutIndex outside 0–4 leaves
        // currNps as it was, and a themeIndex past the end of an array throws.
        isResetPending = false;
        if (isArtOpen) {
            currNps = new KeyboardSettings(this, KeyboardLayouts.plainEmailLayouts[AdFlags.layoutIndex], keyCount, 0);
            inputView.setKeyboard(currNps);
        } else {
            if (AdFlags.layoutIndex == 0) {
                currNps = new KeyboardSettings(this, alphaLayouts[AdFlags.themeIndex], keyCount, 0);
                inputView.setKeyboard(currNps);
            } else if (AdFlags.layoutIndex == 1) {
                currNps = new KeyboardSettings(this, capsOnLayouts3Key[AdFlags.themeIndex], keyCount, 0);
                inputView.setKeyboard(currNps);
            } else if (AdFlags.layoutIndex == 2) {
                currNps = new KeyboardSettings(this, capsOnEngLayouts[AdFlags.themeIndex], keyCount, 0);
                inputView.setKeyboard(currNps);
            } else if (AdFlags.layoutIndex == 3) {
                currNps = new KeyboardSettings(this, capsOnEngRightLayouts[AdFlags.themeIndex], keyCount, 0);
                inputView.setKeyboard(currNps);
            } else if (AdFlags.layoutIndex == 4) {
                currNps = new KeyboardSettings(this, capsOnEngLeftLayouts[AdFlags.themeIndex], keyCount, 0);
                inputView.setKeyboard(currNps);
            }
        }

        List<Keyboard.Key> keys = currNps.getKeys();

        for (Keyboard.Key key : keys) {
            // Only the first code of each key is checked. The round trip through a string gives
            // back the same int.
            String keycode = "" + key.codes[0];
            int k = Integer.parseInt(keycode);

            // These keys lose their icon so they show their label text. The other branch assigns a
            // label to itself, which changes nothing.
            if (k == -978903 || k == -2264 || k == -1 || k == 32) {
                key.icon = null;
            } else if (k == -6003 || k == -6002 || k == -2831 || k == -2830) {
                key.label = key.label;
            } else if (k == -5 || k == -4) {
                key.icon = null;
            }
        }
        inputView.invalidateAllKeys();
    }

    class SuggestionListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // currentWord must not be null here. A null value throws in the background thread,
            // where nothing catches it.
            if (!currentWord.equals("")) {
                suggestionWords = AdFlags.getWordVariants(currentWord);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (!currentWord.equals("")) {
                    // When there are no variants, the typed word is shown followed by a prompt to
                    // add it.
                    if (suggestionWords.size() < 1) {
                        suggestionWords = null;
                        suggestionWords = new ArrayList<String>();
                        suggestionWords.add(currentWord);
                        suggestionWords.add("Touch to add");
                        candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), suggestionWords, candidateOffset, candidateStrip.getWidth()));
                    } else if (suggestionWords.size() >= 1) {
                        try {
                            // The typed word is only checked in lowercase. If it is a known
                            // variant, the list is deduplicated and sorted by length, and emoji
                            // pairs are added. Otherwise the raw word is shown first in quotes.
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
                                // The quotes mark the literal typed word apart from the dictionary
                                // suggestions.
                                suggestionWords.add(0, "\"" + currentWord + "\"");
                                candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), suggestionWords, candidateOffset, candidateStrip.getWidth()));

                            }
                        } catch (Exception e) {
                            // A failure while rearranging drops the list, so no adapter is set.
                            // The strip keeps the blank placeholder from onPreExecute.
                            suggestionWords = null;
                        }


                        if (suggestionWords != null) {

                            candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), suggestionWords, candidateOffset, candidateStrip.getWidth()));


                        }


                    }
                } else {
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
            // Shows one blank entry while the lookup runs, so stale suggestions are cleared at
            // once.
            ArrayList<String> listOfSuggestions = new ArrayList<String>();
            listOfSuggestions.add("");
            candidateStrip.setAdapter(AdFlags.buildAdapter(getApplicationContext(), listOfSuggestions,
                    candidateOffset, candidateStrip.getWidth()));


            super.onPreExecute();
        }
    }


    /**
     * Orders shorter words first and breaks ties by natural string order. For example, "an" comes
     * before "at", which comes before "and". The order is total and agrees with equals, so it
     * works with Collections.sort.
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

}
