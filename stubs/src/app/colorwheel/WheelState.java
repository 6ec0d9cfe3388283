// Stand-in for the colour picker library's render options: what a wheel renderer draws, and where.
package app.colorwheel;

import android.graphics.Canvas;

public class WheelState {
  /** The canvas the wheel is drawn on; its width sets the centre. */
  public Canvas canvas;
  /** Number of rings, the centre counted as the first. */
  public int ringCount;
  /** Distance from the centre to the outermost ring. */
  public float maxDistance;
  public float circleRadius;
  /** Gap left around each colour circle. */
  public float margin;
  /** HSV value (brightness) of every colour, 0..1. */
  public float value = 1f;
  /** Opacity of every colour, 0..1. */
  public float alpha = 1f;
}
