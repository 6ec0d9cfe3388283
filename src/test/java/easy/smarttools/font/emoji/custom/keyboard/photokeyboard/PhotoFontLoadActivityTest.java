/*
 * Brings up the keyboard service on an EditText's input connection and records how wide its key
 * label paint draws a sample word. It then follows the keyboard's theme and font buttons into the
 * font screen, renders every font row, and loads the fonts that other screens open by name. Next
 * it picks font 5 and checks that choice in the preferences and the back navigation. Finally it
 * restarts the input view and uses the width of the sample word to check that the key labels are
 * now drawn in the font file picked.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;

import com.manager.AnimeStartHomeActivity;
import com.manager.ad_preferences.AllPreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFontLoadActivityTest {

    @Test
    public void fontPickedFromTheKeyboardsMenuIsTheFaceItsKeysAreDrawnIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdFlags.loadSettings(app);
        PhotoSimpleIME ime = Robolectric.setupService(PhotoSimpleIME.class);
        EditorInfo field = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(new EditText(app).onCreateInputConnection(field), field);
        ime.onStartInputView(field, false);
        Paint keys = PhotoSimpleIME.getKeyboardView(ime).labelPaint;
        // The width of a fixed word serves as a fingerprint of the typeface the labels use.
        float before = keys.measureText("Keyboard");

        ime.rootView.findViewById(R.id.btnTheme).performClick();
        ime.rootView.findViewById(R.id.btnFonts).performClick();
        // The font screen is started from the keyboard service rather than from an activity, so
        // its intent is read from the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        PhotoFontLoadActivity screen = Robolectric.buildActivity(PhotoFontLoadActivity.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.fontlist);
        // Every row is drawn in its own font file (AdFlags.fontPaths), and the screens and the
        // keyboard load these by name: a missing file throws.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            grid.getAdapter().getView(i, null, grid);
        for (String name : new String[]{"book.otf", "heavy.otf", "rob.ttf", "style1.ttf"})
            Typeface.createFromAsset(app.getAssets(), name);

        grid.getChildAt(5).findViewById(R.id.rlLang).performClick();
        // Clicking row 5 stores index 5 as the current font style.
        assertEquals(5, app.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getInt("CurrFontStyle", 0));
        // Opened from the keyboard, the screen's back goes to the home screen.
        screen.findViewById(R.id.BackButton).performClick();
        assertEquals(AnimeStartHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The next field the keyboard opens on draws the keys in the picked font.
        ime.onStartInputView(field, true);
        // The paint is read again because the restarted input view may hand out a new keyboard
        // view.
        keys = PhotoSimpleIME.getKeyboardView(ime).labelPaint;
        // The copy keeps the label size and other settings and changes only the typeface, so the
        // two widths can be compared exactly.
        Paint font5 = new Paint(keys);
        font5.setTypeface(Typeface.createFromAsset(app.getAssets(), "fonts/font5.ttf"));
        assertEquals(font5.measureText("Keyboard"), keys.measureText("Keyboard"), 0);
        // This check fails if font 5 happens to measure the same as the default, which would make
        // the equality above prove nothing.
        assertNotEquals(before, keys.measureText("Keyboard"), 0);
    }
}
