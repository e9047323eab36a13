package garderix.sprite;

import garderix.utils.ImageFactory;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * ImageSprite - a visible component of the scene that is represented by image.
 * It can be animated with {@link Animation} class that uses an image with multiple subframes.
 * Image for this sprite should contain multiple subframes if it is animated.
 * Subframe width and height are set by sprite size.
 * 
 */
public class ImageSprite extends Sprite {
    private Image image;
    private int pivotX = 0;
    private int pivotY = 0;
    private int frameCount;
    private Animation anim;

    /**
     * Creates new image sprite without setting its position.
     * Image for the sprite is obtained from {@link ImageFactory}.
     * @param parent parent of new sprite
     * @param img image to load for sprite
     * @param width width of new sprite
     * @param height height of new sprite
     */
    public ImageSprite(Sprite parent, String img, int width, int height) {
        super(parent, width, height);

        // setImage also sets the size and creates the Animation, so it must run before anything
        // that uses anim.
        setImage(ImageFactory.load(img), width, height);
    }
    
    /**
     * Creates new image sprite.
     * Image for the sprite is obtained from {@link ImageFactory}.
     * @param parent parent of new sprite
     * @param img image to load for sprite
     * @param width width of new sprite
     * @param height height of new sprite
     * @param x x coordinate of new sprite
     * @param y y coordinate of new sprite
     * @param z z order of new sprite
     */
    public ImageSprite(Sprite parent, String img, int width, int height, float x, float y, int z) {
        super(parent, width, height, x, y, z);

        setImage(ImageFactory.load(img), width, height);
    }

    /**
     * Creates new image sprite with given pivot coordinates for center.
     * Image is obtained from {@link ImageFactory}.
     * Pivot point can be for example the center of body if sprite is rotated.
     * @param parent parent of new sprite
     * @param img image to load for sprite
     * @param width width of the image
     * @param height height of the image
     * @param x x coordinate of new sprite
     * @param y y coordinate of new sprite
     * @param z z order of new sprite
     * @param px x coordinate of the pivot point
     * @param py y coordinate of the pivot point
     */
    public ImageSprite(Sprite parent, String img, int width, int height, float x, float y, int z, int px, int py) {
        super(parent, width, height, x, y, z);

        setImage(ImageFactory.load(img), width, height);
        setPivot(px, py);
    }
    
    /**
     * Creates new image sprite with given pivot coordinates for center and animation speed.
     * Image is obtained from {@link ImageFactory}.
     * @param parent parent of new sprite
     * @param img image to load for sprite
     * @param width width of the image
     * @param height height of the image
     * @param x x coordinate of new sprite
     * @param y y coordinate of new sprite
     * @param z z order of new sprite
     * @param px x coordinate of the pivot point
     * @param py y coordinate of the pivot point
     * @param fps animation speed for multiframe images
     */
    public ImageSprite(Sprite parent, String img, int width, int height, float x, float y, int z, int px, int py, double fps) {
        super(parent, width, height, x, y, z);

        setImage(ImageFactory.load(img), width, height);
        setPivot(px, py);
        // anim exists only after setImage, which also replaced it with a 5 fps default.
        anim.setFPS(fps);
    }
    
    /**
     * Creates new image sprite with given pivot coordinates for center, animation speed and animation sequence.
     * Image is obtained from {@link ImageFactory}.
     * @param parent parent of new sprite
     * @param img image to load for sprite
     * @param width width of the image
     * @param height height of the image
     * @param x x coordinate of new sprite
     * @param y y coordinate of new sprite
     * @param z z order of new sprite
     * @param px x coordinate of the pivot point
     * @param py y coordinate of the pivot point
     * @param fps animation speed for multiframe images
     * @param seq frame sequence for sprite animation
     */
    public ImageSprite(Sprite parent, String img, int width, int height, float x, float y, int z, int px, int py, double fps, int[] seq) {
        super(parent, width, height, x, y, z);

        setImage(ImageFactory.load(img), width, height);
        setPivot(px, py);
        anim.setFPS(fps);
        // setFrameSequence resets the animation to its first entry but keeps the delay set above.
        anim.setFrameSequence(seq);
    }
    
    public void kill() {
    	// Image resources are released right away, though removal from the scene waits for the
    	// factory's kill list.
    	image.flush();
		super.kill();
	}

    public void move(long time) {
        // An invisible sprite neither advances its animation nor moves its children.
        if (!getVisible())
            return;

        anim.move(time);
        
        super.move(time);
    }

