/*
 * Scene that asks the player for a name to store with a score. One MenuPage holds a title, a
 * prompt, a ten-character name field with default text, and an OK item, and all key events go to
 * it. When OK is hit, the field's text and the score go to the shared Score table, and control
 * passes to the next scene by its id.
 */
package garderix.score;

import garderix.menu.DizzyMenuItem;
import garderix.menu.DizzyMenuItemNonSelectable;
import garderix.menu.MenuItemEdit;
import garderix.menu.MenuItemTitle;
import garderix.menu.MenuNotifier;
import garderix.menu.MenuPage;
import garderix.window.GameCanvas;
import garderix.window.Scene;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public class ScoreScene extends Scene implements MenuNotifier {
    private int nextId;
    private Scene next;
    
    private int score;
    private MenuPage page;
    private MenuItemEdit name;
    
    public ScoreScene(GameCanvas gc, int score, Scene next, int nextId) {
        super(gc);
        this.score = score;
        this.next = next;
        this.nextId = nextId;
        this.page = new MenuPage(gc.getWidth(), gc.getHeight(), 0, this);
        this.page.addItem(new MenuItemTitle(this.page, "Nejvyšší skóre"));
        this.page.addItem(new DizzyMenuItemNonSelectable(this.page, "Zadej své jméno:"));
        // Item order fixes the indices: the name field is item 2 and OK is item 3, which menuHit
        // checks.
        this.page.addItem(this.name = new MenuItemEdit(this.page, "čvacht", 10));
        this.page.addItem(new DizzyMenuItem(this.page, "OK"));
        this.page.realign();
    }
    
    private void hide() {
        // When the field is blank, getText returns the placeholder, so that is the name stored.
        Score.submitScore(this.name.getText(), this.score);
        this.next.setCurrent(this.nextId);
    }
    
    public void drawScene(Graphics2D g, int id, long time) {
        this.page.drawScene(g, time);
    }
    
    public void keyEvent(int id, KeyEvent e) {
        this.page.keyEvent(e);
    }
    
    public void menuHit(MenuPage page, int pageId, int itemId) {
        // Only OK submits the score; hits on any other item do nothing.
        if(pageId == 0 && itemId == 3) this.hide();
    }
    public void menuSelect(MenuPage page, int pageId, int itemId) {}
}
