/*
 * Drives EmojiPanel inside a Robolectric activity. Taps on its grid must commit each emoji through
 * the field's input connection and show the latest one in the hint. A backspace wrapped in
 * ViewHelpers.RepeatListener must keep deleting while it is held, driven by timed callbacks on the
 * main looper.
 */
package emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;
import widget.ViewHelpers;

@RunWith(RobolectricTestRunner.class)
public class EmojiPanelTest {

    @Test
    public void pickedEmojiIsCommittedAndHeldBackspaceRepeats() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        final InputConnection connection = field.onCreateInputConnection(new EditorInfo());
        EmojiPanel panel = new EmojiPanel(activity, new RelativeLayout(activity), connection);
        panel.start();
        panel.setHintEnabled(true);

        GridView grid = panel.getView().findViewById(R.id.emojis_grid);
        // performItemClick with a null view picks grid positions 0 and 1, the two emoji checked
        // below.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // U+2764 is one char, U+1F49B a surrogate pair
        assertEquals("\u2764\uD83D\uDC9B", field.getText().toString());
        // The hint shows only the latest pick, not everything committed so far.
        assertEquals("\uD83D\uDC9B", ((TextView) panel.getView().findViewById(R.id.emojis_hint)).getText().toString());

        // the input method deletes through the backspace's RepeatListener: once on the press, after
        // 400 ms, then every 100 ms until the finger lifts
        View backspace = panel.getView().findViewById(R.id.emojis_backspace);
        backspace.setOnTouchListener(new ViewHelpers.RepeatListener(400, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connection.deleteSurroundingText(1, 0);
            }
        }));
        // The cursor goes to the end so each deleteSurroundingText(1, 0) removes the last letter.
        field.setText("abcdefgh");
        field.setSelection(8);
        long now = SystemClock.uptimeMillis();
        backspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Worked count: one delete on the press, then at 400, 500 and 600 ms, four in all before
        // the lift at 650 ms, so "abcdefgh" loses "efgh".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        backspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 650, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling a further second shows the repeats stop on ACTION_UP, because any extra delete
        // would shorten "abcd".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("abcd", field.getText().toString());
    }
}
