package garderix.sprite;

import java.awt.Graphics2D;
import java.util.Vector;

/**
 * SpriteFactory controls sprites and sprite hierarchy on the scene.
 * All sprite objects are children of factory object.
 * Its width and height define abstract area in which all sprites have to fit
 * so they can finally be displayed (cropped, if necessary) in visible area.
 * 
 */
public class SpriteFactory extends Sprite {
	private Vector killList = new Vector();

	/**
	 * Creates new sprite factory with given size at position (0;0).
	 * @param w factory width in pixels 
	 * @param h factory height in pixels
     * @throws IllegalArgumentException if width is less or equal to 0
     * @throws IllegalArgumentException if height is less or equal to 0
	 */
	public SpriteFactory(int w, int h) {
		// A null parent is allowed only because this is a SpriteFactory.
		super(null, w, h);
	}

	/**
	 * Creates new sprite factory with given size at given position.
	 * @param x factory x position
	 * @param y factory y position
	 * @param w factory width in pixels 
	 * @param h factory height in pixels
	 * @throws IllegalArgumentException if width is less or equal to 0
	 * @throws IllegalArgumentException if height is less or equal to 0
	 */
	public SpriteFactory(float x, float y, int w, int h) {
        super(null, w, h);
        setPosition(x, y);
    }

	/**
	 * Moves all child sprites relative to factory.
	 * @param time relative time for move mechanics
	 */
	public void move(long time) {
		// super.move counts the factory itself, so starting at -1 leaves only child moves counted.
		moveCount = -1; // reset to 0 immediately

		super.move(time);
	}

	/**
     * Kills all children of the factory.
     */
    public void clear() {
        // Iterating the live vector works because kill only marks and queues sprites. Children are
        // removed later, when kill() runs on the factory.
        Vector v = getChildren();

        for(int i = 0; i < v.size(); i++) {
            ((Sprite)v.elementAt(i)).kill();
        }
    }
	
	/**
	 * Paints all child sprites relative to factory.
	 * Depth coordinate of sprites is displayed from top to bottom,
	 * so first items are painted and displayed beneath last ones.
	 * @param g graphics object to paint on
	 */
	public void paint(Graphics2D g) {
		// Reset for each frame. ImageSprite increments it for each image drawn.
		drawCount = 0;

		super.paint(g);
	}

	/**
	 * Adds sprite to kill list.
	 * Sprites in kill list are removed when {@link #kill()} is called.
	 * @param s sprite to kill
	 */
	public void addToKillList(Sprite s) {
		// The factory has no parent, so doKill on it would fail.
		if (s == this)
		    throw new IllegalArgumentException();

		killList.add(s);
	}

	/**
     * Does NOT act like normal sprite {@link #kill()} but rather clears the kill list.
     * All sprites in kill list are removed completely from the factory.
     * SpriteFactory cannot be killed by its own sprites.
     */
    public void kill() {
        // Call only after move, paint and collision passes have finished, since doKill removes
        // sprites from their parents' children.
        for(int i = 0; i < killList.size(); i++)
            ((Sprite) killList.elementAt(i)).doKill();
        
        killList.clear();
    }

	// sorted children make no sense here, factory always has one level children
	public void setZ(int z) {
	}

	// factory does not have parent and cannot crop itself
	public void setCrop(boolean c) {
	}
}
