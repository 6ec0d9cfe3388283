/*
 * Builds one color swatch per entry of an int array for a grid or list. getView makes a fresh
 * RelativeLayout for every call, with a centred square ImageView inside it. That view's background
 * is a mutated roundrect drawable tinted with the color at that position. getItem boxes the color
 * as an Integer and getView unboxes it, while item ids are simply positions.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

public class ColorGridAdapter extends BaseAdapter {
    Context context = null;
    int[] colors;
    int colorSize;

    public ColorGridAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
        // getDimension returns pixels as a float and the cast truncates, so 48.7 becomes 48. This
        // one value sets both the width and the height of each swatch.
        this.colorSize = (int) context.getResources().getDimension(R.dimen.color_size);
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
        // convertView is not reused, so each call builds a new cell.
        RelativeLayout layout = new RelativeLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layout.setLayoutParams(params);
        // Padding is in raw pixels, not density-scaled units.
        layout.setPadding(10, 10, 10, 10);
        ImageView img = new ImageView(context);
        // mutate() gives this drawable its own state, so setColor does not tint every other
        // drawable loaded from the same resource.
        GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.roundrect).mutate();
        shape.setColor(((Integer) getItem(position)).intValue());
        // setBackground exists from API 16 (JELLY_BEAN); older devices take the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            img.setBackground(shape);
        } else {
            img.setBackgroundDrawable(shape);
        }

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(colorSize,
                colorSize);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(params2);
        layout.addView(img);
        return layout;
    }
}
