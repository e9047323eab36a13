/*
 * Projectile fired by a walker: it flies horizontally from the shooter's centre and is killed on
 * leaving its range, on touching a wall and on hitting a walker of the opposing side.
 */
package garderix.game;

import garderix.sprite.Sprite;

/**
 * Generic shot (for player, monster), with limited range.
 * Also collides with mask!
 */
public class Shot extends MaskCollisionSprite {
    private boolean byMonster;
    private int range;
    private int originX;
    private int originY;

    public Shot(Sprite parent, Level level, Walker firedBy, boolean left, int range) {
        super(parent, level, "/garderix/res/shot.png", 5, 5, 0, 0, 165, 1,
                new int[] { 0 });
        byMonster = firedBy instanceof Monster;
        // Stored squared so move compares squared distances: range 100 gives 10000, and a shot 120
        // px away has 14400 and is killed.
        this.range = range * range;
        originX = (int) firedBy.getX() + firedBy.getWidth() / 2;
        originY = (int) firedBy.getY() + firedBy.getHeight() / 2 + (byMonster ? 0 : 16);
        setPosition(originX, originY);
        speedVert = 0;
        // The shooter's horizontal speed is added to 400 px/s.
        speedHoriz = 400 * (left ? -1 : 1) + firedBy.speedHoriz;
    }

    public void move(long time) {
        float dist = getX() - originX;
        dist *= dist;
        dist += (getY() - originY) * (getY() - originY);
        
        if (dist > range) {
            kill();
        } else {
            startCollisionTest();
        }
        super.move(time);
    }

    protected void maskHorizCollisionNotify() {
        kill();
    }

    protected void maskVertCollisionNotify() {
        kill();
    }

    protected boolean canCollideWith(Sprite s) {
        return byMonster ? (s instanceof Player) : (s instanceof Monster);
    }

    public boolean collisionNotify(Sprite s) {
        // The cast holds because canCollideWith admits only Player or Monster.
        if (((Walker) s).dying) {
            return false;
        }
        ((Walker) s).hit();
        kill();
        return true;
    }
}
