// Stand-in for MagicIndicator's line indicator (not served): a rounded line under the selected title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.util.ColorInterpolator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Draws a rounded bar along the bottom whose ends slide from the current title toward the next as
 * the pager scrolls, its colour blending between theirs.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    // the line is lineWidth long, centred under its title; in any other mode it spans the title
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode;
    /**
     * Zero until set, so nothing shows; the library starts at 3dp, width 10dp.
     */
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int[] colors = {Color.WHITE};
    private int position;
    private float positionOffset;
    private ViewGroup titles;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, ViewGroup titles) {
        this.position = position;
        this.positionOffset = positionOffset;
        this.titles = titles;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = titles == null ? 0 : titles.getChildCount();
        if (count == 0) {
            return;
        }
        View from = titles.getChildAt(Math.min(position, count - 1));
        View to = titles.getChildAt(Math.min(position + 1, count - 1));
        // the left edge moves by the start interpolator, the right edge by the end one
        float left = edge(from, false) + (edge(to, false) - edge(from, false)) * startInterpolator.getInterpolation(positionOffset);
        float right = edge(from, true) + (edge(to, true) - edge(from, true)) * endInterpolator.getInterpolation(positionOffset);
        line.set(left, getHeight() - lineHeight, right, getHeight());
        paint.setColor(ColorInterpolator.blendColors(positionOffset, colors[position % colors.length],
                colors[(position + 1) % colors.length]));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float edge(View title, boolean right) {
        // Wrap-content mode also spans the whole title here; the library fits the text.
        if (mode != MODE_EXACTLY) {
            return right ? title.getRight() : title.getLeft();
        }
        float centre = title.getLeft() + title.getWidth() / 2f;
        return right ? centre + lineWidth / 2 : centre - lineWidth / 2;
    }
}
