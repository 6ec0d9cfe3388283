/*
 * Shows that PhotoMyViewPager's setBlockSwipe switch decides whether a horizontal drag changes the
 * page. A two-page pager laid out at 480 by 480 pixels stays on page 0 while blocked. Under the
 * very same swipe it moves to page 1 once unblocked.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoMyViewPagerTest {

    @Test
    public void blockedPagerIgnoresSwipesThatTurnAnOpenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoMyViewPager pager = new PhotoMyViewPager(activity, null);
        // Each page is a bare View added to the container and returned as its own key, so
        // isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        activity.setContentView(pager);
        // Measuring and laying out by hand gives the pager a real width; a drag needs that width
        // to be turned into a page change.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 480);

        pager.setBlockSwipe(true);
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());

        pager.setBlockSwipe(false);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Drags from x 400 to x 50 along y 240 in ten moves of 35 pixels, 10 ms apart, then lifts 110
     * ms after the press. The 350-pixel travel is more than half of the 480-pixel page.
     */
    private static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, 240, 0));
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 400 - i * 35, 240, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 50, 240, 0));
    }
}
