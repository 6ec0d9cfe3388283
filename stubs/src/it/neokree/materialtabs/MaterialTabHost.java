// Stand-in for the MaterialTabs library's tab strip (not served): equal cells in a row, the selected one lit; a tap tells its listener.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tabs.Tab;

/**
 * Lays tabs in equal-width cells and highlights the selected one; the first tab added starts
 * selected without any callback, and a tap tells the listeners of a reselection, or unselects the
 * old tab before selecting the new one.
 */
public class MaterialTabHost extends LinearLayout {

    private static final int SELECTED_BACKGROUND = 0x55FFFFFF;

    private final List<Tab> tabs = new ArrayList<>();
    private int textColor = Color.WHITE;
    private int selected = -1;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab(getContext());
    }

    public void addTab(final Tab tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        tab.getView().setTextColor(textColor);
        tab.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previous = selected;
                setSelectedNavigationItem(tab.getPosition());
                if (previous == tab.getPosition()) {
                    tab.getTabListener().onTabReselected(tab);
                    return;
                }
                if (previous >= 0)
                    tabs.get(previous).getTabListener().onTabUnselected(tabs.get(previous));
                tab.getTabListener().onTabSelected(tab);
            }
        });
        addView(tab.getView(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected < 0)
            setSelectedNavigationItem(0);
    }

    public void setTextColor(int color) {
        textColor = color;
        for (Tab tab : tabs)
            tab.getView().setTextColor(color);
    }

    // Marks the tab at the position as selected, without telling the listeners.
    public void setSelectedNavigationItem(int position) {
        selected = position;
        for (Tab tab : tabs)
            tab.getView().setBackgroundColor(tab.getPosition() == position ? SELECTED_BACKGROUND : Color.TRANSPARENT);
    }
}
