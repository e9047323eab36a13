package garderix.sprite;

import garderix.utils.ImageFactory;

import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Vector;

/**
 * Grid of sizeX by sizeY cells stored row by row. A cell value of 0 means empty, n > 0 draws tile
 * n-1, and -k draws the current frame of animation k-1.
 */
public class TiledSprite extends Sprite {
  
  private Image image;
  private int tileWidth, tileHeight;
  private int sizeX, sizeY;
  
  private int[] cellData = null;
  
  private int tilesCount;
  
  private int[] tilesPosX, tilesPosY;
  
  private Vector anims = new Vector();
  
  /** Vytvori novou instanci TiledSprite s danym obrazkem, dimenzemi tiles a velikosti v tiles. */
  public TiledSprite(Sprite parent, String img, int tileWidth, int tileHeight, int sizeX, int sizeY) {
    super(parent);
    
    setImage(ImageFactory.load(img), tileWidth, tileHeight);
    // setImage must run before setSize, because the pixel size passed to the superclass is
    // computed from the tile width and height.
    setSize(sizeX, sizeY);
  }
  
  /** Vytvori novou instanci TiledSprite s danym obrazkem, dimenzemi tiles a velikosti v tiles. */
  public TiledSprite(Sprite parent, String img, int tileWidth, int tileHeight, int sizeX, int sizeY, float x, float y, int z) {
    super(parent);
    
    setImage(ImageFactory.load(img), tileWidth, tileHeight);
    setSize(sizeX, sizeY);
    setPosition(x, y);
    setZ(z);
  }
  
  /** Pouzit dany obrazek pro vykreslovani tilu. Nastavi velikost jednoho tilu. */
  public void setImage(Image img, int tileWidth, int tileHeight) {
    // A null image is rejected before its width is read.
    if (img == null) {
      throw new NullPointerException();
    }
  
    int currentTile, imageW, imageH, x, y;
    
    imageW = img.getWidth(null);
    imageH = img.getHeight(null);
    
    // The image must split into whole tiles. For example, 96x64 pixels with 32x32 tiles is
    // accepted, while 100x64 throws.
    if ((imageW % tileWidth != 0) || (imageH % tileHeight != 0)) {
      throw new IllegalArgumentException();
    }
    
    // The previous image is flushed before it is replaced.
    if (image != null) {
      image.flush();
    }
    
    image = img;

    this.tileWidth = tileWidth;
    this.tileHeight = tileHeight;
    
    // Tiles are numbered row by row from the top left. A 96x64 image with 32x32 tiles gives
    // indices 0-2 in the top row and 3-5 in the bottom row.
    tilesCount = (image.getWidth(null) / this.tileWidth) * (image.getHeight(null) / this.tileHeight);
    tilesPosX = new int[tilesCount];
    tilesPosY = new int[tilesCount];
    
    currentTile = 0;
    
    for(y = 0; y < imageH; y += tileHeight) {
      for(x = 0; x < imageW; x += tileWidth) {
        tilesPosX[currentTile] = x;
        tilesPosY[currentTile] = y;
        currentTile++;
      }
    }
  }
  
  /** Nastavi velikost sprajtu v tiles. */
  public void setSize(int nx, int ny) {
    if (nx <= 0 || ny <= 0) {
      throw new IllegalArgumentException();
    }
    
    sizeX = nx;
    sizeY = ny;
    
    // Resizing discards every cell and refills the grid with 0, which is empty.
    cellData = new int[nx * ny];
    
    fill(0);
    
    super.setSize(sizeX * tileWidth, sizeY * tileHeight);
  }
  
