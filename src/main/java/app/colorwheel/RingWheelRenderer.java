/*
 * Draws a color wheel as concentric rings of equal-size circles: hue from angle, saturation from
 * ring distance, value and alpha from state. It also caches each circle's position and color in
 * points, reusing the list between draws.
 */
package app.colorwheel;

import android.graphics.Color;
import android.graphics.Paint;

import points.ColorPoint;
import paints.PaintFactory;

public class RingWheelRenderer extends ColorWheelBase {

  private Paint paint = PaintFactory.getInstance().newPaint();

  private float[] hsv = new float[3];

  @Override
  public void draw() {
    final int prevPointCount = points.size();
    int index = 0;

    final float centerX = state.canvas.getWidth() / 2f;
    final float centerY = centerX;

    // draw layers
    final int layers = state.ringCount;
    final float maxOffset = state.maxDistance;
    for (int layer = 0; layer < layers; ++layer) {
      // align: 0 -> 0, 1 -> maxOffset
      final float offset = maxOffset * (layer / (float) (layers - 1));

      final float adjRadius = state.circleRadius;
      // The count from circleCount is used as is, with no cap on circles per ring.
      final int circleCount = circleCount(offset, adjRadius);

      for (int k = 0; k < circleCount; k += 1) {
        final double angle = 2f * k * Math.PI / circleCount + Math.PI / circleCount * ((layer + 1) % 2);
        final float x = (float) (offset * Math.cos(angle)) + centerX;
        final float y = (float) (offset * Math.sin(angle)) + centerY;

        hsv[0] = (float) (angle * 180f / Math.PI); // 180 / pi = 57.29..f
        hsv[1] = offset / maxOffset;
        hsv[2] = state.value;
        paint.setColor(Color.HSVToColor(hsv));
        paint.setAlpha(alphaValue());

        // draw the color circle on the canvas
        state.canvas.drawCircle(x, y, adjRadius - state.margin, paint);

        // cache the color info
        if (index >= prevPointCount) {
          points.add(new ColorPoint(x, y, hsv));
        } else {
          final ColorPoint point = points.get(index);
          point.update(x, y, hsv);
        }

        index += 1;
      }

    }

    // A draw with fewer points than the last drops the rest, so no stale point stays.
    points.subList(index, points.size()).clear();
  }

}
