/*
 * Redraws from the stored progress on each invalidate, and setProgress stores its value without
 * clamping it to 0–100.
 */
package photo.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress view: a ring filled clockwise from the top by the progress (0 to 100), with the
 * percentage written in the middle.
 */
public class CircleProgress extends View {

    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the ring is inset by that much; a 200×200
        // view gives a 20 px stroke on the box 20–180.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.GRAY);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFF4CAF50);
        // −90 degrees starts the arc at twelve o'clock, and each percent sweeps 3.6 degrees, so 50
        // draws a half ring of 180 degrees.
        canvas.drawArc(ring, -90, progress * 3.6f, false, ringPaint);
        textPaint.setTextSize(ring.height() / 4);
        // Shifting the baseline down by half of (ascent + descent) centres the text's height on
        // the ring's centre.
        canvas.drawText(progress + "%", ring.centerX(), ring.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
