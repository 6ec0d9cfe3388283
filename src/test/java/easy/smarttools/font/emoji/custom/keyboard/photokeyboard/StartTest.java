// The start: Robolectric plays the phone, launching the app and its input method; each screen is saved as target/start/<name>.png.
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.manager.AnimeStartHomeActivity;
import com.manager.ad_preferences.AllPreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherToHomeThenTheKeyboardOnATextField() throws Exception {
        // Robolectric's application stands in for the installed app, so the launch intent and the
        // preferences below are the app's own.
        Application app = RuntimeEnvironment.getApplication();
        // A phone has a keyboard in use before this one is set up.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        List<String> reached = new ArrayList<>();
        Activity screen = null;
        // Follows the chain of screens from the launcher intent. Each pass builds the named
        // activity with its intent, records it and waits for it to start the next one. The loop
        // ends when no activity is started or the intent names no component.
        for (Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()); next != null && next.getComponent() != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().windowFocusChanged(true).get();
            reached.add(screen.getClass().getSimpleName());
            next = null;
            // Waits up to 150 rounds of 100 ms of simulated time, about 15 s in all, with a short
            // real sleep for background threads. The first recorded start ends the wait.
            for (int i = 0; i < 150 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(screen).getNextStartedActivity();
            }
            // Each screen is saved after its wait, so the drawing shows it as it stood when it
            // moved on or gave up.
            save(screen.getWindow().getDecorView(), "start", screen.getClass().getSimpleName());
        }
        // Exactly these three screens must be reached in this order, with no start recorded on the
        // last one within the wait.
        assertEquals("[PhotoSplashScreenActivity, AnimeStartHomeActivity, PhotoSetKeypadKeyBoardActivity]", reached.toString());
        // CAP_LIMIT is read with a default of 0, so the asserted 3 shows that one of the reached
        // screens stored it.
        assertEquals(3, app.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE).getInt(AllPreferenceKeys.CAP_LIMIT, 0));

        // The system's part: it creates the service, takes its input view and starts input on a text field.
        EditText field = new EditText(screen);
        EditorInfo info = new EditorInfo();
        PhotoSimpleIME ime = Robolectric.buildService(PhotoSimpleIME.class).create().get();
        // The view returned here is the one placed in the window below, next to the field.
        View keyboard = ime.onCreateInputView();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        LinearLayout phone = new LinearLayout(screen);
        phone.setOrientation(LinearLayout.VERTICAL);
        phone.addView(field);
        phone.addView(keyboard);
        // The keyboard's window, over the screen reached.
        screen.getWindowManager().addView(phone, new WindowManager.LayoutParams());
        shadowOf(Looper.getMainLooper()).idle();
        // A person types "hi" on the keys.
        KeyboardView keys = keyboard.findViewById(R.id.keyboard);
        // For each character, the key whose first code equals it is pressed at its centre for 80
        // ms, and 300 ms are then idled.
        for (char c : "hi".toCharArray())
            for (Keyboard.Key key : keys.getKeyboard().getKeys())
                if (key.codes[0] == c) {
                    long t = SystemClock.uptimeMillis();
                    keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2, 0));
                    keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2, 0));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                }
        // Lowercase keys give Hi because an empty field starts with a capital.
        assertEquals("Hi", field.getText().toString());
        save(phone, "start", "PhotoSimpleIME");
    }

    /** The view as drawn, saved as target/<folder>/<name>.png to look at. */
    public static Bitmap save(View view, String folder, String name) throws Exception {
        // The bitmap takes the view's current size, so the view must already be laid out with a
        // width and height above zero.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        new File("target/" + folder).mkdirs();
        // The path is relative to the working directory, and a file of the same name is replaced.
        try (FileOutputStream out = new FileOutputStream("target/" + folder + "/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The drawn bitmap is returned so callers can read its pixels, as the keyboard tests do.
        return shot;
    }
}
