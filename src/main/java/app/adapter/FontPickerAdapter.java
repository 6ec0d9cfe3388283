/*
 * Shows font names in recycled font_list_item rows, each drawn in the typeface it names. Position
 * 0 uses the system default typeface. Every other position loads the asset path at the same index
 * of AdFlags.fontPaths. The row whose position equals AdFlags.selectedFontStyle is black and the
 * rest are grey. The adapter sets no click handling.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.ArrayList;

public class FontPickerAdapter extends BaseAdapter {

    Context context = null;
    ArrayList<String> fonts;
    /**
     * This field is overwritten on every bind and only holds the typeface loaded last.
     */
    Typeface tf;
    private LayoutInflater inflater;

    public FontPickerAdapter(Context context, ArrayList<String> fonts) {
        this.context = context;
        this.fonts = fonts;
        DensityUtils.dpToPx(context, 50);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class FontPickerViewHolder {
        TextView label;
        FrameLayout box;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.font_list_item, null);
            FontPickerViewHolder holder = new FontPickerViewHolder();
            holder.label = convertView.findViewById(R.id.Text);
            holder.box = convertView.findViewById(R.id.box);
            convertView.setTag(holder);
        }

        FontPickerViewHolder holder = (FontPickerViewHolder) convertView.getTag();
        holder.label.setText(fonts.get(position));

        // fontPaths[0] is never read. Every later position needs a matching fontPaths entry, or
        // the lookup throws ArrayIndexOutOfBoundsException.
        if (position == 0) {

            holder.label.setTypeface(Typeface.DEFAULT);

        } else {

            // The asset is loaded again each time a row is bound, including every time it scrolls
            // back into view.
            tf = Typeface.createFromAsset(context.getAssets(), AdFlags.fontPaths[position]);
            holder.label.setTypeface(tf);

        }

        // Both colors are set explicitly so a recycled row does not keep the previous selection's
        // color.
        if (AdFlags.selectedFontStyle == position) {
            holder.label.setTextColor(context.getResources().getColor(R.color.black));

        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.grey));

        }
        return convertView;
    }
}
