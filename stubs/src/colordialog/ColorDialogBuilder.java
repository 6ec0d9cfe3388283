// Stand-in for the colour picker library's dialog builder: a colour wheel (and a hex field) in an AlertDialog.
package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import colorwheel.ColorSelectedListener;
import colorwheel.ColorWheelView;

public class ColorDialogBuilder {

    private final AlertDialog.Builder builder;
    private final Context context;
    private int initialColor = Color.WHITE;
    private int density = 8;
    private ColorSelectedListener selectedListener;
    private String positiveText;
    private ColorDialogClickListener positiveListener;
    private boolean colorEdit;
    private int colorEditTextColor = Color.BLACK;

    private ColorDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /** FLOWER is the only type, drawn by the wheel view. */
    public ColorDialogBuilder wheelType(ColorWheelView.WheelType type) {
        return this;
    }

    /** Number of rings of colours. */
    public ColorDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorDialogBuilder setOnColorSelectedListener(ColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorDialogBuilder setPositiveButton(String text, ColorDialogClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorDialogBuilder showColorEdit(boolean show) {
        colorEdit = show;
        return this;
    }

    public ColorDialogBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final ColorWheelView wheel = new ColorWheelView(context, density, initialColor);
        layout.addView(wheel);
        if (colorEdit) {
            final EditText edit = new EditText(context);
            edit.setTextColor(colorEditTextColor);
            edit.setSingleLine();
            edit.setText(hex(initialColor));
            edit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // A typed colour counts once it parses; the wheel's pick rewrites the text.
                    if (!s.toString().equals(hex(wheel.getSelectedColor()))) {
                        try {
                            wheel.setSelectedColor(Color.parseColor(s.toString()));
                        } catch (IllegalArgumentException notAColour) {
                        }
                    }
                }
            });
            layout.addView(edit);
            wheel.setOnColorSelectedListener(new ColorSelectedListener() {
                public void onColorSelected(int color) {
                    edit.setText(hex(color));
                    if (selectedListener != null) selectedListener.onColorSelected(color);
                }
            });
        } else {
            wheel.setOnColorSelectedListener(selectedListener);
        }
        builder.setView(layout);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int color = wheel.getSelectedColor();
                positiveListener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return builder.create();
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
