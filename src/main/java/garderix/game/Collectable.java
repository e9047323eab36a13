package garderix.game;

import garderix.sprite.ImageSprite;
import garderix.sprite.Sprite;

/**
 * An item of the level that the player collects by touching it.
 */
public abstract class Collectable extends ImageSprite {

    public Collectable(Sprite parent, String img, int width, int height, int x, int y, int z,
            double fps, int[] seq) {
        super(parent, img, width, height, x, y, z, 0, 0, fps, seq);
    }

    /**
     * Called when the player touches the item; the item is removed when collectedNotify says so.
     */
    public void collect(Player p) {
        if (collectedNotify(p)) {
            kill();
        }
    }

    /**
     * Gives the item's effect to the player.
     *
     * @return true to remove the item
     */
    protected abstract boolean collectedNotify(Player p);

    protected void play(String name) {
        ((SoundSpriteFactory) getSpriteFactory()).play(name);
    }
}
