/*
 * Monster that walks until a wall or a monster-blocking tile stops it, then reverses, pays its
 * score to the player when killed and ignores other monsters.
 */
package garderix.game;

import garderix.sprite.Sprite;

/**
 * Monster walking through the level.
 */
public class Monster extends Walker {

    public Monster(Sprite parent, Level level, int x, int y, WalkerInfo info) {
        super(parent, level, x, y, 160, info);
        setMove(1);
    }

    public void move(long time) {
        super.move(time);
        setJump(info.getJumper());
    }

    protected boolean checkMaskItemCollision(int x, int y) {
        // A dying monster passes through every tile.
        if (dying) {
            return false;
        }
        int itemType = mask.getItemType(x, y);
        return (itemType == MaskItem.MASK_WALL || itemType == MaskItem.MASK_MONSTER_BLOCK ||
                itemType == MaskItem.MASK_KEY_BLOCK);
    }

    /**
     * Zeroes the speed and flips the move value, so 1 becomes -1 and any other value becomes 1.
     */
    protected void maskHorizCollisionNotify() {
        speedHoriz = 0;
        setMove(getMove() == 1 ? -1 : 1);
    }
    
    public void die() {
        play(SoundSpriteFactory.SND_KILL);
        level.getPlayer().addScore(info.getScore());
        super.die();
    }

    protected boolean canCollideWith(Sprite s) {
        return !(s instanceof Monster);
    }
}
