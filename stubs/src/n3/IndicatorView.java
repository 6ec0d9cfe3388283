// Stand-in for MagicIndicator's indicator type (not served): it follows the pager over the tab titles.
package n3;

import android.view.ViewGroup;

public interface IndicatorView {

    void onPageScrolled(int position, float positionOffset, ViewGroup titles);
}
