// Stand-in for MagicIndicator's indicator type (not served): it follows the pager over the tab titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, ViewGroup titles);
}
