/*
 * Callbacks a MenuPage fires when an item is activated or newly focused.
 */
package garderix.menu;

public interface MenuNotifier {
    public void menuHit(MenuPage page, int pageId, int itemId);
    public void menuSelect(MenuPage page, int pageId, int itemId);
}
