package app.colorwheel;

import java.util.List;

import points.ColorPoint;

public interface WheelRenderer {

  /**
   * draw a frame
   */
  void draw();

  /**
   * @return the state, created on first use
   */
  WheelState getState();

  /**
   * Points cached by the last draw, in drawing order.
   */
  List<ColorPoint> getPoints();

  /**
   * @param state state
   */
  void setState(WheelState state);

}
