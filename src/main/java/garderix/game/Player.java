/*
 * Player-controlled walker: each move runs the walker step, a sprite collision test and a viewport
 * recentre. Harmful tiles and monsters call hit, which opens a three-second invincibility window
 * shown by flashing. Score, ammo and the starting score and life are kept here.
 */
package garderix.game;

import garderix.sprite.Sprite;

import java.awt.Graphics2D;

/**
 * Player controlled walker.
 */
public class Player extends Walker {
    private int score = 0;
    private int beginScore = 0;
    private long invincibilityTime = 0;
    private int ammo = 0;
    private int beginLife;
    private long time = 0;

    public Player(Sprite parent, Level level, int x, int y, WalkerInfo info) {
        super(parent, level, x, y, 170, info);
        setCollision(false);
    }

    public void move(long time) {
        super.move(time);
        // Kept for paint and hit, which only see the time of the last move.
        this.time = time;
        startCollisionTest();
        // The viewport's left edge is x - (pivotX + viewWidth) / 2, e.g. 500 - (16 + 320) / 2 =
        // 332; the view stays put while dying.
        if (!dying) {
            // keep the viewport following the player
            level.setViewport((int) getX() - (getPivotX() + level.getViewWidth()) / 2,
                    (int) getY() - (getPivotY() + level.getViewHeight()) / 2);
        }
    }
    
    public void paint(Graphics2D g) {
        boolean flash = false;

        // toggle visibility while invincible (3 sec)
        if (invincibilityTime != 0) {
            long delta = time - invincibilityTime;
            if (delta > 3000) {
                invincibilityTime = 0;
            } else {
                // delta / 80 is integer division, so the sine argument steps once every 80 ms;
                // e.g. delta 160 gives sin(2) ≈ 0.91 and hides the sprite.
                flash = Math.sin(delta / 80) > 0.5;
            }
        }
        if (flash && !dying) {
            setVisible(false);
        }
        super.paint(g);
        // Visibility must be restored, since the mask-collision move skips invisible sprites.
        if (flash) {
            setVisible(true);
        }
    }

    protected void maskHorizCollisionNotify() {
        // Slow impacts stop dead and faster ones bounce back at 70 %: with a limit of 300, speed
        // 200 becomes -140.
        if (Math.abs(speedHoriz) < MAX_SPEED_HORIZ / 2.0f) {
            speedHoriz = 0;
        } else {
            speedHoriz = -speedHoriz * 0.7f;
        }
    }

    protected void hit() {
        // Ignored while invincible; the window ends only when paint sees that more than 3000 ms
        // have passed.
        if (invincibilityTime == 0) {
            super.hit();
            if (!dying) {
                play(SoundSpriteFactory.SND_HIT);
            }
            invincibilityTime = time;
        }
    }

    protected boolean checkMaskItemCollision(int x, int y) {
        if (dying) {
            return false;
        }
        int itemType = mask.getItemType(x, y);
        // Kill and hit tiles act during the scan but return false, so they never block movement.
        if (itemType == MaskItem.MASK_KILL) {
            die();
            return false;
        } else if (itemType == MaskItem.MASK_HIT) {
            hit();
            return false;
        } else {
            return (itemType == MaskItem.MASK_WALL || itemType == MaskItem.MASK_KEY_BLOCK);
        }
    }

    protected boolean canCollideWith(Sprite s) {
        return s instanceof MaskCollisionSprite || s instanceof Collectable || s instanceof Shot;
    }

    protected boolean collisionNotify(Sprite s) {
        if (dying) {
            return false;
        }
        if (s instanceof Monster) {
            hit();
        } else if (s instanceof Target) {
            s.kill();
            addScore(1000);
            level.incSavedCount();
            play(SoundSpriteFactory.SND_NEXTLEVEL);
        } else if (s instanceof Collectable) {
            ((Collectable) s).collect(this);
        }
        return true;
    }


    public int getScore() {
        return score;
    }

    public int getAmmo() {
        return ammo;
    }

    public void addScore(int score) {
        this.score += score;
    }

    public int getBeginScore() {
        return beginScore;
    }

    public void setBeginScore(int score) {
        this.beginScore = score;
        this.score = beginScore;
    }

    public void addAmmo(int ammo) {
        this.ammo += ammo;
    }

    protected int fire() {
        // Without ammo no shot is fired and 0 is returned.
        if (ammo > 0) {
            ammo--;
            return super.fire();
        }
        return 0;
    }

    public void setBeginLife(int l) {
        // -1 stands for the default of five lives; the current life is set as well.
        if (l == -1) {
            l = 5;
        }
        this.beginLife = l;
        this.life = l;
    }

    public void die() {
        super.die();
        play(SoundSpriteFactory.SND_DEAD);
    }

    protected void jumpStartNotify() {
        play(SoundSpriteFactory.SND_JUMP);
    }

    public int getBeginLife() {
        return beginLife;
    }
}
