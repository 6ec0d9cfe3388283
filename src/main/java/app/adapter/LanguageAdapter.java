/*
 * Shows a list of language names with a check icon and lets the user toggle them. The selection is
 * kept in the shared AdFlags state and saved to SharedPreferences. Each selected row is stored as
 * its name, then ".", then its position. After every click the last stored entry becomes the
 * current language, and its index and name are derived from that entry. All values are written
 * through one editor created in the constructor, and a click cannot remove the only remaining
 * entry.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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

import org.json.JSONArray;

public class LanguageAdapter extends BaseAdapter {

    Context context = null;

    private LayoutInflater mInflater;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ArrayList<String> items;

    static class ViewHolder {
        protected TextView label;
        protected ImageView checkIcon;
        RelativeLayout row;
    }

    public LanguageAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static void setSelectedLanguage(LanguageAdapter adapter, String entry) {
        adapter.extractLanguageName(entry);
    }

    // The language name is the part before "(" or, if there is none, before the ".index" suffix.
    private void extractLanguageName(String entry) {
        // Example: "Hindi.3" has no "(", so it is cut at the first "." and gives "Hindi". "English
        // (US).0" is cut at "(" and gives "English " with a trailing space. If the name itself
        // contains a "." before the index, the cut falls at that dot.
        AdFlags.selectedLangName = entry.substring(0, entry.indexOf(!entry.contains("(") ? "." : "(", 0));
    }

    @Override
    public String getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.langs_item, null);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.textlang);
            holder.row = convertView.findViewById(R.id.rl_lang);
            holder.checkIcon = convertView.findViewById(R.id.langselection);
            convertView.setTag(holder);
        }
        // Both drawables are loaded on every bind and captured by the listener set below. That
        // listener tells the row's state by comparing object identity with them, and because it is
        // replaced on each bind it compares against the instances set here.
        final Drawable unselIcon = context.getResources().getDrawable(R.drawable.language_unselect);
        final Drawable selIcon = context.getResources().getDrawable(R.drawable.language_select);
        final ViewHolder holder2 = (ViewHolder) convertView.getTag();
        holder2.label.setText(this.items.get(position));
        // Example: the item "Hindi" at position 3 counts as selected when the entry "Hindi.3" is
        // present.
        if (AdFlags.selectedLanguages.contains(items.get(position) + "." + position)) {
            holder2.label.setTextColor(context.getResources().getColor(R.color.white));
            holder2.checkIcon.setImageDrawable(selIcon);
        } else {
            holder2.label.setTextColor(context.getResources().getColor(R.color.white));
            holder2.checkIcon.setImageDrawable(unselIcon);
        }
        holder2.row.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("NewApi")
            public  void onClick(View v) {
                AdFlags.layoutType = 0;

                if (holder2.checkIcon.getDrawable() == unselIcon) {
                    AdFlags.selectedLanguages.add(items.get(position) + "." + position);
                    holder2.checkIcon.setImageDrawable(selIcon);
                    holder2.label.setTextColor(context.getResources().getColor(R.color.white));
                } else if (holder2.checkIcon.getDrawable() == selIcon) {
                    holder2.checkIcon.setImageDrawable(unselIcon);
                    holder2.label.setTextColor(context.getResources().getColor(R.color.white));
                    // When this is the only selected entry, it is not removed and the icon is
                    // switched back to selected.
                    if (AdFlags.selectedLanguages.size() > 1) {
                        AdFlags.selectedLanguages.remove(items.get(position) + "." + position);
                    } else {
                        holder2.checkIcon.setImageDrawable(selIcon);
                        holder2.label.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
                AdFlags.updateLanguages(context);
                if (AdFlags.selectedLanguages.size() == 1) {
                    AdFlags.layoutType = 0;
                    prefsEditor.putInt("flg_lang_change", 0);
                }
                // Entries are stored as "name.index"; the last one becomes the current language.
                String lastEntry = AdFlags.selectedLanguages.get(AdFlags.selectedLanguages.size() - 1);
                // Example: "Hindi.3" gives "3", so layoutIndex becomes 3; lastIndexOf takes the
                // final dot, so dots inside the name do not affect it.
                String index = lastEntry.substring(lastEntry.lastIndexOf(".") + 1, lastEntry.length());
                AdFlags.layoutIndex = Integer.parseInt(index);
                AdFlags.selectedLangIndex = AdFlags.selectedLanguages.size() - 1;
                setSelectedLanguage(LanguageAdapter.this, AdFlags.selectedLanguages.get(AdFlags.selectedLanguages.size() - 1));
                AdFlags.layoutType = 0;
                // The whole selection is saved as a JSON array of its entries, together with the
                // current index, the position of the last entry, its name and the change flag.
                prefsEditor.putString("SelectedLanguages", new JSONArray(AdFlags.selectedLanguages).toString());
                prefsEditor.putInt("CurrLang", Integer.parseInt(index));
                prefsEditor.putInt("SelectLang", AdFlags.selectedLangIndex);
                prefsEditor.putString("SelectLangName", AdFlags.selectedLangName);
                prefsEditor.putInt("flg_lang_change", AdFlags.layoutType);
                // apply writes in the background, while commit writes synchronously on this
                // thread.
                if (AdFlags.useAsyncApply)
                    prefsEditor.apply();
                else
                    prefsEditor.commit();
            }
        });
        return convertView;
    }
}
