package garderix.game;

import garderix.sprite.TiledSprite;
import garderix.sprite.TiledSpriteLoader;
import garderix.utils.LevelFactory;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One level of the game, a sprite factory of the view size. Its child is the base tile layer,
 * placed at minus the viewport, and every game sprite is a child of that layer, so absolute
 * positions are screen positions. The level's .map file holds the base layer followed by the mask
 * cells, and each cell that stands for a sprite creates it.
 */
public class Level extends SoundSpriteFactory implements MaskLoader {
    private TiledSprite base;
    private Mask mask;
    private LevelInfo info;
    private Player player;
    private int targetCount = 0;
    private int savedCount = 0;
    /** MASK_EXIT or MASK_WIN once the player has reached one, else MASK_NONE. */
    private int end = MaskItem.MASK_NONE;

    public Level(int familyId, int levelId, int width, int height) throws IOException {
        super(width, height);
        info = new LevelInfo(LevelFactory.getLevel(familyId, levelId, true));
        DataInputStream dis = new DataInputStream(LevelFactory.getLevel(familyId, levelId, false));
        try {
            base = TiledSpriteLoader.load(this, dis, 0, 0, 0);
            // sprites read the mask in their constructors, so it is set before any cell is loaded
            mask = new Mask(base.getSizeX(), base.getSizeY());
            mask.load(dis, this);
        } finally {
            dis.close();
        }
    }

    public void maskLoadNotify(int x, int y, MaskItem item) {
        int px = x * getBaseTileWidth();
        int py = y * getBaseTileHeight();
        switch (item.getType()) {
        case MaskItem.MASK_START:
            player = MonsterFactory.createPlayer(base, this, x, y);
            break;
        case MaskItem.MASK_RESCUE:
            MonsterFactory.createTarget(base, this, x, y);
            targetCount++;
            break;
        case MaskItem.MASK_MONSTER:
            MonsterFactory.createMonster(base, this, x, y, item.getParam(0));
            break;
        case MaskItem.MASK_SIGN:
            new Sign(base, px, py, item.getParam(0));
            break;
        case MaskItem.MASK_BONUS_LIFE:
        case MaskItem.MASK_BONUS_AMMO:
        case MaskItem.MASK_BONUS_SCORE:
        case MaskItem.MASK_KEY:
        case MaskItem.MASK_JUMPER:
        case MaskItem.MASK_EXIT:
        case MaskItem.MASK_WIN:
            new Item(base, item.getType(), item.getParam(0), px, py);
            break;
        default: // walls, kill, hit and blocks stay in the mask only
        }
    }

    /**
     * Opens every key block: the mask cell is emptied and its tile cleared.
     */
    public void openKeyBlocks() {
        for (int y = 0; y < base.getSizeY(); y++) {
            for (int x = 0; x < base.getSizeX(); x++) {
                if (mask.getItemType(x, y) == MaskItem.MASK_KEY_BLOCK) {
                    mask.getItem(x, y).reset();
                    base.setCell(x, y, 0);
                }
            }
        }
    }

    /**
     * Moves the view to the given map position, kept inside the map.
     */
    public void setViewport(int x, int y) {
        x = Math.max(0, Math.min(x, base.getWidth() - getWidth()));
        y = Math.max(0, Math.min(y, base.getHeight() - getHeight()));
        base.setPosition(-x, -y);
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    public int getBaseTileWidth() {
        return base.getTileWidth();
    }

    public int getBaseTileHeight() {
        return base.getTileHeight();
    }

    public Mask getMask() {
        return mask;
    }

    public Player getPlayer() {
        return player;
    }

    public LevelInfo getLevelInfo() {
        return info;
    }

    public String getLevelName() {
        return info.getName();
    }

    public void incSavedCount() {
        savedCount++;
    }

    public int getSavedCount() {
        return savedCount;
    }

    public int getTargetCount() {
        return targetCount;
    }

    public void setEnd(int type) {
        end = type;
    }

    public int getEnd() {
        return end;
    }
}
