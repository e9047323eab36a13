/*
 * Non-selectable heading in the title font with its own animation parameters, reporting 30% extra
 * height for spacing.
 */
package garderix.menu;

import garderix.Main;

public class MenuItemTitle extends DizzyMenuItemNonSelectable {
    public MenuItemTitle(MenuPage page, String text) {
        super(page, text);
        this.item.setFont(Main.fontTitles);
        this.item.setParams(0.0000000001f, 2.0f, 65);
    }
    public int getHeight() {
        return (int)(super.getHeight() * 1.3);
    }
}
