// Stand-in for the colour picker library's wheel view: the app's wheel renderer draws it, a touch picks the nearest colour.
package colorwheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.colorwheel.HsvWheelRenderer;
import app.colorwheel.WheelRenderer;
import app.colorwheel.WheelState;
import points.ColorPoint;

public class ColorWheelView extends View {

    /** FLOWER: the app's HsvWheelRenderer, circles growing outwards (the one type callers use). */
    public enum WheelType { FLOWER }

    private final WheelRenderer renderer = new HsvWheelRenderer();
    private final int rings;
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap wheel;
    private ColorPoint picked;
    private int color;
    private ColorSelectedListener listener;

    public ColorWheelView(Context context, int density, int initialColor) {
        super(context);
        rings = Math.max(2, density);
        color = initialColor;
        marker.setColor(Color.BLACK);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public int getSelectedColor() {
        return color;
    }

    public void setSelectedColor(int color) {
        this.color = color;
        picked = null;
        invalidate();
    }

    public void setOnColorSelectedListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int size = Math.min(w, h);
        if (size <= 0) return;
        wheel = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Ring steps of two radii; the renderer widens outer circles by up to 0.6 radius.
        float half = size / 2f;
        float radius = half / (2f * rings);
        WheelState state = renderer.getState();
        state.canvas = new Canvas(wheel);
        state.ringCount = rings;
        state.circleRadius = radius;
        state.maxDistance = half - 1.6f * radius;
        state.margin = radius / 8f;
        renderer.draw();
        picked = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (wheel == null) return;
        canvas.drawBitmap(wheel, 0, 0, null);
        if (picked != null) {
            canvas.drawCircle(picked.x, picked.y, renderer.getState().circleRadius, marker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ColorPoint nearest = null;
        float best = Float.MAX_VALUE;
        for (ColorPoint p : renderer.getPoints()) {
            float d = (p.x - event.getX()) * (p.x - event.getX()) + (p.y - event.getY()) * (p.y - event.getY());
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null) return false;
        picked = nearest;
        color = Color.HSVToColor(nearest.hsv);
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(color);
        }
        return true;
    }
}
