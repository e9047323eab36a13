package garderix.game;

import garderix.sprite.Sprite;

import java.util.Random;

/**
 * Saved target.
 */
public class Target extends Walker {
    private static int counter = 0;
    private static Random random = new Random();
    private long jumpTime;
    
    public Target(Sprite parent, Level level, int x, int y, WalkerInfo info) {
        super(parent, level, x, y, 165, info);
        // The static counter is shared by all targets, so they get animations 0, 1, 2, 3, 0, and
        // so on in creation order.
        getAnimation().setFrameSequence(info.getAnim(counter));
        counter++;
        if (counter == 4) {
            counter = 0;
        }
    }
    
    public void move(long time) {
        super.move(time);
        // jumpTime starts at 0, so the first move jumps. nextLong() % 5000 lies in -4999..4999, so
        // the next jump comes -3999 to 5999 ms later, and a negative delay jumps again on the next
        // move.
        if (jumpTime < time) {
            setJump(true);
            jumpTime = time + (random.nextLong() % 5000 + 1000);
        }
    }
    
    protected boolean canCollideWith(Sprite s) {
        return (s instanceof Player);
    }

    /**
     * Empty, so a target is never killed by hits; the player removes it with kill().
     */
    public void die() {
    }


    // this target stays on place
    protected void calcSpeedHoriz(float timeDelta) {
    }

    // mask collisions need no reaction
    protected void maskHorizCollisionNotify() {
    }

    // keep the assigned animation
    protected void animStateChangeNotify(int dir, int move) {
    }
}
