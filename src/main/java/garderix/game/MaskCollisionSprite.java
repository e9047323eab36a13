package garderix.game;

import garderix.sprite.ImageSprite;
import garderix.sprite.Sprite;

/**
 * Sprite moved by speedHoriz and speedVert in pixels per second and stopped by the solid tiles of
 * the level mask. Subclasses say what happens when a wall is hit.
 */
public abstract class MaskCollisionSprite extends ImageSprite {
    protected Level level;
    protected Mask mask;

    protected float timeDelta;
    protected float speedVert = 0;
    protected float speedHoriz = 0;
    private long lastMove = 0;

    /**
     * New Sprite with animation at the specified (x,y) coordinates and z-index.
     * This sprite will have image set after loading image.
     *
     * @param parent  The new parent object.
     * @param level   the level whose mask is used for collisions
     * @param imgFile file of the image or sprite sheet to load
     * @param width   the width in pixels of one sprite frame
     * @param height  the height in pixels of one sprite frame
     * @param x       the x coordinate
     * @param y       the y coordinate
     * @param z       the z index
     * @param fps     FPS of the sprite
     * @param seq     frame sequence
     */
    public MaskCollisionSprite(Sprite parent, Level level, String imgFile, int width, int height,
            float x, float y, int z, float fps, int[] seq) {
        super(parent, imgFile, width, height, x, y, z, 0, 0, fps, seq);
        this.level = level;
        // The mask is read once here, so a later mask change in the level is not seen by this
        // sprite.
        mask = level.getMask();
    }

    public void move(long time) {
        if (!getVisible()) {
            return;
        }

        // The first call only records the time, because there is no earlier time to measure from.
        // Invisible sprites return early and keep the old lastMove, so the first step after
        // reappearing covers the whole hidden time.
        if (lastMove != 0) {
            // Milliseconds to seconds, e.g. 16 ms gives 0.016 s, and at 400 px/s that is a 6.4 px
            // step.
            timeDelta = (time - lastMove) / 1000f; // in sec
            float newPosX = getX() + speedHoriz * timeDelta;
            float newPosY = getY() + speedVert * timeDelta;
            
            int newColX = (int)newPosX - getPivotX();
            int newColY = (int)newPosY - getPivotY();
            int oldColX = (int)getX() - getPivotX();
            int oldColY = (int)getY() - getPivotY();

            int collision;
            boolean free = true;
            // Each axis is first tested with the other axis at its old coordinate. Only when
            // neither blocks is the diagonal tested, with the other axis at its new coordinate, to
            // catch a corner tile that only the combined move reaches.
            if ((collision = checkMaskCollisionX(oldColX, newColX, oldColY)) != Integer.MAX_VALUE) {
                newPosX = collision;
                maskHorizCollisionNotify();
                free = false;
            }
            if ((collision = checkMaskCollisionY(oldColY, newColY, oldColX)) != Integer.MAX_VALUE) {
                newPosY = collision;
                maskVertCollisionNotify();
                free = false;
            }
            if (free) {
                if ((collision = checkMaskCollisionX(oldColX, newColX, newColY)) != Integer.MAX_VALUE) {
                    newPosX = collision;
                    maskHorizCollisionNotify();
                }
                if ((collision = checkMaskCollisionY(oldColY, newColY, newColX)) != Integer.MAX_VALUE) {
                    newPosY = collision;
                    maskVertCollisionNotify();
                }
            }
            setPosition(newPosX, newPosY);
        }
        lastMove = time;
        
        super.move(time);
    }
    
    protected abstract void maskHorizCollisionNotify();
    protected abstract void maskVertCollisionNotify();

    /**
     * Scans the tiles between the old and new vertical position; returns the
     * blocked position, or Integer.MAX_VALUE when the way is free.
     */
    protected int checkMaskCollisionY(int oldY, int newY, int x) {
        boolean scanDown = (oldY < newY);
        if (!scanDown) {
            int temp = newY;
            newY = oldY;
            oldY = temp;
        }
        int tileWidth = level.getBaseTileWidth();
        int tileHeight = level.getBaseTileHeight();
        // The minus one keeps a box that ends exactly on a tile edge out of the next column, e.g.
        // x 16, width 16, tile 16 covers column 1 only. Java division truncates toward zero, so -5
        // maps to column 0.
        int x2 = (x + getWidth() - 1) / tileWidth;
        int x1 = x / tileWidth;
        int y2 = (newY + getHeight() - 1) / tileHeight;
        int y1 = oldY / tileHeight;
        // The exit test sits after the row is scanned, so a single-row range (y1 == y2) is still
        // checked.
        for (int y = (scanDown ? y1 : y2); ; y += (scanDown ? 1 : -1)) {
            for (int xx = x1; xx <= x2; xx++) {
                if (checkMaskItemCollision(xx, y)) {
                    return y * tileHeight + (scanDown ? -getHeight() : tileHeight);
                }
            }
            if (y == (scanDown ? y2 : y1)) {
                break;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Scans the tiles between the old and new horizontal position; returns the
     * blocked position, or Integer.MAX_VALUE when the way is free.
     */
    protected int checkMaskCollisionX(int oldX, int newX, int y) {
        boolean scanRight = (oldX < newX);
        if (!scanRight) {
            int temp = newX;
            newX = oldX;
            oldX = temp;
        }
        int tileWidth = level.getBaseTileWidth();
        int tileHeight = level.getBaseTileHeight();
        int x2 = (newX + getWidth() - 1) / tileWidth;
        int x1 = oldX / tileWidth;
        int y2 = (y + getHeight() - 1) / tileHeight;
        int y1 = y / tileHeight;
        for (int x = (scanRight ? x1 : x2); ; x += (scanRight ? 1 : -1)) {
            for (int yy = y1; yy <= y2; yy++) {
                if (checkMaskItemCollision(x, yy)) {
                    return x * tileWidth + (scanRight ? -getWidth() : tileWidth);
                }
            }
            if (x == (scanRight ? x2 : x1)) {
                break;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns true if this item type is collidable
     */
    protected boolean checkMaskItemCollision(int x, int y) {
        int itemType = mask.getItemType(x, y);
        return (itemType == MaskItem.MASK_WALL || itemType == MaskItem.MASK_KEY_BLOCK);
    }
    
    /**
     * The cast requires the sprite factory to be a SoundSpriteFactory; any other factory throws
     * ClassCastException.
     */
    protected void play(String name) {
        ((SoundSpriteFactory) getSpriteFactory()).play(name);
    }

    private MaskCollisionSprite(Sprite parent, String img, int width, int height) {
        super(parent, img, width, height);
    }

    private MaskCollisionSprite(Sprite parent, String img, int width, int height, float x, float y, int z) {
        super(parent, img, width, height, x, y, z);
    }

    private MaskCollisionSprite(Sprite parent, String img, int width, int height, float x, float y, int z, int px,
            int py) {
        super(parent, img, width, height, x, y, z, px, py);
    }

    private MaskCollisionSprite(Sprite parent, String img, int width, int height, float x, float y, int z, int px,
            int py, double fps) {
        super(parent, img, width, height, x, y, z, px, py, fps);
    }

    private MaskCollisionSprite(Sprite parent, String img, int width, int height, float x, float y, int z, int px,
            int py, double fps, int[] seq) {
        super(parent, img, width, height, x, y, z, px, py, fps, seq);
    }
}
