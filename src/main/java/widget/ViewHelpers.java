package widget;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch helpers for the keyboard's own buttons.
 */
public class ViewHelpers {

    /**
     * Repeats a click while the view is held, as a held key repeats: one click on the press, one
     * after initialInterval ms, then one every normalInterval ms until the finger lifts.
     */
    public static class RepeatListener implements View.OnTouchListener {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final int initialInterval;
        private final int normalInterval;
        private final View.OnClickListener clickListener;
        private View heldView;

        private final Runnable repeat = new Runnable() {
            @Override
            public void run() {
                // The next repeat is posted before the click. For example, with intervals 400 and
                // 100, clicks come at 0, 400, 500, 600 ms and on.
                handler.postDelayed(this, normalInterval);
                clickListener.onClick(heldView);
            }
        };

        public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
            this.initialInterval = initialInterval;
            this.normalInterval = normalInterval;
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Kept so the delayed repeats click the view that was pressed.
                    heldView = view;
                    // Drops any pending repeat, so a second press never runs two chains.
                    handler.removeCallbacks(repeat);
                    handler.postDelayed(repeat, initialInterval);
                    view.setPressed(true);
                    clickListener.onClick(view);
                    // Returning true on the press is what delivers the later UP or CANCEL to this
                    // listener.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Stopped on CANCEL as well as UP, or the repeats would go on after the
                    // gesture is taken away.
                    handler.removeCallbacks(repeat);
                    view.setPressed(false);
                    return true;
                default:
                    // A move neither stops nor restarts the repeat.
                    return false;
            }
        }
    }
}
