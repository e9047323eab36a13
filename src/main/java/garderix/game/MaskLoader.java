package garderix.game;

/**
 * Interface for parsing mask items.
 */
public interface MaskLoader {
    /**
     * Called for each mask item as it is loaded, with its position in the mask.
     */
    public void maskLoadNotify(int x, int y, MaskItem item);
}
