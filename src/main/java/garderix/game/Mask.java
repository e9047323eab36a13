package garderix.game;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The collision mask of a level: one MaskItem for each cell of the base layer, row by row.
 */
public class Mask {
    private int width;
    private int height;
    private MaskItem[] items;

    public Mask(int width, int height) {
        this.width = width;
        this.height = height;
        items = new MaskItem[width * height];
    }

    /**
     * Reads the cells row by row and tells the loader about each one as it is read.
     */
    public void load(DataInputStream dis, MaskLoader loader) throws IOException {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                items[x + y * width] = new MaskItem(dis);
                loader.maskLoadNotify(x, y, items[x + y * width]);
            }
        }
    }

    public MaskItem getItem(int x, int y) {
        return items[x + y * width];
    }

    /**
     * A cell outside the map counts as wall.
     */
    public int getItemType(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return MaskItem.MASK_WALL;
        }
        return getItem(x, y).getType();
    }
}
