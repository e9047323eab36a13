/*
 * Draws text from a single glyph image, using metrics read from a binary font description.
 * Characters map to glyph ids through a hash table, and unmapped ones fall back to a default id.
 * Each id indexes both a width table and a cell in the image. Drawing with a null Graphics only
 * advances x, which is how text width is measured.
 */
package garderix.utils;

import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class BitmapFont {
  public static String FONT_RESOURCE_PATH = "/garderix/res/font/";

  private Hashtable mapping = null;
  private int defChar = -1;
  private int[] charWidths;
  private int maxCharWidth, charHeight;
  private Image fontImage = null;

  public BitmapFont(String fontName, String imageName) throws IOException {
    loadInfo(FONT_RESOURCE_PATH + fontName);
    loadImage(FONT_RESOURCE_PATH + imageName);
  }
  
  public static int drawString(Graphics g, int x, int y, String text, BitmapFont f) {
    return f.drawString(g, x, y, text);
  }

  /**
   * Reads, in order: the max glyph width, glyph height and default id as bytes; an int count of
   * character/id pairs (two-byte char, one-byte id); then a per-glyph width table whose length is
   * a single byte.
   */
  private void loadInfo(String fontName) throws IOException {
    InputStream is = getClass().getResourceAsStream(fontName);
    DataInputStream dis;
    
    dis = new DataInputStream(is);
    mapping = new Hashtable();
    
    maxCharWidth = dis.read();
    charHeight = dis.read();
    defChar = dis.read();
    
    int count = dis.readInt();
    
    for(int i = 0; i < count; i++) {
      char key = dis.readChar();
      int value = dis.read();
      
      mapping.put(new Character(key), new Integer(value));
    }
      
    // delka (count) charWidths je ulozena v souboru jako jednobajtove cele cislo
    //  bez znamenka (teda unsigned). maximalni delka pole je ^ 2 * sizeof(byte)
    //  = 0x00ff. to znamena, ze pouze prvnich 255 znaku je mozne definovat!
    charWidths = new int[dis.read()];
    
    for (int i = 0; i < charWidths.length; i++) {
      charWidths[i] = dis.read();
    }
    
    dis.close();
  }

  private void loadImage(String imageName) throws IOException {
    Image img = ImageFactory.load(imageName);
    
    if (img == null) {
      throw new IOException();
    }
    
    fontImage = img;
  }

  /**
   * Returns the x just past the last character; a null text or a missing image returns x
   * unchanged.
   */
  public int drawString(Graphics g, int x, int y, String text) {
    if (fontImage == null || text == null) return x;
    Integer map;
    int id;
    
    for (int i = 0; i < text.length(); i++) {
      map = (Integer)mapping.get(new Character(text.charAt(i)));
      
      // pokud se dany znak nenajde v hash mape, je pouzito jeho
      //  id z atributu defChar.
      id = map == null ? defChar : map.intValue();
      
      if (g != null) drawCharId(g, x, y, id);
      x += charWidths[id];
    }
    
    return x;
  }
  
  public int drawChar(Graphics g, int x, int y, char c) {
    Integer map;
    int id;
    
    map = (Integer)mapping.get(new Character(c));
    
    id = map == null ? defChar : map.intValue();
    
    if (g != null) drawCharId(g, x, y, id);
      
    return charWidths[id];
  }
  
  private void drawCharId(Graphics g, int x, int y, int id) {
    int dx2 = x + charWidths[id];
    int dy2 = y + charHeight;
    
    // Glyphs sit in maxCharWidth-wide cells that fill the image row after row, e.g. with image
    // width 160, maxCharWidth 8 and id 25, the offset 200 gives sx1 40 and sy1 one charHeight
    // down. Only charWidths[id] pixels of the cell are copied.
    int sx1 = (id * maxCharWidth) % fontImage.getWidth(null);
    int sy1 = ((id * maxCharWidth) / fontImage.getWidth(null)) * charHeight;
    
    int sx2 = sx1 + (dx2 - x);
    int sy2 = sy1 + (dy2 - y);
    
    g.drawImage(fontImage, x, y, dx2, dy2, sx1, sy1, sx2, sy2, null);
  }
  
  public int getTextWidth(String text) {
    return drawString(null, 0, 0, text);
  }

  public int getCharHeight() {
    return charHeight;
  }
  
  public int getMaxCharWidth() {
    return maxCharWidth;
  }
}
