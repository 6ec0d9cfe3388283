// Stand-in for the MaterialTabs library's tab (not served): one text cell of MaterialTabHost's strip.
package tabs;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A centred, all-caps text cell remembering its listener and its strip position, which
 * MaterialTabHost assigns.
 */
public class Tab {

    private final TextView view;
    private TabListener listener;
    private int position;

    public Tab(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setAllCaps(true);
    }

    public Tab setText(String text) {
        view.setText(text);
        return this;
    }

    public Tab setTabListener(TabListener listener) {
        this.listener = listener;
        return this;
    }

    public TabListener getTabListener() {
        return listener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public TextView getView() {
        return view;
    }
}
