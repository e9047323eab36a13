package garderix.game;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One cell of the level mask: a type from the constants below plus parameters read from a stream.
 */
public class MaskItem {
    public static final int MASK_NONE = 0; // no item contained
    public static final int MASK_WALL = 1; // it's solid wall
    public static final int MASK_START = 2; // start point
    public static final int MASK_RESCUE = 3; // rescue point
    public static final int MASK_KILL = 4; // instant kill
    public static final int MASK_MONSTER = 5; // monster
    public static final int MASK_MONSTER_BLOCK = 6; // disables place for monsters
    public static final int MASK_BONUS_LIFE = 7; // extra life
    public static final int MASK_BONUS_AMMO = 8; // ammo
    public static final int MASK_BONUS_SCORE = 9; // gifts
    public static final int MASK_EXIT = 10; // switch to new level
    public static final int MASK_KEY_BLOCK = 11; // solid wall (hide after getting key)
    public static final int MASK_KEY = 12; // key (for key_block)
    public static final int MASK_HIT = 13; // hits player
    public static final int MASK_WIN = 14; // final destination
    public static final int MASK_JUMPER = 15; // jump spring
    public static final int MASK_SIGN = 16; // wooden sign
    private int type;
    private int[] param = new int[1];

    public MaskItem(DataInputStream dis) throws IOException {
        loadFromStream(dis);
    }

    /**
     * Stream format: an unsigned type byte, then, only for non-empty cells, param.length
     * big-endian ints. Empty cells carry no parameter bytes, so readers must not skip four bytes
     * for them.
     */
    private void loadFromStream(DataInputStream dis) throws IOException {
        type = dis.readUnsignedByte();
        if (type == MASK_NONE) return;
        for (int i = 0; i < param.length; i++) {
            param[i] = dis.readInt();
        }
    }

    public int getType() {
        return type;
    }
    
    /**
     * Only id 0 exists; any other id throws ArrayIndexOutOfBoundsException.
     */
    public int getParam(int id) {
        return param[id];
    }

    /**
     * Clears only the type; the parameters keep their values.
     */
    public void reset() {
        type = MASK_NONE;
    }
}
