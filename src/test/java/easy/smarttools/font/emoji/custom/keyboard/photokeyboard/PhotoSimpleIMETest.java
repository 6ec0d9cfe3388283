/*
 * Drives PhotoSimpleIME end to end under Robolectric, with native graphics on a fixed 360 by 640
 * dp screen. start builds an activity with an EditText, creates the service, starts input on the
 * field's connection and moves the service's rootView under the field. The helpers then press keys
 * by touching key centres and read back the field's text, the candidate strip, the current
 * keyboard's key codes and the drawn pixels. Preferences are committed before the start that
 * should see them, and each start replaces field, ime and view. idle settles the main looper and
 * the AsyncTask pool between steps.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.manager.AnimeKeyboardSettingActivity;
import com.manager.ad_preferences.AllPreferenceKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import photo.online.PhotoListThemeActivity;

/**
 * The keyboard's jobs through the real service: the test plays the system's part (an app window
 * with a focused text field, the input connection handed to the service, the service's input view
 * shown under the field) and presses keys by touching the keyboard view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoSimpleIMETest {
    /**
     * The expected text in the first test shows the enter key typing a new line in a field of this
     * type.
     */
    private static final int MULTI_LINE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One editor serves the whole test, and values stay in place across later starts in the same
     * test, as the layout test relies on when it changes one key at a time.
     */
    private final SharedPreferences.Editor prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, 0).edit();
    private PhotoSimpleIME ime;
    private EditText field;
    private PhotoMyKeypadKeyboardView view;

    @Before
    public void freshProcess() {
        // static state lives as long as the process; each test is a new one
        AdFlags.dictionaryWords.clear();
        // The static adapter and key preview fields are cleared as well, so a test only sees the
        // popup and text view that its own service sets.
        AdFlags.languageAdapter = null;
        AdFlags.previewPopup = null;
        AdFlags.previewTextView = null;
    }

    /**
     * The service receives its input connection through startInput before onStartInputView, in the
     * order the system uses. rootView is removed from its current parent and then added under the
     * field, and requestFocus plus window focus make the field the focused editor. Calling start
     * again builds a new activity and service.
     */
    private void start(int inputType) {
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        field = new EditText(app.get());
        field.setInputType(inputType);
        ime = Robolectric.buildService(PhotoSimpleIME.class).create().get();
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        LinearLayout window = new LinearLayout(app.get());
        window.setOrientation(LinearLayout.VERTICAL);
        window.addView(field, -1, -2);
        ((ViewGroup) ime.rootView.getParent()).removeView(ime.rootView);
        window.addView(ime.rootView);
        app.get().setContentView(window);
        field.requestFocus();
        app.windowFocusChanged(true);
        // view is taken after the window is set up, and the key helpers read its current keyboard
        // each time they are called.
        view = PhotoSimpleIME.getKeyboardView(ime);
        idle();
    }

    /** Lets the main looper and the suggestion tasks (AsyncTask's pool) finish their work. */
    private static void idle() {
        // The cast gives access to the pool's active count and queue, which show whether
        // suggestion tasks are still running.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Runs up to 500 rounds. The first five rounds always run, so that work posted back from
        // the pool has a chance to arrive. After that the loop returns as soon as the pool is
        // empty and the main looper is idle. After 500 rounds it returns without failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (i > 4 && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle())
                return;
            // SystemClock.sleep advances Robolectric's simulated clock so that delayed messages
            // come due, while Thread.sleep gives the pool's real threads time to run.
            SystemClock.sleep(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being dropped.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Matches a key by its first code or by the code's upper case, so 'q' also finds the key while
     * the keyboard shows capitals. The first match in key order wins, and a missing code fails
     * with the list of codes present.
     */
    private Keyboard.Key key(int code) {
        for (Keyboard.Key k : view.getKeyboard().getKeys())
            if (k.codes[0] == code || k.codes[0] == Character.toUpperCase(code))
                return k;
        throw new AssertionError("no key " + code + " in " + codes());
    }

    /**
     * The coordinates are the key's centre in the keyboard view's own space, because the event is
     * dispatched straight to that view.
     */
    private void touch(Keyboard.Key k, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, k.x + k.width / 2f, k.y + k.height / 2f, 0));
    }

    /**
     * Each code gets a full press and release, and the key is looked up again for the release.
     * idle then lets suggestions and field changes settle before the next code.
     */
    private void type(int... codes) {
        for (int code : codes) {
            touch(key(code), MotionEvent.ACTION_DOWN);
            touch(key(code), MotionEvent.ACTION_UP);
            idle();
        }
    }

    /**
     * Collects the first code of every key on the keyboard shown now, in key order, so layouts can
     * be compared by their codes.
     */
    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (Keyboard.Key k : view.getKeyboard().getKeys())
            codes.add(k.codes[0]);
        return codes;
    }

    /**
     * Inflates a layout resource on its own, so the keyboard shown can be compared with a layout
     * file key by key.
     */
    private List<Integer> codes(int layout) {
        List<Integer> codes = new ArrayList<>();
        for (Keyboard.Key k : new Keyboard(context, layout).getKeys())
            codes.add(k.codes[0]);
        return codes;
    }

    private String text() {
        return field.getText().toString();
    }

    /**
     * Reads the strip's adapter items as strings, in the order they are shown.
     */
    private List<String> candidates() {
        List<String> shown = new ArrayList<>();
        ListAdapter adapter = ime.candidateStrip.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            shown.add((String) adapter.getItem(i));
        return shown;
    }

    /**
     * Clicks the word's position in the strip with a null row view; a word that is not shown fails
     * with the current list.
     */
    private void pick(String word) {
        int position = candidates().indexOf(word);
        assertTrue(word + " in " + candidates(), position >= 0);
        ime.candidateStrip.performItemClick(null, position, position);
        idle();
    }

    /** Opens the keyboard's menu and taps one of its buttons. */
    private void menu(int button) {
        ViewGroup bar = PhotoSimpleIME.getSymbolBar(ime);
        // the menu key closes an open panel first, then opens the menu
        for (int i = 0; i < 2 && (bar.getVisibility() != View.VISIBLE || bar.findViewById(R.id.btnLayout) == null); i++) {
            ime.rootView.findViewById(R.id.btnTheme).performClick();
            idle();
        }
        // The button is looked up inside the bar, so only the menu's own buttons can be tapped
        // this way.
        bar.findViewById(button).performClick();
        idle();
    }

    /**
     * Takes the next activity start recorded on the application, so each call sees the following
     * one, or null when none is left.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The name is appended straight to the storage directory's path, so it starts with a slash;
     * missing folders are created first.
     */
    private void writeFile(String name, String text) throws Exception {
        File file = new File(AdFlags.getStorageDir(context) + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void typesLettersSpaceEnterAndDeleteWithShiftAndCapsLock() {
        start(MULTI_LINE);
        // an empty field, a full stop and a new line each start with one capital
        type('h', 'i', '.', ' ', 'b', 'e', -4, 'x');
        type(-1, 'a', 'b');
        // the caps layout's shift locks: letters stay capital until shift is pressed again
        type(-1, -978903, 'c', 'b', -1, 'e', -5, -5);
        // Traced: hi becomes Hi in the empty field, be after the full stop becomes Be, and x after
        // the new line becomes X. Shift gives A before b. The locked run types C and B, then e,
        // and the two final codes remove e and B, which leaves XAbC.
        assertEquals("Hi. Be\nXAbC", text());
        // A lowercase q on the keyboard shows that the lock ended with the second shift.
        assertTrue(codes().contains((int) 'q'));
    }

    @Test
    public void withoutAutoCapsShiftHoldsUntilPressedAgain() {
        prefs.putBoolean("capsEnable", false).commit();
        start(MULTI_LINE);
        // With capsEnable off nothing capitalises by itself: the first a, the d and the e after
        // the full stop stay lower case. Shift holds for both b and c until it is pressed again,
        // which gives aBCd. e.
        type('a', -1, 'b', 'c', -1, 'd', '.', ' ', 'e');
        assertEquals("aBCd. e", text());
    }

    @Test
    public void switchesToNumbersAndSymbolsAndBack() {
        start(MULTI_LINE);
        // After these switches the letters typed are 1, € and a, and the last assertion shows the
        // keyboard is back on the default English letter layout.
        type(-6003, '1', -1763, '€', -2831, 'a');
        assertEquals("1€a", text());
        assertEquals(codes(R.xml.eng_default_querty0), codes());
    }

    @Test
    public void layoutFollowsFieldTypeLayoutTypeAndLanguage() {
        // A numeric password field and a phone field both get the numpass layout.
        start(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        assertEquals(codes(R.xml.numpass_querty), codes());
        start(InputType.TYPE_CLASS_PHONE);
        assertEquals(codes(R.xml.numpass_querty), codes());
        // the 3-key layout's numbers are the phone pad, the right-hand layout's its own page
        prefs.putInt("flg_lang_change", 1).commit();
        // flg_lang_change selects the layout type. It stays in the preferences across the
        // following starts until it is set again.
        start(MULTI_LINE);
        type(-6002);
        assertEquals(codes(R.xml.num_querty), codes());
        prefs.putInt("flg_lang_change", 3).commit();
        start(MULTI_LINE);
        type(-6003);
        assertEquals(codes(R.xml.right_numeric_querty), codes());
        // an e-mail field gets the English letters of the layout type, in English only
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        assertEquals(codes(R.xml.eng_right_default_querty), codes());
        prefs.putInt("flg_lang_change", 0).putInt("CurrLang", 31).commit();
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // With layout type 0 and CurrLang 31, the e-mail field shows a Russian layout instead of
        // English letters.
        assertEquals(codes(R.xml.russian_default_querty5), codes());
    }

    @Test
    public void suggestsFromTheWordListAndPicksCommitTheWord() throws Exception {
        // The word list is a file of one word per line in the storage directory, written before
        // start so the service sees it.
        writeFile("/dictionaries/English.txt", "hello\nhelp\nhelmet\nworld\nwork\n");
        start(MULTI_LINE);
        type('h', 'e', 'l');
        // Picking replaces the letters typed so far with the word, which takes the capital letter
        // that starts the field.
        pick("help");
        type('w', 'o');
        pick("world");
        assertEquals("Help world", text());
        // an unknown word can be added to the word list
        type(' ', 'x', 'q');
        // xq is not in the list, so the strip offers the typed word plus an add entry, and picking
        // that entry puts xq into the list.
        assertEquals(Arrays.asList("xq", "Touch to add"), candidates());
        pick("Touch to add");
        assertTrue(AdFlags.dictionaryWords.contains("xq"));
        // after a space the next words come from the word pairs, and a pick appends one
        type(' ', 'g', 'o', 'o', 'd', ' ');
        assertEquals(Arrays.asList("morning", "night", "luck"), candidates());
        pick("morning");
        assertEquals("Help world xq good morning", text());
    }

    @Test
    public void emojiPanelTypesAndDeletesEmojiAndGoesBackToLetters() {
        start(MULTI_LINE);
        type('o', 'k');
        // The emoji button hides the key view and shows the emoji panel, which is reached through
        // candidateController.
        ime.emojiButton.performClick();
        assertEquals(View.GONE, view.getVisibility());
        View panel = ime.candidateController.getView();
        ((GridView) panel.findViewById(R.id.emojis_grid)).performItemClick(null, 1, 1);
        // The grid item at position 1 lands after the Ok typed earlier, as the two UTF-16 units in
        // the expected text.
        assertEquals("Ok\uD83D\uDC9B", text());
        View backspace = panel.findViewById(R.id.emojis_backspace);
        long now = SystemClock.uptimeMillis();
        // One 50 ms press on the panel's backspace removes both UTF-16 units of the emoji, leaving
        // only Ok.
        backspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        backspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertEquals("Ok", text());
        // The same button brings the letters back, and typing continues at the end of the field.
        ime.emojiButton.performClick();
        assertEquals(View.VISIBLE, view.getVisibility());
        type('a');
        assertEquals("Oka", text());
    }

    @Test
    public void menuPicksTheLayoutTypeAndOpensTheScreens() {
        // Russian offers two layouts, English five: gap, right and left are English only
        prefs.putInt("CurrLang", 31).commit();
        start(MULTI_LINE);
        menu(R.id.btnLayout);
        assertEquals(2, layoutPicker().getAdapter().getCount());
        prefs.putInt("CurrLang", 0).commit();
        start(MULTI_LINE);
        // Each pair is a picker position and the layout file expected after tapping it; positions
        // 2 to 4 are the three English-only types.
        int[][] layouts = {{2, R.xml.caps_eng_gap_default_querty}, {3, R.xml.caps_eng_right_default_querty},
                {4, R.xml.caps_eng_left_default_querty}};
        for (int[] layout : layouts) {
            menu(R.id.btnLayout);
            GridView picker = layoutPicker();
            assertEquals(5, picker.getAdapter().getCount());
            // getView builds the row for that position, and clicking its button runs the picker's
            // own handler.
            picker.getAdapter().getView(layout[0], null, picker).findViewById(R.id.GridItemButton).performClick();
            idle();
            assertEquals(codes(layout[1]), codes());
        }
        // Each menu button is checked through the next activity start it records.
        menu(R.id.btnTheme);
        assertEquals(PhotoListThemeActivity.class.getName(), started().getComponent().getClassName());
        menu(R.id.btnSetting);
        assertEquals(AnimeKeyboardSettingActivity.class.getName(), started().getComponent().getClassName());
        ime.searchButton.performClick();
        assertEquals(PhotoSearchGoogleActivity.class.getName(), started().getComponent().getClassName());
    }

    private GridView layoutPicker() {
        // The picker is the first child of the symbol bar's first child after the layout button is
        // pressed.
        return (GridView) ((ViewGroup) PhotoSimpleIME.getSymbolBar(ime).getChildAt(0)).getChildAt(0);
    }

    /** The input view as drawn, saved under target/ime/ to look at. */
    private Bitmap draw(String name) throws Exception {
        return StartTest.save(ime.rootView, "ime", name);
    }

    /**
     * Gives the key view's vertical offset inside rootView, taken from both views' window
     * positions. Key coordinates plus this offset give rows in a drawing of rootView.
     */
    private int top() {
        int[] keyboard = new int[2], root = new int[2];
        view.getLocationInWindow(keyboard);
        ime.rootView.getLocationInWindow(root);
        return keyboard[1] - root[1];
    }

    /** Whether the key shows its label in the colour. */
    private boolean labelIn(Bitmap screen, int code, int color) {
        // Scans the key's area from a third of its height down to its bottom and needs one pixel
        // of exactly the colour.
        Keyboard.Key k = key(code);
        for (int x = k.x; x < k.x + k.width; x++)
            for (int y = k.y + k.height / 3; y < k.y + k.height; y++)
                if (screen.getPixel(x, top() + y) == color)
                    return true;
        return false;
    }

    @Test
    public void drawsItsThemePhotoOrColourWithTheTextColourAndTransparency() throws Exception {
        // a bundled theme as the theme screen applies it: its keys and text colour
        prefs.putInt("tmpPos", 3).putInt("textColorCode", PhotoSimpleIME.keyColors[3]).commit();
        // applyTheme stores theme 3's settings before start reads them.
        AdFlags.applyTheme(context, 3);
        start(MULTI_LINE);
        Bitmap theme = draw("theme");
        assertTrue(labelIn(theme, 'q', Color.BLACK));
        Keyboard.Key a = key('a'), q = key('q');
        // This row lies 8 pixels above the bottom of the q key and is used to compare key
        // backgrounds across the three drawings.
        int inKey = top() + q.y + q.height - 8;

        // a photo, yellow text and top-bar words, see-through keys and top bar
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A single solid colour means the pixel beside the a key must match it exactly.
        photo.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(AdFlags.getStorageDir(context) + "/keyboard_image.png")) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.putInt("tmpPos", 0).putInt("textColorCode", Color.YELLOW).putBoolean("isColorCodeChange", true)
                .putInt("KeyTrans", 90).putInt("transparentTopbg", 60).commit();
        start(MULTI_LINE);
        Bitmap photoShot = draw("photo");
        // a.x / 2 lies halfway between the left edge and the a key, where the background shows
        // through.
        assertEquals(0xFF2E7D32, photoShot.getPixel(a.x / 2, top() + a.y + a.height / 2));
        View menu = ime.rootView.findViewById(R.id.btnTheme);
        int word = 0;
        // Counts yellow pixels across the middle of the menu button; some, but fewer than half its
        // width, means yellow text rather than a yellow fill.
        for (int x = menu.getLeft(); x < menu.getRight(); x++)
            word += photoShot.getPixel(x, menu.getTop() + menu.getHeight() / 2) == Color.YELLOW ? 1 : 0;
        assertTrue(word > 0 && word < menu.getWidth() / 2);

        // a plain colour with black text, opaque keys and top bar
        prefs.putBoolean("ispotraitbgcolorchange", true).putInt("defaultBgColor", 0xFF6A1B9A)
                .putInt("textColorCode", Color.BLACK).putInt("KeyTrans", 255).putInt("transparentTopbg", 255).commit();
        start(MULTI_LINE);
        Bitmap colour = draw("colour");
        assertEquals(0xFF6A1B9A, colour.getPixel(a.x / 2, top() + a.y + a.height / 2));
        // the bundled theme's own keys; see-through keys over the photo
        assertNotEquals(colour.getPixel(q.x + 8, inKey), theme.getPixel(q.x + 8, inKey));
        assertNotEquals(colour.getPixel(q.x + 8, inKey), photoShot.getPixel(q.x + 8, inKey));
        // The pixel just right of the menu button, 4 pixels down, compares the top bar: opaque
        // here, see-through over the photo before.
        assertNotEquals(colour.getPixel(menu.getRight() + 4, 4), photoShot.getPixel(menu.getRight() + 4, 4));
    }

    @Test
    public void templatesKeyPreviewAndVoiceKey() throws Exception {
        prefs.putStringSet("templates", new HashSet<>(Arrays.asList("See you soon.", "Call me later."))).commit();
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "speech.example";
        recogniser.activityInfo.name = "speech.example.Recognise";
        // A recogniser activity is registered for the speech intent, so the voice key has one to
        // start.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        start(MULTI_LINE);

        // a sentence that matches no template can be added as one
        menu(R.id.btnTemplate);
        ListView templates = ime.rootView.findViewById(R.id.list_view);
        assertEquals(2, templates.getAdapter().getCount());
        type('o', 'k');
        // With Ok typed neither template matches, so the list empties, and adding stores the typed
        // text with a full stop appended, as Ok.
        assertEquals(0, templates.getAdapter().getCount());
        ime.rootView.findViewById(R.id.addTemplate).performClick();
        assertTrue(context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, 0)
                .getStringSet("templates", null).contains("Ok."));
        // typing filters the templates, a tap types one
        menu(R.id.btnTemplate);
        // After a fresh menu press, c leaves Call me later. first; after the tap and x, the
        // expected text shows that neither Ok nor c remains.
        type('c');
        assertEquals("Call me later.", templates.getAdapter().getItem(0));
        templates.getAdapter().getView(0, null, templates).findViewById(R.id.llItem).performClick();
        type('x');
        assertEquals(" Call me later. x", text());

        // a pressed key of the drawn keyboard shows its letter above it until released
        draw("keyboard");
        touch(key('w'), MotionEvent.ACTION_DOWN);
        // The popup and its text view are the static fields cleared in freshProcess, so they are
        // the ones this service set.
        assertTrue(AdFlags.previewPopup.isShowing());
        assertEquals("w", AdFlags.previewTextView.getText().toString());
        touch(key('w'), MotionEvent.ACTION_UP);
        idle();
        assertFalse(AdFlags.previewPopup.isShowing());

        // the voice key asks the device's recogniser for English
        menu(R.id.btnSpeak);
        Intent voice = started();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        assertEquals("en-US", voice.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    /** One finger across the keys, a second finger at the end, then the lift. */
    private void swipe(boolean twoFingers, int... codes) {
        // The finger goes down on the first key, moves through every key's centre including the
        // first, and lifts on the last.
        touch(key(codes[0]), MotionEvent.ACTION_DOWN);
        for (int code : codes)
            touch(key(code), MotionEvent.ACTION_MOVE);
        if (twoFingers) {
            MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            ids[1].id = 1;
            long now = SystemClock.uptimeMillis();
            // Sends a move with two pointers, both at default coordinates, with precision 1 and
            // device 0.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids,
                    new MotionEvent.PointerCoords[]{new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(key(codes[codes.length - 1]), MotionEvent.ACTION_UP);
        idle();
    }

    @Test
    public void longPressTypesItsPopupCharacterOnlyAndSwipesCollectTheKeysPassed() throws Exception {
        start(MULTI_LINE);
        draw("keyboard");
        type('a');
        // Each long press of e is held for 1000 ms of simulated time; the expected A33 shows each
        // one types 3, not e, after the auto-capitalised A.
        for (int i = 0; i < 2; i++) {
            touch(key('e'), MotionEvent.ACTION_DOWN);
            SystemClock.sleep(1000);
            idle();
            touch(key('e'), MotionEvent.ACTION_UP);
            idle();
        }
        assertEquals("A33", text());
        // a swipe that a second finger cancelled leaves no letters for the next one
        swipe(true, 'q');
        swipe(false, 'h', 'i');
        assertEquals("hi", AdFlags.swipedWord.toLowerCase());
        // the editor's icon keys are skipped alike when drawn and when swiped
        menu(R.id.btnEdit);
        draw("editor");
        swipe(false, -2257, -2260);
        assertEquals("HomeCopy", AdFlags.swipedWord);
    }

    @Test
    public void aShakeIsReportedAfter200MillisecondsWithoutOne() {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        android.hardware.Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        List<Float> shakes = new ArrayList<>();
        ShakeDetector.isAvailable(context);
        ShakeDetector.start(new ShakeListener() {
            public void onShake(float force) {
                shakes.add(force);
            }

            public void onAccelerometer(float x, float y, float z) {
            }
        });
        // The event times are 1 s plus these offsets, converted to nanoseconds, and i % 2 * 20
        // gives x values of 0, 20, 0, 20 and 0.
        int[] ms = {0, 300, 350, 400, 700};
        for (int i = 0; i < ms.length; i++)
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setTimestamp((1000 + ms[i]) * 1000000L).setValues(new float[]{i % 2 * 20, 0, 0}).build());
        ShakeDetector.stop();
        assertEquals(Arrays.asList(20f, 20f), shakes);
    }

    @Test
    public void georgianThreeKeyLayoutTypesGeorgian() {
        prefs.putInt("CurrLang", 13).putInt("flg_lang_change", 1).commit();
        // CurrLang 13 with layout type 1 shows the Georgian 3-key layout.
        start(MULTI_LINE);
        // the first letter as shown: Georgian has no upper case to shift to
        type('\u10d0');
        assertEquals("\u10d0", text());
        // without auto caps the caps-off table
        prefs.putBoolean("capsEnable", false).commit();
        start(MULTI_LINE);
        assertEquals(codes(R.xml.georgian_default_querty10), codes());
    }

    @Test
    public void templateAddWithNothingTypedAndPickAtTheStart() {
        prefs.putStringSet("templates", new HashSet<>(Arrays.asList("see you soon."))).commit();
        start(MULTI_LINE);
        menu(R.id.btnTemplate);
        // Adding with an empty field stores nothing, so the list still holds just the one
        // template.
        ime.rootView.findViewById(R.id.addTemplate).performClick();
        ListView templates = ime.rootView.findViewById(R.id.list_view);
        assertEquals(1, templates.getAdapter().getCount());
        // Typing s and tapping the template at the start of the field gives it a capital S and a
        // trailing space.
        type('s');
        templates.getAdapter().getView(0, null, templates).findViewById(R.id.llItem).performClick();
        assertEquals("See you soon. ", text());
    }

    @Test
    public void searchEnterLoadsTheEncodedQuery() {
        // The search activity is set up before the keyboard, and the loaded URL is read from its
        // WebView afterwards.
        ActivityController<PhotoSearchGoogleActivity> search = Robolectric.buildActivity(PhotoSearchGoogleActivity.class).setup();
        start(MULTI_LINE);
        // With the service's current EditorInfo set to the go action, the enter code runs a search
        // instead of typing a new line.
        ime.getCurrentInputEditorInfo().imeOptions = EditorInfo.IME_ACTION_GO;
        field.setText("fish & chips #1");
        type(-4);
        // The query is form-encoded: spaces become +, & becomes %26 and # becomes %23.
        assertEquals("http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=fish+%26+chips+%231",
                shadowOf((WebView) search.get().findViewById(R.id.searchWebView)).getLastLoadedUrl());
        search.destroy();
    }
}
