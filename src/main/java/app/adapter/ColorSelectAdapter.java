/*
 * Supplies a color picker row or grid, building a new swatch view on every getView call. Position
 * 0 is a special entry that shows the custome_selector resource. Every other position shows an
 * oval drawable tinted with its array color. Each swatch is a square of colorSize pixels centred
 * in a RelativeLayout, with only horizontal padding.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.DensityUtils;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

public class ColorSelectAdapter extends BaseAdapter {
    Context context = null;
    int[] colors;
    int colorSize;

    public ColorSelectAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
        // The side length is whatever DensityUtils.dpToPx returns for 50. It is used for both
        // width and height in getView.
        this.colorSize = DensityUtils.dpToPx(context, 50);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RelativeLayout layout = new RelativeLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layout.setLayoutParams(params);
        // Padding is horizontal only, 10 raw pixels per side, so these cells sit tighter
        // vertically than ColorGridAdapter's.
        layout.setPadding(10, 0, 10, 0);
        ImageView img = new ImageView(context);
        ImageView font_select = new ImageButton(context);
        font_select.setBackgroundResource(R.drawable.select_font);
        // For position 0 the color stored at index 0 is never read; that cell gets the selector
        // resource instead. For example, colors {X, red} yields a selector cell followed by a red
        // oval.
        if (position != 0) {
            // mutate() keeps this tint from spreading to other users of the shared oval drawable
            // state.
            GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.oval).mutate();
            shape.setColor(((Integer) getItem(position)).intValue());
            // API 16 and later use setBackground; older releases use setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                img.setBackground(shape);
            } else {
                img.setBackgroundDrawable(shape);
            }
        } else {
            img.setBackgroundResource(R.drawable.custome_selector);
        }

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        font_select.setLayoutParams(params3);

        // The square swatch is centred in its cell whatever the cell's width turns out to be.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(colorSize,
                colorSize);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(params2);
        layout.addView(img);
        return layout;
    }
}
