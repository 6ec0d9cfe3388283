// Stand-in for the colour picker library's button listener: the picked colour on the dialog's button.
package colordialog;

import android.content.DialogInterface;

public interface ColorDialogClickListener {
    void onClick(DialogInterface dialog, int color, Integer[] allColors);
}
