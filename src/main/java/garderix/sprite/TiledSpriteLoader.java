/*
 * Builds a TiledSprite from a binary stream: the image name, tile size and grid size, then the
 * animations, then one signed cell id per grid cell, row by row. Animations are read before the
 * cells because setCell rejects negative ids beyond the animations created so far.
 */
package garderix.sprite;

import java.io.DataInputStream;
import java.io.IOException;

public class TiledSpriteLoader {
  public static String TILES_RESOURCE_PATH = "/garderix/res/tiles/";

  public static TiledSprite load(Sprite parent, DataInputStream dis, float x, float y, int z) throws IOException {
    if (parent == null || dis == null) {
      throw new NullPointerException();
    }
    
    TiledSprite s = new TiledSprite(parent, TILES_RESOURCE_PATH + dis.readUTF(),
      dis.readUnsignedShort(), dis.readUnsignedShort(), dis.readUnsignedShort(), dis.readUnsignedShort(), x, y, z);
    
    int animCnt = dis.readUnsignedByte();
    
    for (int i = 0; i < animCnt; i++) {
      // The stored value is the frame time in milliseconds, and integer division truncates it,
      // e.g. 300 gives 3 fps; a 0 throws ArithmeticException.
      float animFps = 1000 / dis.readUnsignedShort();
      int[] animData = new int[dis.readUnsignedByte()];
      
      for (int j = 0; j < animData.length; j++) {
        animData[j] = dis.readUnsignedShort();
      }
      
      s.createAnimation(animData, animFps);
    }
    
    for (int sy = 0; sy < s.getSizeY(); sy++) for (int sx = 0; sx < s.getSizeX(); sx++) {
      s.setCell(sx, sy, dis.readShort());
    }
    
    return s;
  }
}
