/*
 * Lists font styles in recycled font_item rows, each label drawn in its own typeface. Position 0
 * uses the default typeface and other positions use AdFlags.fontPaths at the same index. A tap on
 * a row stores its position under "CurrFontStyle" and resets AdFlags.layoutType to 0. It then
 * makes that position AdFlags.selectedFontStyle and rebinds the list. After the rebind only that
 * row shows the language_select icon and every other row shows language_unselect.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manager.ad_preferences.AllPreferenceKeys;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.ArrayList;

public class FontStyleAdapter extends BaseAdapter {

    Context context = null;
    ArrayList<String> styles;
    SharedPreferences prefs;
    /**
     * One editor is shared by every row's click handler.
     */
    SharedPreferences.Editor prefsEditor;
    Typeface tf;
    private LayoutInflater inflater;

    public FontStyleAdapter(Context context, ArrayList<String> styles) {
        this.context = context;
        this.styles = styles;

        prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches the label, icon and row lookups once per inflated view.
     */
    static class FontStyleViewHolder {
        protected TextView label;
        protected ImageView selectionIcon;
        RelativeLayout row;
    }

    @Override
    public String getItem(final int position) {
        return styles.get(position);
    }

    @Override
    public int getCount() {
        return styles.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.font_item, null);
            FontStyleViewHolder holder = new FontStyleViewHolder();
            holder.label = convertView.findViewById(R.id.textlang);
            holder.row = convertView.findViewById(R.id.rlLang);

            holder.selectionIcon = convertView.findViewById(R.id.langselection);
            convertView.setTag(holder);
        }

        FontStyleViewHolder holder = (FontStyleViewHolder) convertView.getTag();


        // As in FontPickerAdapter, index 0 of fontPaths is skipped. The array must reach at least
        // the last position.
        if (position == 0) {


            holder.label.setTypeface(Typeface.DEFAULT);

        } else {
            // A typeface is created from the asset on each bind, so scrolling reloads it.
            tf = Typeface.createFromAsset(context.getAssets(), AdFlags.fontPaths[position]);
            holder.label.setTypeface(tf);


        }

        holder.label.setText(styles.get(position));

        // The text color is white in both branches, so only the icon marks the selection.
        if (AdFlags.selectedFontStyle == position) {
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
            holder.selectionIcon.setImageResource(R.drawable.language_select);

        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
            holder.selectionIcon.setImageResource(R.drawable.language_unselect);
        }

        // The listener sits on the row layout, and each bind replaces it with one for the current
        // position.
        holder.row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing a style resets the layout type to 0 before the new style is saved.
                AdFlags.layoutType = 0;
                prefsEditor.putInt("CurrFontStyle", position);

                // AdFlags.useAsyncApply picks an asynchronous apply or a blocking commit for the
                // "CurrFontStyle" write.
                if (AdFlags.useAsyncApply)
                    prefsEditor.apply();
                else
                    prefsEditor.commit();

                // The in-memory selection changes after the preference write. notifyDataSetChanged
                // then rebinds the visible rows so the icons follow it.
                AdFlags.selectedFontStyle = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
