/*
 * Fills a grid with layout-choice buttons from cutom_grid_item_green, reusing recycled cells
 * through a view holder. Positions 0 to 4 get the backgrounds lay1 to lay5 in order. Tapping a
 * button passes its position to hidePanel on PhotoSimpleIME.inputService. The item strings set
 * only the count and getItem, and they are never displayed.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.PhotoSimpleIME;
import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.ArrayList;

public class LayoutPickerAdapter extends BaseAdapter {

    Context context = null;
    /**
     * Only the size of this list affects the grid, because the strings themselves are not shown.
     */
    ArrayList<String> items;
    private LayoutInflater inflater;

    public LayoutPickerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class LayoutPickerViewHolder {
        protected Button button;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cutom_grid_item_green, null);
            LayoutPickerViewHolder holder = new LayoutPickerViewHolder();
            holder.button = convertView.findViewById(R.id.GridItemButton);

            convertView.setTag(holder);
        }

        LayoutPickerViewHolder holder = (LayoutPickerViewHolder) convertView.getTag();

        // The position maps to the background one-based, so 2 gives lay3. Positions from 5 upward
        // match no branch and keep whatever background the inflated or recycled cell already had.
        if (position == 0) {
            holder.button.setBackgroundResource(R.drawable.lay1);
        } else if (position == 1) {
            holder.button.setBackgroundResource(R.drawable.lay2);
        } else if (position == 2) {
            holder.button.setBackgroundResource(R.drawable.lay3);
        } else if (position == 3) {
            holder.button.setBackgroundResource(R.drawable.lay4);
        } else if (position == 4) {
            holder.button.setBackgroundResource(R.drawable.lay5);
        }

        // PhotoSimpleIME.inputService must be set and be a PhotoSimpleIME when a button is tapped.
        // Each bind replaces the listener so it carries the current position.
        holder.button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((PhotoSimpleIME) PhotoSimpleIME.inputService).hidePanel(position);
            }
        });
        return convertView;
    }
}
