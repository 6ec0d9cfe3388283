// Stand-in for MagicIndicator's tab adapter (not served): the tabs' count, titles and indicator.
package n3;

import android.content.Context;

public abstract class IndicatorAdapter {

    public abstract int getCount();

    public abstract IndicatorView createIndicator(Context context);

    public abstract TitleView createTitleView(Context context, int index);
}
