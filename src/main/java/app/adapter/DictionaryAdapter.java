/*
 * Binds DictionaryEntry rows to recycled dict_item_green views through a view holder stored in
 * each view's tag. The icon shows the available or download state and the label shows the word. A
 * tap on the ripple view is routed by the kind of hosting activity. A DictionaryLoad host sends it
 * to DictionaryLoad.instance.downloadDictionary with the entry and position. Any other host must
 * implement AdapterView.OnItemClickListener.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.ArrayList;

import photo.Dictionary.DictionaryLoad;

public class DictionaryAdapter extends BaseAdapter {

    ArrayList<DictionaryEntry> items = new ArrayList<>();
    Activity activity;

    public DictionaryAdapter(final Activity activity, final ArrayList<DictionaryEntry> items) {
        this.activity = activity;
        // The caller's list replaces the empty initial list, so later changes to it show up after
        // notifyDataSetChanged.
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Caches the three child lookups so findViewById runs only once per inflated view.
     */
    private class DictionaryViewHolder {
        ImageView icon;
        TextView label;
        RippleView ripple;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        DictionaryViewHolder holder;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.dict_item_green, null);
            holder = new DictionaryViewHolder();
            holder.icon = v.findViewById(R.id.imageView1);
            holder.label = v.findViewById(R.id.textView1);
            holder.ripple = v.findViewById(R.id.llm);
            v.setTag(holder);
        } else {
            // A recycled view may still show an earlier entry, so both the icon and the label are
            // set again below.
            holder = (DictionaryViewHolder) v.getTag();
        }

        final DictionaryEntry entry = (DictionaryEntry) getItem(position);
        // Both branches set the icon, so a recycled row never keeps the previous entry's state.
        if (entry.available) {
            holder.icon.setBackgroundResource(R.drawable.ic_available);
        } else {
            holder.icon.setBackgroundResource(R.drawable.ic_download);
        }

        holder.label.setText(entry.word);
        // A new listener is attached on every bind, replacing the old one and capturing this row's
        // entry and position.
        holder.ripple.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // DictionaryLoad.instance must already be set when a row is clicked, or this
                // throws NullPointerException. Another screen gets the tap as an item click.
                if (activity instanceof DictionaryLoad)
                    DictionaryLoad.instance.downloadDictionary(entry, v, position);
                else
                    ((AdapterView.OnItemClickListener) activity).onItemClick((AdapterView<?>) parent, v, position, position);
            }
        });
        return v;
    }

}
