// Stand-in for MagicIndicator's tab title that shows a given view (not served).
package q3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import n3.TitleView;

public class TextTitleView extends FrameLayout implements TitleView {

    public TextTitleView(Context context) {
        super(context);
    }

    public void setContentView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
