/*
 * Holds the current WheelState, created on first getState, and the ColorPoint list that subclasses
 * fill while drawing, with helpers for circles per ring and for paint alpha.
 */
package app.colorwheel;

import java.util.ArrayList;
import java.util.List;

import points.ColorPoint;

public abstract class ColorWheelBase implements WheelRenderer {

  protected WheelState state;

  protected List<ColorPoint> points = new ArrayList<>();

  @Override
  public WheelState getState() {
    if (state == null) {
      state = new WheelState();
    }

    return state;
  }

  @Override
  public List<ColorPoint> getPoints() {
    return points;
  }

  @Override
  public void setState(WheelState state) {
    this.state = state;
    // Cached points belong to the old state, so they are dropped and the next draw rebuilds them.
    points.clear();
  }

  /**
   * @param distance distance
   * @param radius   radius
   * @return number of circles to draw
   */
  protected int circleCount(final float distance, final float radius) {
    // The result is never below 1. At distance 0 the ratio is infinite, asin gives NaN and the
    // cast yields 0, so a center ring gets one circle.
    return Math.max(1, (int) (3.063052912151454 / Math.asin(radius / distance) + 0.5));
  }

  protected int alphaValue() {
    // For example, alpha 0.5 gives 128.
    return Math.round(state.alpha * 255f);
  }

}
