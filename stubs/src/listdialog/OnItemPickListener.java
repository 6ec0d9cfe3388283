// Stand-in for the list dialog library's listener: told the item picked in the dialog's list.
package listdialog;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemPickListener {
    void onItemPick(AdapterView<?> parent, View view, int position, long id);
}
