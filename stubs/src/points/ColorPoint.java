// Stand-in for the colour picker library's colour circle: where a renderer drew one colour.
package points;

public class ColorPoint {
  public float x;
  public float y;
  public final float[] hsv = new float[3];

  public ColorPoint(float x, float y, float[] hsv) {
    update(x, y, hsv);
  }

  /** Renderers reuse one hsv array, so its values are copied. */
  public void update(float x, float y, float[] hsv) {
    this.x = x;
    this.y = y;
    System.arraycopy(hsv, 0, this.hsv, 0, 3);
  }
}
