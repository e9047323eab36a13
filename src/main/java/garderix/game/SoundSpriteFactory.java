package garderix.game;

import garderix.sprite.SpriteFactory;
import garderix.utils.SoundBank;

/**
 * New SpriteFactory that contains game SoundBank.
 */
public class SoundSpriteFactory extends SpriteFactory {
    // all sound samples
    public static final String SND_BONUS = "bonus";
    public static final String SND_DEAD = "dead";
    public static final String SND_FIRE = "fire";
    public static final String SND_HIT = "hit";
    public static final String SND_JUMP = "jump";
    public static final String SND_KEY = "key";
    public static final String SND_KILL = "kill";
    public static final String SND_LIFE = "life";
    public static final String SND_NEXTLEVEL = "nextlevel";
    public static final String SND_TELEPORT = "teleport";
    
    /**
     * Static, so every factory shares one bank loaded when the class is initialised.
     */
    private static SoundBank sounds = new SoundBank(new String[] {
        SND_BONUS,
        SND_DEAD,
        SND_FIRE,
        SND_HIT,
        SND_JUMP,
        SND_KEY,
        SND_KILL,
        SND_LIFE,
        SND_NEXTLEVEL,
        SND_TELEPORT,
    });
    
    /**
     * New SpriteFactory with camera size in pixels.
     *
     * @param width  the width of the camera
     * @param height the height of the camera
     */
    public SoundSpriteFactory(int width, int height) {
        super(width, height);
    }

    /**
     * New SpriteFactory with camera position and size in pixels.
     *
     * @param x      the x coordinate of the camera
     * @param y      the y coordinate of the camera
     * @param width  the width of the camera
     * @param height the height of the camera
     */
    public SoundSpriteFactory(float x, float y, int width, int height) {
        super(x, y, width, height);
    }
    
    public SoundBank getSounds() {
        return sounds;
    }
    
    public void play(String name) {
        sounds.play(name);
    }

}
