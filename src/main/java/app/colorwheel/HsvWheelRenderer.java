/*
 * Draws an HSV color wheel as rings of filled circles. Hue comes from each circle's angle,
 * saturation from how far out its ring is, and value and alpha from state. Each circle's position
 * and color are also kept in points. draw reads state directly, so a state must be set or created
 * first.
 */
package app.colorwheel;

import android.graphics.Color;
import android.graphics.Paint;

import points.ColorPoint;
import paints.PaintFactory;

public class HsvWheelRenderer extends ColorWheelBase {

  private Paint paint = PaintFactory.getInstance().newPaint();

  private float[] hsv = new float[3];

  private float spacing = 1.2f;

  @Override
  public void draw() {
    final int prevPointCount = points.size();
    int index = 0;

    final float centerX = state.canvas.getWidth() / 2f;
    final float centerY = centerX;

    // draw layers
    final int layers = state.ringCount;
    final float margin = state.margin;
    final float maxOffset = state.maxDistance;
    final float circleRadius = state.circleRadius;
    for (int layer = 0; layer < layers; ++layer) {
      // align: 0 -> 0, 1 -> maxOffset
      final float offset = maxOffset * (layer / (float) (layers - 1));
      final float yPrime;
      if (layer == 0) {
        yPrime = 0f;
      } else {
        final float distanceFromCenter = layer - layers / 2f;
        // Rings below the middle shrink and those above it grow. With 5 layers, layer 1 gives (1 -
        // 2.5) / 5 * 1.2 * r = -0.36r.
        yPrime = distanceFromCenter / layers * (spacing * circleRadius);
      }

      // lower limit is 1.5 plus the margin
      final float adjRadius = Math.max(1.5f + margin, circleRadius + yPrime);
      final int circleCount = circleCount(offset, adjRadius);
      // A ring holds at most twice the layer count of circles.
      final int colorCount = Math.min(circleCount, layers * 2);

      for (int k = 0; k < colorCount; ++k) {
        // Even layers are turned by half a step, so neighboring rings interleave. The largest
        // angle, 2π - π/n, keeps the hue under 360.
        final double angle = 2f * k * Math.PI / colorCount + Math.PI / colorCount * ((layer + 1) % 2);
        final float x = (float) (offset * Math.cos(angle)) + centerX;
        final float y = (float) (offset * Math.sin(angle)) + centerY;

        hsv[0] = (float) (angle * 180f / Math.PI); // 180 / pi = 57.29..f
        hsv[1] = offset / maxOffset;
        hsv[2] = state.value;
        paint.setColor(Color.HSVToColor(hsv));
        // Alpha is set after the color, since setColor also sets alpha.
        paint.setAlpha(alphaValue());

        // draw the color circle on the canvas
        state.canvas.drawCircle(x, y, adjRadius - margin, paint);

        // cache the point info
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
