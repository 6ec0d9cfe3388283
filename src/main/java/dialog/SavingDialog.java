/*
 * Lays out its content in code with no layout file. A LinearLayout places the spinner, then the
 * message, side by side in its default horizontal orientation. The one colour argument tints both
 * the spinner and the text, and a single 16 dp padding value is used around the row and between
 * the two views.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DensityUtils;

/**
 * A spinner and a message in the given colour, shown while the cropped photo is saved.
 */
public class SavingDialog extends Dialog {

    public SavingDialog(Context context, String message, int color) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The padding goes through DensityUtils.dpToPx, so it keeps the same physical size on any
        // screen density.
        int pad = DensityUtils.dpToPx(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
        layout.addView(spinner);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(color);
        // setTextSize with a bare number uses scaled pixels, so the message follows the user's
        // font size setting.
        text.setTextSize(18);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
