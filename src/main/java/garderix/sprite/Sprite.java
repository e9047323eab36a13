package garderix.sprite;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Sprite - a basic component of the scene.
 * Represents one visible object in the scene and all its "slave" objects.
 * Scene consists of sprites that can have parents (that can move child objects)
 * and children (that are moved together with parent).
 * 
 */
public class Sprite {
	/** Total number of paints performed since last clearing */
	protected static int drawCount = 0;

	/** Total number of moves since last clearing */
	protected static int moveCount = 0;

	private boolean visible = true;
	private float x = 0;
	private float y = 0;
	/**
	 * Defaults to 1 for sprites created without a z order. setZ only changes it while the sprite
	 * has a parent.
	 */
	private int z = 1;
	private int width;
	private int height;
	private Sprite parent;
	private Vector children = new Vector();
	private boolean crop = true;
	private boolean collision = true;
	private boolean collisionTestDone = false;
	private boolean dead = false;

	/**
	 * Cached by setParent. kill relies on it to reach the kill list.
	 */
	private SpriteFactory factory = null;

	/**
	 * Creates new sprite without setting size and position.
	 * @param parent new parent of the sprite
	 * @throws NullPointerException if parent is null
	 */
	public Sprite(Sprite parent) {
		// The parent must be non-null unless this sprite is a SpriteFactory.
		setParent(parent);
	}

	/**
	 * Creates new sprite with given size.
	 * @param parent new parent of the sprite
	 * @param width width to set
	 * @param height height to set
	 * @throws NullPointerException if parent is null
	 */
	public Sprite(Sprite parent, int width, int height) {
		setParent(parent);
		setSize(width, height);
	}

	/**
	 * Creates new sprite with given parent, size and position.
	 * @param parent new parent of the sprite
	 * @param width width to set
	 * @param height height to set
	 * @param x x coordinate of sprite position
	 * @param y y coordinate of sprite position
	 * @param z sprite z order
	 * @throws NullPointerException if parent is null
	 */
	public Sprite(Sprite parent, int width, int height, float x, float y, int z) {
		setParent(parent);
		setSize(width, height);
		setPosition(x, y);
		// Must follow setParent, because setZ re-sorts the sprite in its parent and ignores the
		// value when there is no parent.
		setZ(z);
	}

	/**
	 * Kills this sprite and all its children.
	 * <br>This is an asynchronous method - the objects are removed as soon as internal iterations are finished:
	 * don't call move and paint methods in that class then.
	 */
	public void kill() {
		// Killing twice does nothing, so a sprite enters the kill list only once.
		if (dead)
			return;

		dead = true;

		// Removal is deferred. The sprite stays in its parent's children until SpriteFactory.kill
		// runs doKill, and meanwhile the dead flag makes move, paint, collision and events skip
		// it.
		factory.addToKillList(this);

		// Iterates a copy so that changes to children during the loop cannot skip or repeat
		// entries.
		Vector v = (Vector) children.clone();

		// kill children
		for (int i = 0; i < v.size(); i++)
			((Sprite) v.elementAt(i)).kill();
	}

	/**
	 * Does the real kill. Sets parent to null and leaves the rest to Java GC.
	 * Should never be called directly when system is running,
	 * use {@link #kill()} method instead.
	 * It can be used if sprite manager kills the sprite.
	 */
	protected final void doKill() {
		// Requires a parent, which is why SpriteFactory refuses to put itself in the kill list.
		parent.removeChild(this);
		parent = null;
	}

	private void addChild(Sprite c) {
		// A dead sprite accepts no new children.
		if (dead)
			return;

		// add child to sorted children list
		for (int i = 0; i < children.size(); i++)
			if (((Sprite) children.elementAt(i)).getZ() > c.getZ()) {
				children.add(i, c);
				return;
			}

		children.add(c);
	}

	/**
	 * Moves this sprite to new position.
	 * <br>Moves all its children as well.
	 * <br>Can be overridden to move sprite in a specific way.
	 * <br>Can be used by sprite container to move all sprites on scene at once.
	 * @param time relative time for move mechanics
	 */
	public void move(long time) {
		if (dead)
			return;

		moveCount++;

		// Children move in z order after this sprite is counted.
		for (int i = 0; i < children.size(); i++)
			((Sprite) children.elementAt(i)).move(time);
	}

	/**
	 * Paints this sprite and all its children.
	 * This method can be called by Canvas objects only in set order
	 * (after the background is already drawn by canvas).
	 * @param g graphics object to paint on
	 */
	public void paint(Graphics2D g) {
		if (dead || !visible)
			return;

		for (int i = 0; i < children.size(); i++)
			((Sprite) children.elementAt(i)).paint(g);
	}

	/**
	 * Obtains sprite x coordinate for use in child sprite.
	 * Parent x and child x are added to get real position.
	 * @return actual sprite x coordinate to use 
	 */
	public float getAbsoluteX() {
		float res = x;

		// Sums positions up the parent chain, so a child moves with its parent.
		if (parent != null)
			res += parent.getAbsoluteX();

		return res;
	}

