/*
 * Draws a horizontally centered row of equal dots, one white and the others gray, and moves the
 * white dot back and forth every 300 ms. The ticker Runnable, posted on a Handler of the creating
 * thread, steps activeDot by direction, bounces at the ends, invalidates and reposts itself, while
 * onDraw only reads activeDot. restartAnimation drops any pending tick and posts a new one.
 */
package photo.kbd.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {
	private float dotRadius;

	private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int width;
	private int height;

	private Handler handler = new Handler();

	private int activeDot = 0;

	private int spacing = 7;

	private int dotsCount = 4;

	private int direction = 1;

	public DotsProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	private void initPaints(Context context) {
		dotRadius = 5;
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(Color.WHITE);

		inactivePaint.setStyle(Paint.Style.FILL);
		inactivePaint.setColor(Color.GRAY);
		restartAnimation();
	}

	public void restartAnimation() {
		// With direction 1 the first tick shows dot 0; with direction -1 it drops below zero and
		// the bounce shows dot 1.
		activeDot = -1;
		this.handler.removeCallbacks(ticker);
		this.handler.post(ticker);
	}

	private Runnable ticker = new Runnable() {
		public void run() {

			activeDot += direction;

			// With 4 dots the order is 0,1,2,3,2,1,0,1: passing 3 sets dot 2 and direction -1,
			// passing 0 sets dot 1 and direction 1.
			if (activeDot < 0) {
				activeDot = 1;
				direction = 1;
			} else if (activeDot > dotsCount - 1) {
				// With one dot there is none to step back to, so it stays on 0.
				if ((dotsCount - 2) >= 0) {
					activeDot = dotsCount - 2;
					direction = -1;
				} else {
					activeDot = 0;
					direction = 1;
				}
			}

			invalidate();

			handler.postDelayed(ticker, 300);
		}
	};

	// The ticker runs while the view is attached; detaching stops it, so it keeps neither the
	// view nor its context alive.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restartAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Row width is one diameter per dot plus spacing between dots: 4 dots give 40+21=61 px,
		// drawn from (width-61)/2.
		float startX = (width - (2f * dotsCount * dotRadius + (dotsCount - 1)
				* spacing)) / 2;
		float posY = height / 2;

		float curX = startX;
		for (int i = 0; i < dotsCount; i++) {
			float cx, cy, r;
			Paint paint;
			cx = curX;
			cy = posY;
			if (i == activeDot) {
				r = this.dotRadius;
				paint = this.activePaint;
			} else {
				r = this.dotRadius;
				paint = this.inactivePaint;
			}
			canvas.drawCircle(cx, cy, r, paint);
			curX += 2 * dotRadius + spacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = MeasureSpec.getSize(widthMeasureSpec);
		// Width is whatever the spec offers; height is the 10 px diameter plus vertical padding,
		// whatever the parent asks for.
		height = 2 * ((int) dotRadius) + getPaddingBottom() + getPaddingTop();

		setMeasuredDimension(width, height);
	}

	public void setDotsCount(int count) {
		this.dotsCount = count;
	}
}
