package emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.emoji.EmojiTable;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

/**
 * The emoji page shown over the keyboard: a grid of EmojiTable whose picked emoji is committed to
 * the input connection the page was made for. Its backspace button, R.id.emojis_backspace, is
 * wired by the input method.
 */
public class EmojiPanel {

    private final Context context;
    private final View view;
    private final GridView grid;
    private final TextView hint;
    private final InputConnection inputConnection;
    private boolean hintEnabled;

    public EmojiPanel(Context context, RelativeLayout parent, InputConnection inputConnection) {
        this.context = context;
        this.inputConnection = inputConnection;
        view = LayoutInflater.from(context).inflate(R.layout.emoji_panel, parent, false);
        grid = view.findViewById(R.id.emojis_grid);
        hint = view.findViewById(R.id.emojis_hint);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The item is a String because start() fills the adapter with the emoji strings
                // only.
                String emoji = (String) parent.getItemAtPosition(position);
                // A cursor position of 1 leaves the cursor right after the committed emoji.
                inputConnection.commitText(emoji, 1);
                // With hints on, the picked emoji is shown large above the grid.
                if (hintEnabled) {
                    hint.setText(emoji);
                }
            }
        });
    }

    /**
     * Fills the grid with the whole table, scrolled back to its first row.
     */
    public void start() {
        // The grid holds the strings in table order, so a grid position is also the
        // EmojiTable.EMOJIS index.
        String[] emojis = new String[EmojiTable.EMOJIS.length];
        for (int i = 0; i < emojis.length; i++) {
            emojis[i] = EmojiTable.EMOJIS[i].getEmoji();
        }
        // A new adapter replaces the old one, so each call rebuilds the grid from the whole table.
        grid.setAdapter(new ArrayAdapter<String>(context, R.layout.emoji_item, emojis));
    }

    public void setHintEnabled(boolean enabled) {
        hintEnabled = enabled;
        // Cleared on every toggle, so an emoji picked earlier is not shown when hints come back
        // on.
        hint.setText("");
        // GONE rather than INVISIBLE, so the hint takes no room while it is off.
        hint.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public View getView() {
        return view;
    }
}
