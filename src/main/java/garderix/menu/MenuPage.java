/*
 * Holds a vertical list of menu items that share one SpriteFactory, tracks which selectable item
 * has focus, and routes keyboard input. Each key goes first to the focused item. If that item does
 * not consume it, Up and Down move focus to the next selectable item with wraparound, and Enter
 * reports a hit to the MenuNotifier. realign lays the items out once they have been added.
 */
package garderix.menu;

import garderix.sprite.SpriteFactory;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.Vector;

public class MenuPage {
    /**
     * Index of the focused item, or -1 while no selectable item has been added.
     */
    private int select = -1;
    /**
     * Becomes true once any selectable item exists, which guarantees setSelect's search loop finds
     * a target.
     */
    private boolean selectable = false;
    
    private SpriteFactory factory;
    
    private Vector items = new Vector();
    
    private int width, height;
    
    private int pageId;
    private MenuNotifier notifier;
    
    public MenuPage(int pageWidth, int pageHeight, int id, MenuNotifier notifier) {
        this.width = pageWidth;
        this.height = pageHeight;
        this.pageId = id;
        this.notifier = notifier;
        factory = new SpriteFactory(0.0f, 0.0f, this.width, this.height);
    }
    
    private void itemSelected(int item) {
        if(item == -1 || !this.getItem(item).isSelectable()) return;
        MainMenu.sounds.play(MainMenu.MENU_HIT);
        if(notifier != null) notifier.menuHit(this, this.pageId, item);
    }
    
    public void drawScene(Graphics2D g, long time) {
        factory.move(time);
        factory.kill();
        factory.paint(g);
    }
    
    private void setSelect(int item, boolean down, boolean playSnd) {
        if(!this.selectable) return;
        final int dir = down ? 1 : -1;
        // Starts one step back so the first pass tests item itself; with four items where only 2
        // and 3 are selectable, moving down from 3 tries 4, wraps to 0, then 1, then stops at 2.
        int candidate = item - dir;
        do {
            candidate += dir;
            if(candidate < 0) candidate = items.size() - 1;
            if(candidate >= items.size()) candidate = 0;
        } while(!this.getItem(candidate).isSelectable());
        
        // The old item is unfocused before the new one is focused, so exactly one item shows as
        // selected.
        if(this.select != -1) this.getItem(this.select).setSelected(false);
        this.select = candidate;
        if(this.select != -1) this.getItem(this.select).setSelected(true);
        if(playSnd) MainMenu.sounds.play(MainMenu.MENU_SELECT);
        
        if(this.notifier != null) this.notifier.menuSelect(this, this.pageId, this.select);
    }
    
    public void keyEvent(KeyEvent e) {
        // The focused item gets first chance, which is how an edit field keeps Left and Right for
        // its caret.
        if(this.select != -1 &&
                this.getItem(this.select).keyEvent(e)) return;
        if(e.getID() == KeyEvent.KEY_PRESSED) {
            switch(e.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    this.itemSelected(this.select);
                    break;
                case KeyEvent.VK_UP:
                    this.setSelect(this.select-1, false, true);
                    break;
                case KeyEvent.VK_DOWN:
                    this.setSelect(this.select+1, true, true);
                    break;
                default:
            }
        }
    }
    
    public void resetSelect() {
        this.setSelect(0, true, false);
    }
    
    public MenuItem getItem(int id) {
        return (MenuItem)items.elementAt(id);
    }
    
    public MenuItem addItem(MenuItem itm) {
        this.items.add(itm);
        // Once set, the flag stays true whatever items follow.
        if(!this.selectable) this.selectable = itm.isSelectable();
        // The first selectable item added receives focus silently, through a forward search from
        // index 0.
        if(this.select == -1 && this.selectable) {
            this.setSelect(0, true, false);
        }
        return itm;
    }
    
    public void realign() {
        int itemsHeight = 0;
        for(int i=0; i < this.items.size(); i++)
            itemsHeight += this.getItem(i).getHeight();
        // Leftover height is split into items+1 equal gaps: page height 600 with four items
        // totalling 200 gives stepY 80, so each item starts 80 below the previous one's bottom.
        int stepY = (this.height - itemsHeight) / (this.items.size() + 1);
        int y = stepY;
        for(int i=0; i < this.items.size(); i++) {
            final MenuItem itm = this.getItem(i);
            itm.setY(y);
            y += stepY + itm.getHeight();
            // Centres each item horizontally within the page width.
            itm.setX((this.width - itm.getWidth()) / 2);
        }
    }
    
    public SpriteFactory getFactory() {
        return this.factory;
    }
    
    public int getWidth() { return this.width; }
    public int getHeight() { return this.height; }
}