    public void paint(Graphics2D g) {
        if (!getVisible())
            return;

        if (image != null) {
            int[] bounds = getBounds();

            // Top-left corner of the drawn frame: the absolute position minus the pivot.
            int bx = (int) getAbsoluteX() - pivotX, by = (int) getAbsoluteY() - pivotY;

            int dx1 = bx, dy1 = by;
            
            if (getCrop()) {
                if (dx1 < bounds[0])
                    dx1 = bounds[0];

                if (dy1 < bounds[1])
                    dy1 = bounds[1];
            }

            // This always equals bx + width, and only the clamp below can pull it in. Example: bx
            // -10, left bound 0 and width 32 give dx1 0 and dx2 22.
            int dx2 = dx1 + getWidth() - (dx1 - bx);
            int dy2 = dy1 + getHeight() - (dy1 - by);
            
            if (getCrop()) {
                if (dx2 > bounds[2])
                    dx2 = bounds[2];
    
                if (dy2 > bounds[3])
                    dy2 = bounds[3];
            }

            // A fully cropped sprite is neither drawn nor counted.
            if (dx1 < dx2 && dy1 < dy2) {
                // The source rectangle is shifted by what cropping cut from the destination, so
                // both have the same size and no scaling occurs. Example: frame x 64 with 10
                // pixels cut gives sx1 74 and sx2 96.
                int sx1 = getFrameX() + (dx1 - bx), sy1 = getFrameY() + (dy1 - by);
                int sx2 = sx1 + (dx2 - dx1), sy2 = sy1 + (dy2 - dy1);
                
                drawCount++;

                g.drawImage(image, dx1, dy1, dx2, dy2,
                                   sx1, sy1, sx2, sy2, null);
            }
        }
        
        super.paint(g);
    }
    
    /**
     * Obtains x coordinate of current frame in sprite image.
     * @return current x coordinate of animation frame
     */
    protected int getFrameX() {
        // Frames run left to right, then row by row. Example: a 128 pixel wide image with 32 pixel
        // frames holds 4 per row, so frame 5 starts at x 160 % 128 = 32.
        return (anim.getCurrentFrameId() * getWidth()) % image.getWidth(null);
    }

    /**
     * Obtains y coordinate of current frame in sprite image.
     * @return current y coordinate of animation frame
     */
    protected int getFrameY() {
        // In the same example the row is 160 / 128 = 1, so y is one frame height. This relies on
        // the image width being a multiple of the frame width.
        return ((anim.getCurrentFrameId() * getWidth()) / image.getWidth(null)) * getHeight();
    }

    /**
     * Sets image that is represented by this sprite.
     * If image contains many frames of animation, they should be in columns from top left to right bottom.
     * @param img image to set for the sprite
     * @param width new sprite width
     * @param height new sprite height
     */
    public void setImage(Image img, int width, int height) {
        if (img == null)
            throw new IllegalArgumentException();

        // Frames must tile the image exactly. A width of 0 fails here with ArithmeticException
        // before setSize can reject it.
        if (img.getWidth(null) % width != 0)
            throw new IllegalArgumentException();

        if (img.getHeight(null) % height != 0)
            throw new IllegalArgumentException();

        // The previous image is flushed when it is replaced.
        if (image != null)
        	image.flush();
        
        image = img;
        
        setSize(width, height);

        // Example: a 128x64 image with 32x32 frames has 4 * 2 = 8 frames.
        frameCount = (image.getWidth(null) / width) * (image.getHeight(null) / height);

        // A fresh Animation replaces the old one, so earlier fps, sequence and loop settings are
        // lost. It defaults to 5 fps over all frames in order.
        anim = new Animation(frameCount, null, 5);
    }

    /**
     * Obtains current sprite image.
     * @return sprite image
     */
    public Image getImage() {
        return image;
    }

    /**
     * Obtains number of animation frames.
     * @return number of animation frames
     */
    public int getFramesCount() {
        return frameCount;
    }

    /**
     * Obtains x coordinate for the pivot point of sprite.
     * Pivot points can be considered nail points in paper model.
     * For example, it can be the center of body if sprite is rotated.
     * @return x coordinate of pivot point
     */
    public int getPivotX() {
        return pivotX;
    }

    /**
     * Obtains y coordinate for the pivot point of sprite.
     * Pivot points can be considered nail points in paper model.
     * For example, it can be the center of body if sprite is rotated.
     * @return y coordinate of pivot point
     */
    public int getPivotY() {
        return pivotY;
    }

    /**
     * Sets x coordinate for the pivot point of sprite.
     * Pivot points can be considered nail points in paper model.
     * For example, it can be the center of body if sprite is rotated.
     * @param x x coordinate to set
     */
    public void setPivotX(int x) {
        pivotX = x;
    }

    /**
     * Sets y coordinate for the pivot point of sprite.
     * Pivot points can be considered nail points in paper model.
     * For example, it can be the center of body if sprite is rotated.
     * @param y y coordinate to set
     */
    public void setPivotY(int y) {
        pivotY = y;
    }

    /**
     * Sets pivot point for sprite.
     * Pivot points can be considered nail points in paper model.
     * For example, it can be the center of body if sprite is rotated.
     * @param x x coordinate to set
     * @param y y coordinate to set
     */
    public void setPivot(int x, int y) {
        setPivotX(x);
        setPivotY(y);
    }

    /**
     * Obtains animation object of the sprite.
     * @return sprite animation
     */
    public Animation getAnimation() {
        return anim;
    }

	public Rectangle getCollisionRect() {
		// Offset by the pivot so the rectangle matches the painted area.
		return new Rectangle((int)getAbsoluteX() - pivotX, (int)getAbsoluteY() - pivotY, getWidth(), getHeight());
	}
}