	/**
	 * Obtains sprite y coordinate for use in child sprite.
	 * Parent y and child y are added to get real position.
	 * @return actual sprite y coordinate to use 
	 */
	public float getAbsoluteY() {
		float res = y;

		if (parent != null)
			res += parent.getAbsoluteY();

		return res;
	}

	/**
	 * Sets sprite z order for sprite container with sorted children.
	 * @param nz new z accuracy for sprite
	 */
	public void setZ(int nz) {
		// Removing and re-adding re-sorts the sprite among its siblings.
		if (parent != null) {
			parent.removeChild(this);

			z = nz;

			parent.addChild(this);
		}
	}

	/**
	 * Makes a sprite visible or not.
	 * <br>If sprite is not visible, it and its children aren't drawn on screen.
	 * @param v <tt>true</tt> to make sprite visible 
	 */
	public void setVisible(boolean v) {
		visible = v;
	}

	private void removeChild(Sprite c) {
		children.remove(c);
	}

	/**
	 * Obtains sprite factory that produces the current sprite.
	 * @return sprite factory from parent sprite chain
	 */
	final public SpriteFactory getSpriteFactory() {
		if (this instanceof SpriteFactory)
			return (SpriteFactory) this;

		return parent.getSpriteFactory();
	}

	private void setParent(Sprite p) {
		if (dead)
			return;

		// Only a SpriteFactory may be the root of a sprite tree.
		if (p == null && !(this instanceof SpriteFactory))
			throw new NullPointerException();

		if (parent != null)
			parent.removeChild(this);

		parent = p;

		if (parent != null)
			parent.addChild(this);

		// Needs the parent chain to end at a SpriteFactory.
		factory = getSpriteFactory();
	}

	/**
	 * Obtains current sprite parent.
	 * @return sprite parent
	 */
	public Sprite getParent() {
		return parent;
	}

	/**
	 * Asks sprite if it is visible.
	 * @return <tt>true</tt> if sprite is visible
	 * @see #setVisible(boolean)
	 */
	public boolean getVisible() {
		return visible;
	}

	/**
	 * Sets x coordinate of sprite.
	 * @param nx new x coordinate of sprite position
	 */
	public void setX(float nx) {
		x = nx;
	}

	/**
	 * Sets y coordinate of sprite.
	 * @param ny new y coordinate of sprite position
	 */
	public void setY(float ny) {
		y = ny;
	}

	/**
	 * Obtains sprite x coordinate.
	 * @return x coordinate of sprite position
	 */
	public float getX() {
		return x;
	}

	/**
	 * Obtains sprite y coordinate.
	 * @return y coordinate of sprite position
	 */
	public float getY() {
		return y;
	}

	/**
	 * Obtains sprite z accuracy.
	 * @return z order of sprite
	 */
	public int getZ() {
		return z;
	}

	/**
	 * Obtains sprite width.
	 * @return sprite width in pixels
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Obtains sprite height.
	 * @return sprite height in pixels
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Sets sprite position.
	 * @param x x coordinate to set for the sprite
	 * @param y y coordinate to set for the sprite
	 */
	public void setPosition(float x, float y) {
		setX(x);
		setY(y);
	}

	/**
	 * Sets sprite width.
	 * @param w width to set
	 * @throws IllegalArgumentException if width is less or equal to 0
	 */
	protected void setWidth(int w) {
		if (w <= 0)
			throw new IllegalArgumentException();

		width = w;
	}

	/**
	 * Sets sprite height.
	 * @param h height to set
	 * @throws IllegalArgumentException if height is less or equal to 0
	 */
	protected void setHeight(int h) {
		if (h <= 0)
			throw new IllegalArgumentException();

		height = h;
	}

	/**
	 * Sets sprite size.
	 * @param w width to set
	 * @param h height to set
	 * @throws IllegalArgumentException if width is less or equal to 0
	 * @throws IllegalArgumentException if height is less or equal to 0
	 */
	protected void setSize(int w, int h) {
		setWidth(w);
		setHeight(h);
	}

	/**
	 * Obtains number of moves since last clearing.
	 * Intended for debugging purposes only.
	 * @return number of moves since last clearing
	 */
	static public int getMoveCount() {
		return moveCount;
	}

	/**
	 * Obtains number of paints since last clearing.
	 * Intended for debugging purposes only.
	 * @return number of paints since last clearing
	 */
	static public int getDrawCount() {
		return drawCount;
	}

	/**
	 * Sets crop option of the sprite.
	 * <br>Cropped sprites can use cropping depending on parent area to fit only into visible screen area.
	 * If this option is set to false, sprite is not stopped by parent and its children borders.
	 * @param c <tt>true</tt> to enable cropping (default)
	 */
	public void setCrop(boolean c) {
		crop = c;
	}

	/**
     * Sets sprite collision option.
     * @param collision <tt>true</tt> to enable detecting sprite collisions (default)
     */
	public void setCollision(boolean collision) {
		this.collision = collision;
	}

	/**
	 * Asks sprite if it crops.
	 * @return current crop option of sprite
	 * @see #setCrop(boolean)
	 */
	public boolean getCrop() {
		return crop;
	}

