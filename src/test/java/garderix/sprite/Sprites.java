package garderix.sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the sprite tree: what a page or a level shows.
 */
public final class Sprites {
    private Sprites() {}

    /** The texts of all text sprites under the given one, in tree order. */
    public static List<String> texts(Sprite root) {
        List<String> out = new ArrayList<>();
        for (TextSprite t : all(root, TextSprite.class)) out.add(t.getText());
        return out;
    }

    /** All live sprites of the given class under the given one, in tree order. */
    public static <T> List<T> all(Sprite root, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object o : root.getChildren()) {
            Sprite s = (Sprite) o;
            if (s.isDead()) continue;
            if (type.isInstance(s)) out.add(type.cast(s));
            out.addAll(all(s, type));
        }
        return out;
    }
}
