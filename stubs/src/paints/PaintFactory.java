// Stand-in for the colour picker library's paint builder: hands out anti-aliased paints.
package paints;

import android.graphics.Paint;

public final class PaintFactory {
  private static final PaintFactory INSTANCE = new PaintFactory();

  public static PaintFactory getInstance() {
    return INSTANCE;
  }

  public Paint newPaint() {
    return new Paint(Paint.ANTI_ALIAS_FLAG);
  }
}
