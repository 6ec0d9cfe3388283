/*
 * Keeps one child view per adapter item, and rebuilds all of them in fillItems whenever the
 * adapter is set or reports a change. Measuring gives each child its fixed or natural width and
 * the row the height of its tallest child. Layout then places the children left to right with
 * dividerWidth between them and records contentWidth, and dispatchDraw paints the divider into
 * those gaps. Every touch is passed to one GestureDetector: scrolling is clamped by contentWidth,
 * and a tap is matched to a child by its laid-out bounds.
 */
package easy.smarttools.font.emoji.custom.keyboard.photokeyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A row of adapter items laid out left to right, with an optional divider between them: the
 * keyboard's candidate strip and the colour and font rows of the photo editor. A sideways drag
 * scrolls the row and a tap on an item calls the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private Drawable divider;
    private int dividerWidth;
    /**
     * Right edge of the last item, the width the row can be scrolled over.
     */
    private int contentWidth;
    /**
     * All scroll and tap handling lives in this detector's listener; onTouchEvent only feeds it
     * events.
     */
    private final GestureDetector gestureDetector;

    /**
     * A change and an invalidation are handled alike: every child is rebuilt and the row returns
     * to its start.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the row keeps getting
                // the move and up events that scrolling and tapping need.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Example: contentWidth 900 and width 400 give maxX 500, so a 30 px drag at
                // scrollX 480 stops at 500; content narrower than the row gives maxX 0, so it
                // never moves.
                int maxX = Math.max(0, contentWidth - getWidth());
                scrollTo(Math.max(0, Math.min(maxX, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child bounds are in content coordinates, so the scroll offset is added; a tap at
                // x 50 with scrollX 500 hits the child spanning 520 to 600.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Child index i is used as the adapter position, which holds because
                        // fillItems adds children in adapter order.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its later changes no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        fillItems();
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        invalidate();
    }

    /**
     * The width moves every item after the first, so a new layout is requested and not only a
     * redraw.
     */
    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Makes one view per adapter item and goes back to the start of the row.
     */
    private void fillItems() {
        // Each item gets a fresh view with no convert view, and all of them stay attached at once.
        removeAllViewsInLayout();
        // Going back to the start keeps an old offset from pointing past content that is now
        // shorter.
        scrollTo(0, 0);
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Adding in layout avoids a layout request per child; the single requestLayout
                // below covers them all.
                addViewInLayout(child, i, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Items keep a fixed width; any other width is the item's own.
            int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec, 0, params.height));
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // The row's width comes only from the parent's spec, not from its items, so scrolling is
        // what reaches items past the right edge.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(tallest, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Centres each child vertically when it is shorter than the row.
            int childTop = (getHeight() - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x = child.getRight() + dividerWidth;
        }
        // Example: widths 100 and 80 with dividerWidth 10 place the items at 0–100 and 110–190, so
        // x ends at 200 and contentWidth is 190.
        contentWidth = x - dividerWidth;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider != null) {
            // Dividers go only between items, so n items get n − 1 of them, each at full height
            // right after an item's right edge.
            for (int i = 0; i < getChildCount() - 1; i++) {
                int x = getChildAt(i).getRight();
                divider.setBounds(x, 0, x + dividerWidth, getHeight());
                divider.draw(canvas);
            }
        }
    }

    /**
     * The row takes every touch, so items that are buttons themselves still reach the item click
     * listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of this, child views receive no touch events at all.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