  /** Vykresli sprajt. */
  public void paint(Graphics2D g) {
    if (!getVisible()) {
      return;
    }
    
    int row, column, tx, ty;
    int x, y, tileIndex;
    int dstX1, dstY1, dstX2, dstY2;
    int srcX, srcY;
    int loopX1, loopY1, loopX2, loopY2;
    int[] bounds = getBounds();
    Sprite parent;
    
    // Nacteme rozmery viditelne casti
    parent = getParent();
    
    //   Vypocteme smycky pro pruchod jen po dlazdicich v rozmezi
    // viditelne casti.
    loopX1 = - (int)getX() / tileWidth - 1;
    loopY1 = - (int)getY() / tileHeight - 1;
  
    // The start column has one extra tile of margin and is clamped at 0. With getX() = -100 and
    // tileWidth 32, loopX1 = 100/32 - 1 = 2.
    if (loopX1 < 0) {
      loopX1 = 0;
    }
    
    if (loopY1 < 0) {
      loopY1 = 0;
    }
    
    // The loop covers the parent's width in tiles plus two more for partly visible tiles, then is
    // clamped to the last column. With a parent 320 pixels wide, 2 + 10 + 2 = 14.
    loopX2 = loopX1 + (parent.getWidth() / tileWidth) + 2;
    loopY2 = loopY1 + (parent.getHeight() / tileHeight) + 2;
    
    if (loopX2 >= sizeX) {
      loopX2 = sizeX - 1;
    }
    
    if (loopY2 >= sizeY) {
      loopY2 = sizeY - 1;
    }
    
    //   Vypocteme absolutni pozici prvni dlazdice.
    x = (int)getAbsoluteX();
    y = (int)getAbsoluteY();
    
    for (row = loopY1; row <= loopY2; row++) {
      for (column = loopX1; column <= loopX2; column++) { 
        // Empty cells are skipped before any position is computed.
        if ((tileIndex = cellData[column + row * sizeX]) == 0) continue;
        
        //   Vypocteme absolutni pozici tile.
        tx = x + column * tileWidth;
        ty = y + row * tileHeight;
        
        //   pokud je id tilu zaporne, jedna se o animovanou dlazdici.
        if (tileIndex < 0) {
          // Animation frame ids are used as the index directly, while positive cell ids are
          // 1-based and get decremented.
          tileIndex = getAnimFrameId(tileIndex);
        } else {
          tileIndex--;
        }
        
        dstX1 = tx;
        dstY1 = ty;
        
        // The destination is clipped to bounds, and the source is shifted by the same amount. With
        // tx = 90 and bounds[0] = 100, 22 pixels are drawn, starting 10 pixels into the tile.
        if (dstX1 < bounds[0]) dstX1 = bounds[0];
        if (dstY1 < bounds[1]) dstY1 = bounds[1];
        
        dstX2 = dstX1 + tileWidth - (dstX1 - tx);
        dstY2 = dstY1 + tileHeight - (dstY1 - ty);
        
        if (dstX2 > bounds[2]) dstX2 = bounds[2];
        if (dstY2 > bounds[3]) dstY2 = bounds[3];
        
        // A tile clipped away completely is not drawn.
        if (dstX1 >= dstX2 || dstY1 >= dstY2) continue;
        
        srcX = tilesPosX[tileIndex] + (dstX1 - tx);
        srcY = tilesPosY[tileIndex] + (dstY1 - ty);
        
        g.drawImage(image, dstX1, dstY1, dstX2, dstY2,
          srcX, srcY, srcX + (dstX2 - dstX1), srcY + (dstY2 - dstY1), null);
      }
    }
    
    super.paint(g);
  }
  
  public void move(long time) { 
    // Animations advance before the superclass move runs.
    for (int i = 0; i < anims.size(); i++) {
      ((Animation)anims.elementAt(i)).move(time);
    }
    
    super.move(time);
  }
  
  /** vraci id tile v animaci pro zadane aktualni id */
  protected int getAnimFrameId(int id) {
    // Valid animation ids run from -1 to -anims.size(), and -1 selects the first animation.
    if (id >= 0 || id < -anims.size()) {
      throw new IllegalArgumentException();
    }
    
    return ((Animation)anims.elementAt(-id - 1)).getCurrentFrameId();
  }
  
  /** canvas zaplni danym tilem */
  public void fill(int id) {
    checkTileId(id);
    
    for (int i = 0; i < getSizeX(); i++) {
      for (int j  = 0; j < getSizeY(); j++) {
        cellData[i + sizeX * j] = id;
      }
    }
  }
  
  /**
   * Cropping is always switched on, whatever argument is passed.
   */
  public void setCrop(boolean c) {
    super.setCrop(true);
  }
  
  /** vrati pocet tilu */
  public int getTilesCount() {
    return tilesCount;
  }
  
  /** vrati velikost celebo sprajtu ve tiles (X) */
  public int getSizeX() {
    return sizeX;
  }

  /** vrati velikost celebo sprajtu ve tiles (Y) */
  public int getSizeY() {
    return sizeY;
  }
  
  /** vrati sirku tile */
  public int getTileWidth() {
    return tileWidth;
  }
  
  /** vrati vysku tile */
  public int getTileHeight() {
    return tileHeight;
  }
  
  /** otestuje, zda lze k dane pozici pristupit */
  private void checkBounds(int x, int y) {
    if (x < 0 || x >= sizeX || y < 0 || y >= sizeY) {
      throw new IllegalArgumentException();
    }
  }
  
  /** otestuje, zda je dane id tilu platne */
  private void checkTileId(int id) {
    // Positive ids may go up to tilesCount because they are 1-based. Negative ids are accepted
    // only for animations that already exist.
    if (id > tilesCount || id < -anims.size()) {
      throw new IllegalArgumentException();
    }
  }
  
  /** nastavi dlazdici na danych souradnicich */
  public void setCell(int x, int y, int id) {
    checkBounds(x, y);
    checkTileId(id);
  
    cellData[x + sizeX * y] = id;
  }
  
  /** ziska dlazdici na danych souradnicich */
  public int getCell(int x, int y) {
    checkBounds(x, y);
  
    return cellData[x + sizeX * y];
  }
  
  /** vytvori novou animaci podle zadanych id tilu */
  public int createAnimation(int[] fs, double fps) {
    // Returns the new animation's negative id, which can be stored in cells. The first animation
    // gets -1.
    anims.add(new Animation(tilesCount, fs, fps));
    
    return -anims.size();
  }
  
  /** vrati animaci podle jejiho (zaporneho) id */
  public Animation getAnimation(int id) {
    if (id >= 0 || id < -anims.size()) {
      throw new IllegalArgumentException();
    }
    
    return (Animation)anims.elementAt(-id - 1);
  }
}
