/*
 * Sign that, when the player touches it, shows its text in the game overlay for five seconds and
 * tells its sibling sprites, so only the newest sign keeps a timer.
 */
package garderix.game;

import garderix.sprite.Sprite;

public class Sign extends Collectable {
    private static final int TEXT_SHOWN = 1045;
    private long actTime;
    private long collectTime = 0L;
    private int textId;
    
    public Sign(Sprite parent, int x, int y, int textId) {
        super(parent, "/garderix/res/sign.png", 32, 32, x, y, 165,
                1.0, new int[] { 0 });
        this.textId = textId;
    }
    
    public void move(long time) {
        actTime = time;
        
        // remove the text after 5 seconds
        if (collectTime != 0 && collectTime + 5000 < actTime) {
            collectTime = 0L;
            Game.setOverlayTextHelper(-1);
        }
    }

    protected boolean collectedNotify(Player p) {
        // Touching the sign again while its text is shown does nothing.
        if (collectTime == 0) {
            collectTime = actTime;
            Game.setOverlayTextHelper(textId);
            play(SoundSpriteFactory.SND_TELEPORT);
            getParent().sendEvent(this, TEXT_SHOWN, 0); // reset the other signs
        }
        return false;
    }

    protected void handleEvent(Sprite sender, int type, int param) {
        if (type == TEXT_SHOWN && sender != this) { // when another sign is read -> reset self
            // Without this reset the older sign's timer would clear the newer sign's text.
            collectTime = 0L;
        }
    }
}
