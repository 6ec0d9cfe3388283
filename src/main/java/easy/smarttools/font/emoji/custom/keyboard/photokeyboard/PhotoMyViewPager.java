/*
 * Both touch entry points check one flag. While swiping is blocked, the pager neither takes
 * touches from its pages nor drags itself, so the pages still get every touch.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off with setBlockSwipe; setCurrentItem still turns the
 * page.
 */
public class PhotoMyViewPager extends ViewPager {

    /**
     * False at start, so the pager swipes until setBlockSwipe(true) is called.
     */
    private boolean blockSwipe;

    public PhotoMyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockSwipe(boolean blockSwipe) {
        this.blockSwipe = blockSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !blockSwipe && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !blockSwipe && super.onTouchEvent(ev);
    }
}