	/**
	 * Obtains vector with children of sprite.
	 * @return vector of the sprite children
	 */
	protected Vector getChildren() {
		return children;
	}

	/**
	 * Asks sprite if it checks collisions.
	 * @return <tt>true</tt> if collisions are enabled
	 */
	public boolean isCollision() {
		return collision;
	}

	/**
	 * Obtains sprite bounds including bounds of its parents.
	 * @return array with four int values: left, top, right and bottom bounds
	 * for the sprite depending on its parents
	 */
	public int[] getBounds() {
		// The root's bounds are its own rectangle. Every other sprite is clipped by its parent's
		// area intersected with the parent's own bounds, not by its own size. Example: a parent at
		// (100, 0) sized 50x50 inside a root 120 wide gives child bounds 100, 0, 120, 50.
		if (parent == null)
			return new int[]{ (int)x, (int)y,
							  (int)x + width, (int)y + height };

		int[] a = new int[4];

		a[0] = (int)parent.getAbsoluteX();
		a[1] = (int)parent.getAbsoluteY();
		a[2] = parent.width + a[0];
		a[3] = parent.height + a[1];

		int[] b = parent.getBounds();

		if (a[0] < b[0])
			a[0] = b[0];

		if (a[1] < b[1])
			a[1] = b[1];

		if (a[2] > b[2])
			a[2] = b[2];

		if (a[3] > b[3])
			a[3] = b[3];

		return a;
	}

	/**
	 * Obtains current collision rectangle for sprite.
	 * Can be overridden for custom rectangles.
	 * @return rectangle of the sprite as it is used to detect collisions
	 */
	public Rectangle getCollisionRect() {
		return new Rectangle((int)getAbsoluteX(), (int)getAbsoluteY(), getWidth(), getHeight());
	}

	/**
	 * Starts collision test process.
	 * Resets the test state and relays the collision testing to its parent,
	 * which then tests the sprite against itself and its children.
	 */
	public void startCollisionTest() {
		if (parent == null || dead)
			return;

		// Clears a stop left from the previous test, which would otherwise make this sprite skip
		// every check.
		collisionTestDone = false;

		// Only the parent and its subtree are tested. Sprites under other branches are not.
		parent.collision(this, getCollisionRect());
	}

	/**
	 * Called by an intersecting sprite that has found a collision with this one.
	 * To be overridden to handle collision.
	 * @param s sprite that tested the collision
	 * @return <tt>true</tt> to stop further collision testing for this sprite
	 */
	protected boolean collisionNotify(Sprite s) {
		// By default testing continues unless this sprite has died.
		return dead;
	}

	/**
	 * Tests intersection between sprite and its children with testRect and tested sprite.
	 * @param testedOne sprite that tests collisions with
	 * @param testRect test rectangle for intersection check
	 */
	protected void collision(Sprite testedOne, Rectangle testRect) {
		// A sprite with collision off, or a dead sprite, is skipped along with all its children.
		if (!collision || testedOne.collisionTestDone || dead)
			return;

		if (visible
		        && testedOne != this
		        && testedOne.canCollideWith(this)
		        && canCollideWith(testedOne)
		        && getCollisionRect().intersects(testRect)) {
			// The tested sprite's handler decides whether testing stops.
			testedOne.collisionTestDone = testedOne.collisionNotify(this);

			// Testing also stops when either sprite died in the handler.
			if (testedOne.collisionTestDone || dead || testedOne.dead)
				return;
		}

		for (int i = 0; i < children.size(); i++)
			((Sprite) children.elementAt(i)).collision(testedOne, testRect);
	}

	/**
	 * Checks whether this sprite "wants" to collide with provided sprite.
	 * By default sprite "wants" to collide with another sprite,
	 * but this behaviour can be overridden.
	 * @param sprite sprite that participated in collision test
	 * @return true if sprite "wants" to collide with provided sprite
	 */
	protected boolean canCollideWith(Sprite sprite) {
		return true;
	}

	/**
	 * Obtains flag that specifies whether the sprite is dead.
	 * @return if sprite is dead
	 * @see #kill()
	 */
	public boolean isDead() {
		return dead;
	}

	/**
	 * Reacts to events received from other sprites.
	 * Can be overridden to handle specific events.
	 * @param sender sender of the event
	 * @param type type of the event that is sender-specific
	 * @param param parameter of the event that is sender-specific
	 */
	protected void handleEvent(Sprite sender, int type, int param) {

	}

	/**
	 * Sends event to this sprite and all its children.
	 * <br>Can be called manually from other sprites.
	 * By handling event received from other sprite,
	 * one sprite can communicate with another.
	 * @param sender sender of the event
	 * @param type type of the event that is sender-specific
	 * @param param parameter of the event that is sender-specific
	 */
	public void sendEvent(Sprite sender, int type, int param) {
		if (dead)
			return;

		// The sprite handles the event before its children, depth first.
		handleEvent(sender, type, param);

		for (int i = 0; i < children.size(); i++)
			((Sprite) children.elementAt(i)).sendEvent(sender, type, param);
	}
}
