package garderix.utils;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * Hides the mouse pointer over a component with a transparent custom cursor.
 */
public class CursorHider {

  private CursorHider() {}

  public static void hideCursor(Component c) {
    BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    c.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(0, 0), "hidden"));
  }
}
