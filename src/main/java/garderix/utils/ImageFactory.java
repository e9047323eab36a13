/*
 * Loads an image from the classpath through ImageIO; the single private instance only supplies a
 * Class for the resource lookup. Any failure, including a missing resource, is printed and
 * rethrown as a RuntimeException naming the image.
 */
package garderix.utils;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ImageFactory {
  private static ImageFactory instance;
  
  static {
    instance = new ImageFactory();
  }

  private ImageFactory() {
  }
  
  public static BufferedImage load(String name) {
    try {
      InputStream is = instance.getClass().getResourceAsStream(name);
      
      if (is == null) {
        throw new RuntimeException("Obrazek \"" + name + "\" neexistuje");
      }
      
      try {
        return ImageIO.read(is);
      } finally {
        is.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException("Chyba pri nahravani obrazku \"" + name + "\"");
    }
  }
}
