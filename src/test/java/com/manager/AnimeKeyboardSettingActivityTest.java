/*
 * Drives the keyboard settings screen with real touches on its tabs, checkboxes, seek bars and
 * colour wheel, reads the stored values back through AdFlags.loadSettings, then starts
 * PhotoSimpleIME on a new EditText and types on it. Each test follows the same order: open a tab,
 * act on it, save a picture with StartTest.save, reload the settings, then call startKeyboard and
 * type. The helpers share the activity, the field and the input view; type and every lookup in
 * keyboard need startKeyboard to have run first. The Sounds shadow gathers each key sound into a
 * static list, which tests clear before they type.
 */
package com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.DensityUtils;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoSimpleIME;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.StartTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each tab as a person uses it, read back as the keyboard reads it (AdFlags.loadSettings), then the keyboard itself. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AnimeKeyboardSettingActivityTest.Sounds.class)
public class AnimeKeyboardSettingActivityTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity; the
     * backflg extra is set to true, and the back-button check in the general test runs with it.
     */
    private final AnimeKeyboardSettingActivity act = Robolectric.buildActivity(AnimeKeyboardSettingActivity.class,
            new Intent().putExtra("backflg", true)).setup().get();
    /**
     * The text field the keyboard types into; each startKeyboard call replaces it.
     */
    private EditText field;
    /**
     * The service's input view after startKeyboard has moved it into a window of act; type and the
     * view lookups read from it.
     */
    private View keyboard;

    @Test
    public void generalTabTurnsOffCapitalsPreviewAndSuggestions() throws Exception {
        // A picture of the tab as it first shows, taken before any change.
        save("general");
        // Each tap flips its box; the assertion below expects all three flags to end false, so
        // each box must start out on.
        tap(R.id.checkBox1);
        tap(R.id.checkBox2);
        tap(R.id.checkBox5);
        AdFlags.loadSettings(act);
        // One assertion covers all three flags: it fails if any one stays true.
        assertFalse(AdFlags.autoCapsEnabled || AdFlags.previewEnabled || AdFlags.predictionEnabled);

        // The service is started only after the settings are saved and reloaded, so the keyboard
        // it builds sees the changed values.
        startKeyboard("general");
        type("hi");
        // With capitals off, "hi" stays in lower case; compare the display test, where the same
        // keys give "Hi".
        assertEquals("hi", field.getText().toString());
        // A preview that was never created (null) counts as not showing.
        assertFalse(AdFlags.previewPopup != null && AdFlags.previewPopup.isShowing());
        // Lets delayed suggestion work run before the hint row's visibility is checked.
        idle();
        assertEquals(View.GONE, keyboard.findViewById(R.id.hintword).getVisibility());

        act.findViewById(R.id.btnBack).performClick();
        // Back starts the home screen and finishes the settings screen.
        assertEquals(AnimeStartHomeActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void displayTabSetsHeightTextSizeAndEmojiStyle() throws Exception {
        // Index 1 is the second child of the tab host, the display tab.
        tab(1);
        // A drag to 90% of the track leaves a stored height progress of 90, which is asserted
        // below.
        drag(R.id.seekBarHeight, 0.9f);
        drag(R.id.seekBarTextSize, 1f);
        // The device lacks emoji: Android emoji is refused; with them it is taken.
        AdFlags.emojiSupported = false;
        chooseAndroidEmoji();
        // The refusal is checked by its exact toast text.
        assertEquals("Sorry! Your Device Not Supported Emoji.", ShadowToast.getTextOfLatestToast());
        assertFalse(AdFlags.isAndroidEmoji);
        AdFlags.emojiSupported = true;
        chooseAndroidEmoji();
        // Saved only after the second choice, so the picture shows Android emoji chosen.
        save("display");
        AdFlags.loadSettings(act);
        // The expected height at progress 90 is a third of the screen height, integer-divided,
        // plus 160 dp; for example, a 1920 px tall screen at density 2 gives 640 + 320 = 960.
        assertEquals(act.getResources().getDisplayMetrics().heightPixels / 3 + DensityUtils.dpToPx(act, 160), AdFlags.keyboardHeight);
        assertEquals(90, AdFlags.heightProgress);
        assertEquals(19, AdFlags.suggestionTextSize);
        assertTrue(AdFlags.isAndroidEmoji);

        startKeyboard("display");
        // The keyboard the service builds takes the height stored by the tab.
        assertEquals(AdFlags.keyboardHeight, ((KeyboardView) keyboard.findViewById(R.id.keyboard)).getKeyboard().getHeight());
        type("hi");
        idle();
        // The first child of the suggestion list holds the first candidate.
        ViewGroup candidates = keyboard.findViewById(R.id.horizontalListView1);
        TextView first = candidates.getChildAt(0).findViewById(R.id.hint_item);
        // Capitals were not turned off here, so the first letter comes out upper case.
        assertEquals("Hi", field.getText().toString());
        assertEquals("Hi", first.getText().toString());
        // getTextSize returns pixels; the suggestion is drawn at the stored size of 19.
        assertEquals(19f, first.getTextSize(), 0.01f);
    }

    @Test
    public void fontTabPicksKeyTextAndPreviewColoursOnTheWheel() throws Exception {
        tab(2);
        // The spot's place on the wheel picks the colour: 95% across at half height gives the red
        // asserted below.
        pickColour(R.id.textColorBtn, 0.95f, 0.5f);
        // Half across and 95% down gives the preview colour asserted below.
        pickColour(R.id.ChngePreviewColorBtn, 0.5f, 0.95f);
        save("font");
        AdFlags.loadSettings(act);
        assertEquals(Color.RED, AdFlags.textColor);
        assertTrue(AdFlags.isColorCodeChanged);
        assertEquals(0xFF80FF00, AdFlags.hintColor);

        startKeyboard("font");
        type("h");
        // The preview of the last key is still showing when type returns, so its text colour can
        // be read.
        assertEquals(0xFF80FF00, AdFlags.previewTextView.getCurrentTextColor());
        // The key labels are drawn in the text colour.
        Bitmap shot = StartTest.save(keyboard.findViewById(R.id.keyboard), "settings", "keys-font");
        // Only pixels of exactly Color.RED are counted; edge pixels blended with the background
        // are left out.
        int red = 0;
        for (int x = 0; x < shot.getWidth(); x++)
            for (int y = 0; y < shot.getHeight(); y++)
                if (shot.getPixel(x, y) == Color.RED) red++;
        // More than 500 such pixels means the key labels are drawn in the chosen colour.
        assertTrue(red > 500);
    }

    @Test
    public void soundTabSetsKeySoundVolumeAndVibration() throws Exception {
        tab(3);
        // These two boxes turn on the key sound and the vibration, as the assertion below shows.
        tap(R.id.checkBox6);
        tap(R.id.checkBox7);
        // Half the track gives a volume of 0.5.
        drag(R.id.seekBarVolume, 0.5f);
        save("sound");
        AdFlags.loadSettings(act);
        assertTrue(AdFlags.keySoundEnabled && AdFlags.hapticEnabled);
        assertEquals(0.5f, AdFlags.soundVolume, 0f);

        startKeyboard("sound");
        // Clears any sound recorded earlier, so only the keys typed next are counted.
        Sounds.played.clear();
        type("h ");
        // 5 and 6 are AudioManager's standard key and space bar effects: one sound for "h", one
        // for the space, each at the stored volume of 0.5.
        assertEquals("[5@0.5, 6@0.5]", Sounds.played.toString());
        // At volume 0 the keyboard plays nothing.
        drag(R.id.seekBarVolume, 0f);
        // A new keyboard is built so that it reads the volume of 0.
        startKeyboard("silent");
        Sounds.played.clear();
        type("h");
        assertTrue(Sounds.played.isEmpty());
    }

    /** The key preview window is shared (static): it closes before the next test. */
    @After
    public void idle() throws Exception {
        // Five rounds of 300 ms on the main looper, 1.5 s in all, with short real sleeps so that
        // work on other threads can post its results.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
    }

    /**
     * position is the child index in the tab host: 1 is display, 2 is font and 3 is sound in the
     * tests here.
     */
    private void tab(int position) throws Exception {
        ((ViewGroup) act.findViewById(R.id.tabHost)).getChildAt(position).performClick();
        idle();
    }

    private void tap(int id) throws Exception {
        act.findViewById(id).performClick();
        idle();
    }

    /**
     * Sends down, move and up at one point, 50 and 80 ms apart in event time; a full gesture,
     * because clicks and seek bars act on the up.
     */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * x is the left padding plus fraction times the track width; for example, width 500 with 20 px
     * of padding on each side and fraction 0.5 gives 20 + 0.5 × 460 = 250.
     */
    private void drag(int id, float fraction) throws Exception {
        SeekBar bar = act.findViewById(id);
        touch(bar, bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), bar.getHeight() / 2f);
        idle();
    }

    /**
     * Opens the emoji dialog and clicks its R.id.top item; the dialog must close whether the
     * choice is taken or refused.
     */
    private void chooseAndroidEmoji() throws Exception {
        tap(R.id.changeEmoji);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.top).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * x and y are fractions of the wheel's size; the positive button commits the picked colour.
     */
    private void pickColour(int button, float x, float y) throws Exception {
        tap(button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wheel is the first child of the first child of the dialog's custom frame.
        View wheel = ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        touch(wheel, x * wheel.getWidth(), y * wheel.getHeight());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The system's part: the service starts input on a text field and shows its input view. */
    private void startKeyboard(String name) throws Exception {
        // A new keyboard process: no word list from an earlier test's keyboard.
        AdFlags.dictionaryWords.clear();
        // A new field for each keyboard, so text typed earlier does not carry over.
        field = new EditText(act);
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        // Only onCreate runs; input is then started by hand, as the system would start it.
        PhotoSimpleIME ime = Robolectric.buildService(PhotoSimpleIME.class).create().get();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        // Builds the input view and sets it on the service's window.
        ime.onStartInputView(info, false);
        // The input view the service set, shown in a window over the settings screen.
        keyboard = (View) ime.getWindow().findViewById(R.id.llTopBg).getParent();
        ((ViewGroup) keyboard.getParent()).removeView(keyboard);
        act.getWindowManager().addView(keyboard, new WindowManager.LayoutParams());
        idle();
        // Drawn once, as a screen shows it: the view takes its key list when it draws.
        StartTest.save(keyboard, "settings", "keyboard-" + name);
    }

    /**
     * For each character, finds the key whose first code, lower-cased, equals it and taps the
     * key's centre; a character with no such key is skipped without error.
     */
    private void type(String text) throws Exception {
        KeyboardView keys = keyboard.findViewById(R.id.keyboard);
        for (char c : text.toCharArray()) {
            // The time between keys; the last key's preview is still up on return.
            idle();
            for (Keyboard.Key key : keys.getKeyboard().getKeys())
                if (Character.toLowerCase(key.codes[0]) == c) {
                    // Key positions are relative to the content area, so the view's padding is
                    // added; a key at x 40 with width 80 and left padding 4 is tapped at x 84.
                    touch(keys, keys.getPaddingLeft() + key.x + key.width / 2f, keys.getPaddingTop() + key.y + key.height / 2f);
                    break;
                }
        }
    }

    private void save(String name) throws Exception {
        // Saves a picture of the whole settings window under the given name.
        StartTest.save(act.getWindow().getDecorView(), "settings", name);
    }

    /** Records the key sounds the keyboard plays. */
    @Implements(AudioManager.class)
    public static class Sounds extends ShadowAudioManager {
        /**
         * Static, so it outlives each keyboard; tests clear it before they type.
         */
        static final List<String> played = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effect, float volume) {
            // Records "effect@volume" in place of playing a sound.
            played.add(effect + "@" + volume);
        }
    }

    /** Opened in landscape, the tab still takes the portrait base from the long side, the landscape one from the short side. */
    @Test
    @Config(qualifiers = "land")
    public void displayTabInLandscapeSetsHeightsOfEachOrientation() throws Exception {
        // 30% of the portrait bar and 50% of the landscape bar.
        tab(1);
        drag(R.id.seekBarHeight, 0.3f);
        drag(R.id.seekBarLandHeight, 0.5f);
        var screen = act.getResources().getDisplayMetrics();
        // In landscape widthPixels is the long side: a third of it, read straight from AdFlags
        // with no loadSettings call.
        assertEquals(screen.widthPixels / 3, AdFlags.keyboardHeight);
        // Half of heightPixels, the short side in landscape.
        assertEquals(screen.heightPixels / 2, AdFlags.keyboardHeightLand);
    }
}
