/*
 * Lists word suggestions, narrows them with a case-insensitive prefix filter, and commits the
 * tapped suggestion to the input method. The full list and the shown list start as the same list.
 * The filter builds a new list of matches and swaps it in as the shown list, which getItem,
 * getCount and getView all read. The typed prefix is also stored in AdFlags, and when nothing
 * matches, the input service is asked to show its suggestion list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoSimpleIME;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.ArrayList;
import java.util.Locale;

public class SuggestionAdapter extends BaseAdapter implements Filterable{
    ArrayList<String> allItems = new ArrayList<>();
    private ArrayList<String> filteredItems = new ArrayList<>();
    private LayoutInflater mInflater;
    public SuggestionFilter filter;

    public SuggestionAdapter(Context context, ArrayList<String> items) {
        allItems = items;
        filteredItems = items;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filter = new SuggestionFilter();
    }

    /**
     * These static accessors let the inner filter read and replace the shown list.
     */
    static ArrayList getFilteredItems(SuggestionAdapter suggestionAdapter) {
        return suggestionAdapter.filteredItems;
    }

    static void setFilteredItems(SuggestionAdapter suggestionAdapter, ArrayList filteredMatches) {
        suggestionAdapter.filteredItems = filteredMatches;
    }

    @Override
    public String getItem(int i) {
        return filteredItems.get(i);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = mInflater.inflate(R.layout.templatestring_item_green, null);
            holder.label = convertView.findViewById(R.id.textView1);
            holder.container = convertView.findViewById(R.id.llItem);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.label.setText(filteredItems.get(position));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word is looked up when the row is tapped, from whichever list is shown at
                // that moment.
                PhotoSimpleIME.commitSuggestion(SuggestionAdapter.this.getItem(position));
            }
        });
        return convertView;
    }

    private class SuggestionFilter extends Filter {
        private SuggestionFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Both the prefix and the items are lowercased with the US locale, so matching ignores
            // case. Example: a typed " He" becomes "he" and matches "Hello" and "hey" but not
            // "Ahead".
            String prefixString = prefix.toString().toLowerCase(Locale.US);
            // drop a single leading space
            if (prefixString.startsWith(" "))
                prefixString = prefixString.substring(1, prefixString.length());
            AdFlags.filterPrefix =  prefixString;
            FilterResults results = new FilterResults();

            // Matches keep the order of the full list; an empty prefix matches every item, since
            // every string starts with the empty string.
            int count = allItems.size();
            final ArrayList<String> matches = new ArrayList<String>(count);
            for (int i = 0; i < count; i++) {
                final String item = allItems.get(i);
                if (item.toLowerCase(Locale.US).startsWith(prefixString)) {
                    matches.add(item);
                }
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence prefixString, FilterResults results) {
            SuggestionAdapter.setFilteredItems(SuggestionAdapter.this, (ArrayList) results.values);
            // An empty result makes the input service show its suggestion list; the adapter is
            // notified in either case.
            if (SuggestionAdapter.getFilteredItems(SuggestionAdapter.this).size() == 0) ((PhotoSimpleIME)PhotoSimpleIME.inputService).showSuggestionsList();
            SuggestionAdapter.this.notifyDataSetChanged();
        }
    }

    class ItemHolder {
        TextView label;
        LinearLayout container;
    }
}
