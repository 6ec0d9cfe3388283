// Stand-in for the material-design library's list dialog: a title bar over a list of items.
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import listdialog.OnItemPickListener;

public class ListPickerDialog extends Dialog {

    private final TextView title;
    private final ListView list;

    public ListPickerDialog(Context context, String[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setPadding(pad, pad, pad, pad);
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(Color.DKGRAY);
        layout.addView(title);
        list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        layout.addView(list);
        setContentView(layout);
    }

    /** The title. */
    public ListPickerDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    /** The title bar's colour. */
    public ListPickerDialog setTitleBackgroundColor(int color) {
        title.setBackgroundColor(color);
        return this;
    }

    /** The caller passes "a" here and "b" to c: two settings that change nothing it reads. */
    public ListPickerDialog h(String value) {
        return this;
    }

    public ListPickerDialog c(String value) {
        return this;
    }

    public void setOnItemPickListener(final OnItemPickListener listener) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemPick(parent, view, position, id);
            }
        });
    }
}
