package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.adapter.LayoutPickerAdapter;
import app.adapter.SuggestionAdapter;
import com.manager.AnimeKeyboardSettingActivity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import photo.online.PhotoListThemeActivity;

/**
 * Input method service for the photo keyboard.
 */
@SuppressLint("NewApi")
public class PhotoSimpleIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener, KeyboardActionListener {

    static boolean autoCapitalize = true;
    static String lastCommittedText = "";
    static LinearLayout candidatesLayout;
    static LinearLayout bottomBarLayout;
    static FrameLayout suggestionFrame;
    public static InputMethodService inputService;
    public static boolean isResetPending;

    public static int[] keyColors = new int[]{
            0xFFFFFFFF,
            0xFF000000,
            0xFF000000,
            0xFF000000,
            0xFF000000,
            0xFFFFFFFF,
            0xFF000000,
            0xFFFFFFFF,
            0xFF000000,
            0xFF000000,
            0xFF000000,
            0xFFFFFFFF,
            0xFFFFFFFF,
            0xFF000000,
            0xFF000000,
            0xFF000000,
            0xFF000000,
            0xFF000000,
            0xFF000000,
            0xFF000000
    };

    SharedPreferences.Editor prefEditor;

    boolean isMenuOpen;
    boolean stateFlag;
    View rootView;
    LinearLayout keyboardContainer;
    ImageButton closeButton;
    ImageButton searchButton;
    int keyCount = 0;
    Dialog dialog;
    View emojiPanel;
    ListView emojiList;
    ListView candidateList;
    String pendingText;
    public boolean composing = false;
    private KeyboardSettings currentKeyboard;
    HorizontalListView candidateStrip;
    ArrayList<String> suggestionWords;
    int candidateOffset = 0;
    boolean capsEnabled = false;
    boolean capsOn = false;
    boolean isNumeric = false;
    boolean dictionaryReady = false;
    boolean capsEnabled2 = false;
    ListView suggestionList;
    SuggestionAdapter suggestionAdapter;
    int[] keyboardLayouts = new int[]{R.xml.eng_gap_default_querty,
            R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    int[] engRightLayouts = new int[]{R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    int[] engLeftLayouts = new int[]{R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    private int[] keyBackgroundIds = {2131230848, 2131230848, 2131230848, 2131230848, 2131230848, 2131230848,
            2131230848, 2131230848, 2131230848, 2131230848, 2131230848, 2131230848};
    private int[] keyAltBackgroundIds = {2131230855, 2131230855, 2131230855, 2131230855, 2131230855, 2131230855,
            2131230855, 2131230855, 2131230855, 2131230855, 2131230855, 2131230855};
    private int[] keyPreviewIds = {2131232047, 2131232051, 2131232052, 2131232053, 2131232054, 2131232055,
            2131232056, 2131232057, 2131232058, 2131232048, 2131232049, 2131232050};
    private int[] keyAltPreviewIds = {2131232196, 2131232200, 2131232201, 2131232202, 2131232203, 2131232204,
            2131232205, 2131232206, 2131232207, 2131232197, 2131232198, 2131232199};
    int candidateHeightPx;
    int[] keyCodes5;
    int[] keyCodes6;
    private KeyboardModel hapticListener;
    RelativeLayout artPanel;
    RelativeLayout bottomBar;
    private AudioManager audioManager;
    ImageButton backButton;
    Drawable keyBackground;
    Drawable emojiBackground;
    SharedPreferences prefs;
    private PhotoMyKeypadKeyboardView keyboardView;
    Drawable shiftDrawable;
    private RelativeLayout animatedPanel;
    boolean hasPendingUpdate;

    /**
     * Builds the main menu popup and shows it in animatedPanel in place of the keyboard.
     * hasPendingUpdate is set true last, and each menu action clears it, so it stays true only
     * while the menu is open.
     */
    private void showMainMenu() {
        View view = getLayoutInflater().inflate(
                R.layout.menu_poup_kb_green, null);
        view.findViewById(R.id.btnLanguage).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        triggerOpenKeyboardPanel(PhotoSimpleIME.this);
                        hasPendingUpdate = false;
                    }
                });
        view.findViewById(R.id.btnTheme).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        hasPendingUpdate = false;
                        Intent intent = new Intent(getApplicationContext(), PhotoListThemeActivity.class);
                        intent.putExtra("fromKbd", true);
                        // The flag value combines several Intent launch flags. Starting an
                        // activity from a service needs FLAG_ACTIVITY_NEW_TASK, and without it
                        // startActivity fails.
                        intent.addFlags(335577088);
                        startActivity(intent);
                        getSymbolBar(PhotoSimpleIME.this).removeAllViews();
                    }
                });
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
        view.findViewById(R.id.btnEdit).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        hasPendingUpdate = false;
                        candidatesLayout.setVisibility(8);
                        bottomBarLayout.setVisibility(0);
                        // This is the editor action. It hides the candidate and panel views, then
                        // loads R.xml.editor as the current keyboard. The setters are called
                        // before setKeyboard so the view shows the editor layout rather than the
                        // previous one.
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
        view.findViewById(R.id.btnLayout).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        triggerResetState(PhotoSimpleIME.this);
                    }
                });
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
        // checkVoiceInstalled updates isMenuOpen. When it is false, the speak button is hidden.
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
        // The popup takes full width and the keyboard's current height, so opening the menu does
        // not resize the input window.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                keyboardView.getHeight());
        animatedPanel.setLayoutParams(params);
        animatedPanel.setAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fadein));
        animatedPanel.addView(view);
        hasPendingUpdate = true;
    }

    private RelativeLayout contentsLayout;
    private RelativeLayout contents1Layout;
    private RelativeLayout bottomLayout;


    /**
     * Chooses the layout table by AdFlags.keyboardLayoutType (0 to 4) and indexes it with
     * AdFlags.keyboardIndex. The English tables hold only three entries, so for types 2 to 4 the
     * index must be 0 to 2, or the array access throws. Any other type leaves currentKeyboard
     * unchanged.
     */
    private void createKeyboard() {
        if (AdFlags.keyboardLayoutType == 0)
            currentKeyboard = new KeyboardSettings(this,
                    keyCodes5[AdFlags.keyboardIndex], keyCount, 0);
        else if (AdFlags.keyboardLayoutType == 1)
            currentKeyboard = new KeyboardSettings(this,
                    keyCodes6[AdFlags.keyboardIndex], keyCount, 0);
        else if (AdFlags.keyboardLayoutType == 2)
            currentKeyboard = new KeyboardSettings(this,
                    keyboardLayouts[AdFlags.keyboardIndex], keyCount, 0);
        else if (AdFlags.keyboardLayoutType == 3)
            currentKeyboard = new KeyboardSettings(this,
                    engRightLayouts[AdFlags.keyboardIndex], keyCount, 0);
        else if (AdFlags.keyboardLayoutType == 4)
            currentKeyboard = new KeyboardSettings(this,
                    engLeftLayouts[AdFlags.keyboardIndex], keyCount, 0);
    }

    /**
     * The number of choices offered depends on AdFlags.keyboardIndex: five for index 0, one for
     * the listed indices, and two for all others. The panel height covers both the keyboard and
     * the candidate bar, so the grid overlays both.
     */
    private void showNumberGrid() {
        keyboardView.setVisibility(8);
        animatedPanel.removeAllViews();
        LinearLayout contentView1 = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -1);
        params1.setMargins(10, 0, 10, 15);
        contentView1.setGravity(17);
        contentView1.setBackgroundResource(R.drawable.popup_box_bg);
        contentView1.setLayoutParams(params1);
        GridView grid = new GridView(getApplicationContext());
        grid.setNumColumns(3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, LinearLayout.LayoutParams.WRAP_CONTENT);
        grid.setLayoutParams(params);
        grid.setVerticalSpacing(15);
        ArrayList<String> gridData = new ArrayList<String>();
        if (AdFlags.keyboardIndex == 0) {
            gridData.add("1");
            gridData.add("2");
            gridData.add("3");
            gridData.add("4");
            gridData.add("5");
        } else if (AdFlags.keyboardIndex == 3 || AdFlags.keyboardIndex == 13 || AdFlags.keyboardIndex == 17 || AdFlags.keyboardIndex == 21 || AdFlags.keyboardIndex == 22 || AdFlags.keyboardIndex == 23 || AdFlags.keyboardIndex == 27 || AdFlags.keyboardIndex == 32 || AdFlags.keyboardIndex == 37 || AdFlags.keyboardIndex == 41 || AdFlags.keyboardIndex == 42 || AdFlags.keyboardIndex == 43 || AdFlags.keyboardIndex == 44 || AdFlags.keyboardIndex == 45) {
            gridData.add("1");
        } else {
            gridData.add("1");
            gridData.add("2");
        }
        LayoutPickerAdapter adapter = new LayoutPickerAdapter(getApplicationContext(), gridData);
        grid.setAdapter(adapter);
        contentView1.addView(grid);
        contentView1.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        // The height is taken from keyboardView after it was set to GONE above. This works only
        // because a view keeps its last measured height until its next layout pass.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() + candidateHeightPx);
        animatedPanel.setLayoutParams(params3);
        animatedPanel.setBackgroundDrawable(null);
        animatedPanel.setVisibility(0);
        animatedPanel.addView(contentView1);
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestionFrame.setVisibility(8);
                hasPendingUpdate = false;
                // Sends the -5000 code through the normal key path, so going back shares the
                // handling in onKey. The twelve -1 entries fill the key codes array with no
                // alternate codes.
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

    private void clearKeyIcons(boolean flag) {
        List allkeys = currentKeyboard.getKeys();
        Iterator iterator = allkeys.iterator();
        // Walks every key of the current layout; a layout with no keys leaves it unchanged. Only
        // the first code of each key is read, so keys with several codes are matched on codes[0]
        // alone.
        do {
            if (!iterator.hasNext())
                break;
            Keyboard.Key empName = (Keyboard.Key) iterator.next();
            final String codeStr = "" + empName.codes[0];
            int codeInt = Integer.parseInt(codeStr);
            // Keys with codes -978903, -2264, -1 (shift) and 32 (space) always lose their icon.
            // Among the remaining keys only -5 and -4 lose theirs, while -6003, -6002, -2831 and
            // -2830 keep both label and icon.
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
     * input, and only if auto-caps is enabled in AdFlags. isResetPending is set so shift can be
     * dropped again after that letter.
     */
    private void enableShiftIfEmpty(String s, char primaryCode) {
        if (s.length() > 0)
            return;
        if (AdFlags.isAutoCapsEnabled()) {
            isResetPending = true;
            capsEnabled = false;
            AdFlags.shiftOn = true;
            keyboardView.setShifted(true);
            keyboardView.invalidate();
        }
    }

    /**
     * Removes one character before the cursor, or two when the char before it is a high surrogate,
     * so a surrogate pair such as an emoji is never split in half. If there is no text before the
     * cursor, charAt throws and the catch turns the call into a no-op.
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
                // This is reached only for a defined char that is not a letter, control, digit or
                // high surrogate, which covers the low half of a pair. Its partner is then the
                // first of the two chars before the cursor.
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

    private String getVoiceLanguage() {

        return "en-US";
    }

    private void setupViews(View view) {
        artPanel = (RelativeLayout) rootView.findViewById(R.id.templateLayout);
        ((ImageButton) rootView.findViewById(R.id.addTemplate))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (bottomBarLayout.getVisibility() == 8) {
                            candidatesLayout.setVisibility(8);
                            suggestionWords = null;
                            suggestionWords = new ArrayList<String>();
                            candidateStrip.setAdapter(AdFlags.createSuggestionAdapter(getApplicationContext(), suggestionWords, candidateOffset, candidateStrip.getWidth()));
                            bottomBarLayout.setVisibility(0);
                        }
                        // Drops one leading space so that the deleted length matches the text as
                        // typed after the separating space. The code assumes lastCommittedText is
                        // not empty, because substring(length - 1) would throw on an empty string.
                        if (lastCommittedText.startsWith(" "))
                            lastCommittedText = lastCommittedText.substring(1, lastCommittedText.length());
                        inputService.getCurrentInputConnection().deleteSurroundingText(lastCommittedText.length(), 0);
                        prefEditor = prefs.edit();
                        String templateText = getTrailingSentence(PhotoSimpleIME.this);
                        // The template is ended with a period unless it already ends with "?" or
                        // ".", and the same ending is added to both stored forms.
                        if (!lastCommittedText.substring(lastCommittedText.length() - 1, lastCommittedText.length()).equals("?") && !lastCommittedText.substring(lastCommittedText.length() - 1, lastCommittedText.length()).equals(".")) {
                            lastCommittedText = lastCommittedText + ".";
                            templateText = templateText + ".";
                        }
                        AdFlags.templates.add(templateText.trim());
                        // The templates are saved as a fresh HashSet, so duplicates collapse and
                        // order is not kept in preferences, while AdFlags.templates may still hold
                        // duplicates in memory.
                        Set<String> set = new HashSet<String>();
                        AdFlags.templates.add(lastCommittedText);
                        setSuggestionPending(true);
                        suggestionFrame.setVisibility(8);
                        suggestionList.setVisibility(0);
                        set.addAll(AdFlags.templates);
                        prefEditor.putStringSet("templates", set);
                        prefEditor.commit();
                        suggestionAdapter = new SuggestionAdapter(getApplicationContext(), AdFlags.templates);
                        suggestionList.setAdapter(suggestionAdapter);
                        suggestionList.setTextFilterEnabled(true);
                        // After the template text is removed, a single space is committed and
                        // lastCommittedText is reset, so the next template starts from an empty
                        // buffer.
                        getCurrentInputConnection().commitText(" ", 1);
                        lastCommittedText = "";
                        Toast.makeText(getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
                    }
                });
        setupCandidateStrip();
        animatedPanel = (RelativeLayout) rootView.findViewById(R.id.customMenulay);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.customText_option_pad);
        // Closing hides the input window, closes the keyboard view, and stops any active session
        // in ImeSessionHelper. It also clears pendingText so that no text carries over.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hasPendingUpdate = false;
                requestHideSelf(0);
                getKeyboardView(PhotoSimpleIME.this).closing();
                if (ImeSessionHelper.isActive())
                    ImeSessionHelper.stop();
                pendingText = "";
            }
        });
        ((ImageButton) rootView.findViewById(R.id.setKeyboardLay1Btn))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        selectLayoutZero();
                    }
                });
        ((ImageButton) rootView.findViewById(R.id.setKeyboardLay2Btn))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        selectLayoutOne();
                    }
                });
        hapticListener = KeyboardModel.getInstance(this);
        audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        bottomBarLayout = (LinearLayout) rootView.findViewById(R.id.mainMenuLay);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestionFrame.setVisibility(8);
                autoCapitalize = true;
                hasPendingUpdate = false;
                // The search activity is launched only when AdFlags.searchActive is false, so a
                // second tap cannot start another copy while one is open.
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
}
