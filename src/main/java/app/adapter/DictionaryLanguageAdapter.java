/*
 * Lists keyboard languages whose item strings end in ".N", where N is a layout index. Each row
 * shows the text before the last dot and is highlighted when its position equals
 * AdFlags.selectedLangIndex. A tap first updates the index and layout in AdFlags. It then loads
 * the matching dictionary file in the background if that file exists, and persists the choice in
 * SharedPreferences. Finally it resets the input service's layout and redraws the list so the
 * highlight moves.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.ad_preferences.AllPreferenceKeys;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoSimpleIME;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import dictionary.DictionaryLoadTask;

import java.io.File;
import java.util.ArrayList;

public class DictionaryLanguageAdapter extends BaseAdapter {

    Context context = null;
    ArrayList<String> items;
    SharedPreferences prefs;
    /**
     * A single editor is created once and reused for every click.
     */
    SharedPreferences.Editor prefsEditor;
    private LayoutInflater inflater;

    public DictionaryLanguageAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;

        prefs = context.getSharedPreferences(AllPreferenceKeys.PREF_KEY, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Holds the label lookup so it runs once per inflated row.
     */
    static class DictionaryLanguageViewHolder {
        protected TextView label;
    }

    @Override
    public String getItem(final int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.keypad_langs_item_green, null);
            DictionaryLanguageViewHolder holder = new DictionaryLanguageViewHolder();
            holder.label = convertView.findViewById(R.id.textlang);

            convertView.setTag(holder);
        }

        DictionaryLanguageViewHolder holder = (DictionaryLanguageViewHolder) convertView.getTag();

        // "English.3" becomes "English". An item with no dot gives lastIndexOf -1, and substring
        // then throws StringIndexOutOfBoundsException.
        String name = items.get(position).substring(0, items.get(position).lastIndexOf("."));
        holder.label.setText(name);

        // Both backgrounds are set explicitly because a recycled row keeps its previous
        // background.
        if (AdFlags.selectedLangIndex == position)
            convertView.setBackgroundResource(R.drawable.patti_bg_selected);
        else
            convertView.setBackgroundResource(R.drawable.patti_bg_unselected);

        // Each bind attaches a new listener that captures this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdFlags.selectedLangIndex = position;

                // The digits after the last dot become the layout index, so "English.3" gives 3. A
                // non-numeric suffix throws NumberFormatException after selectedLangIndex has
                // already changed.
                AdFlags.layoutIndex = Integer.parseInt(items.get(position).substring(items.get(position).lastIndexOf(".") + 1, items.get(position).length()));

                // loadDictionary sets the picked language's name, which is then stored.
                loadDictionary(items.get(position));

                // The index, the position and the name are written together in one synchronous
                // commit.
                prefsEditor.putInt("CurrLang", AdFlags.layoutIndex);
                prefsEditor.putInt("SelectLang", AdFlags.selectedLangIndex);
                prefsEditor.putString("SelectLangName", AdFlags.selectedLangName);
                prefsEditor.commit();

                ((PhotoSimpleIME) PhotoSimpleIME.inputService).selectLayoutAndReset();
                // Rebinding the rows moves the selected background to the tapped row.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadDictionary(String name) {
        // The name is cut at the first "(" if there is one, otherwise at the first dot. So
        // "Hindi(India).5" becomes "Hindi" and "English.3" becomes "English".
        if (!name.contains("(")) {
            if (name.indexOf(".", 0) >= 0)
                name = name.substring(0, name.indexOf(".", 0));
        } else
            name = name.substring(0, name.indexOf("(", 0));
        AdFlags.selectedLangName = name;

        // For "English" this resolves to AdFlags.storagePath + "/dictionaries/English.txt".
        File f = new File(AdFlags.storagePath + "/" + "dictionaries" + "/" + name + ".txt");

        // If the file is missing nothing is loaded, but selectedLangName has already been updated.
        if (f.exists()) {
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // queuing behind them; it needs API 11, as the TargetApi annotation marks.
            new DictionaryLoadTask(context)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f);

        }

    }
}
