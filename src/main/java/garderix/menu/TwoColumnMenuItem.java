/*
 * Non-selectable menu row showing two animated texts on one line. The left text starts BOUNDS
 * pixels from the page's left edge, and the right text ends BOUNDS pixels before the right edge.
 * The row claims the full page width at x 0, so centring in realign leaves it in place, and setY
 * moves both texts together.
 */
package garderix.menu;

import garderix.Main;
import garderix.sprite.DizzyText;
import garderix.utils.BitmapFont;

public class TwoColumnMenuItem extends MenuItem {
    private DizzyText itemL;
    private DizzyText itemR;
    
    private static final int BOUNDS = 80;
    
    public TwoColumnMenuItem(MenuPage page, String left, String right) {
        super(page);
        BitmapFont font = Main.fontCommon;
        this.itemL = new DizzyText(page.getFactory(), font.getTextWidth(left), font.getCharHeight(),
                TwoColumnMenuItem.BOUNDS, 0.0f, 100,
                left, font, -2.0f, -1.0f, 90);
        int w = font.getTextWidth(right);
        // Right-aligned: with page width 640 and a 100-pixel text, x = 640 - 80 - 100 = 460.
        this.itemR = new DizzyText(page.getFactory(), w, font.getCharHeight(),
                page.getWidth() - TwoColumnMenuItem.BOUNDS - w, 0.0f, 100,
                right, font, -2.0f, -1.0f, 90);
    }
    public int getHeight() {
        return Math.max(this.itemL.getHeight(), this.itemR.getHeight());
    }
    public int getWidth() {
        return page.getWidth();
    }
    public boolean isSelectable() {
        return false;
    }
    public void setSelected(boolean b) {}
    public boolean getSelected() {
        return false;
    }
    public int getX() {
        return 0;
    }
    public void setX(int x) {
        // Ignores the requested x, keeping the row anchored at the page's left edge.
        super.setX(0);
    }
    public void setY(int y) {
        this.itemL.setY(y);
        this.itemR.setY(y);
        super.setY(y);
    }
    
}
