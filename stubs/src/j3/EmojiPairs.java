// Stand-in for MagicIndicator's pager binding (not served): the indicator follows the pager.
package j3;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class EmojiPairs {

    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.c(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
