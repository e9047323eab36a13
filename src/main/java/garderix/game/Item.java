package garderix.game;

import garderix.sprite.Sprite;

/**
 * The collectable items of the mask: bonus life, ammo and score, key, jumper, exit and win. The
 * kind is the MaskItem type, the param its value.
 */
public class Item extends Collectable {
    private int type;
    private int param;

    public Item(Sprite parent, int type, int param, int x, int y) {
        super(parent, "/garderix/res/items/" + type + ".png", 32, 32, x, y, 165, 1.0,
                new int[] { 0 });
        this.type = type;
        this.param = param;
    }

    protected boolean collectedNotify(Player p) {
        Level level = (Level) getSpriteFactory();
        switch (type) {
        case MaskItem.MASK_BONUS_LIFE:
            p.addLife(param);
            play(SoundSpriteFactory.SND_LIFE);
            return true;
        case MaskItem.MASK_BONUS_AMMO:
            p.addAmmo(param);
            play(SoundSpriteFactory.SND_BONUS);
            return true;
        case MaskItem.MASK_BONUS_SCORE:
            p.addScore(param);
            play(SoundSpriteFactory.SND_BONUS);
            return true;
        case MaskItem.MASK_KEY:
            level.openKeyBlocks();
            play(SoundSpriteFactory.SND_KEY);
            return true;
        case MaskItem.MASK_JUMPER:
            // the jumper stays and throws the player up whenever he is ready to jump
            p.setMaxJump(param);
            return false;
        default: // exit and win
            level.setEnd(type);
            play(SoundSpriteFactory.SND_NEXTLEVEL);
            return true;
        }
    }
}
