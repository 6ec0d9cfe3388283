/*
 * Shows a list of hint strings, one PhotoEmojiTextView per row, inflated from hint_sugg_item and
 * reused through a view holder kept in the row's tag. Text color and size come from AdFlags when a
 * row is first inflated. Layout, padding, text and background are set again on every bind.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.ArrayList;

import photo.adapter.PhotoEmojiTextView;

public class HintSuggestionAdapter extends BaseAdapter {
    ArrayList<String> items;
    private LayoutInflater mInflater;
    static class HintViewHolder {
        protected PhotoEmojiTextView text;
    }

    public HintSuggestionAdapter(Context context, ArrayList<String> items,int offset, int width) {
        this.items = items;
        width = width/3;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public String getItem(int i) {
        // Index i reads items directly, so it must be below getCount().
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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HintViewHolder holder;
        // Color and size are applied only here, so a recycled row keeps the values AdFlags had
        // when that row was inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hint_sugg_item, null);
            holder = new HintViewHolder();
            holder.text = convertView.findViewById(R.id.hint_item);
            holder.text.setTextColor(AdFlags.hintColor);
            holder.text.setTextSize(AdFlags.suggestionTextSize);

            convertView.setTag(holder);
        } else {
            holder = (HintViewHolder) convertView.getTag();
        }
        // The width wraps the text and the height fills the row; the padding of 18 is in pixels,
        // because setPadding takes pixels.
        LinearLayout.LayoutParams txtViewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        holder.text.setLayoutParams(txtViewParam);
        holder.text.setPadding(18, 0, 18,0);
        holder.text.setText(items.get(position));
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }
}
