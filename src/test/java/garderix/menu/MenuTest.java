/*
 * Drives the menu through a canvas built by TestSupport, pressing keys and reading the scene id
 * and the texts the current page shows. It then checks a single MenuPage and a MenuItemEdit
 * directly with synthetic key events. Scene ids double as page indexes: 0 is the main page, 6 the
 * about page, 8 the score table, 10 the code entry and 11 the wrong-code page.
 */
package garderix.menu;

import static garderix.TestSupport.press;
import static garderix.TestSupport.type;
import static java.awt.event.KeyEvent.VK_BACK_SPACE;
import static java.awt.event.KeyEvent.VK_DELETE;
import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import garderix.TestSupport;
import garderix.score.Score;
import garderix.sprite.Sprites;
import garderix.window.GameCanvas;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    private GameCanvas gc;

    @Before
    public void setUp() throws Exception {
        gc = TestSupport.menuCanvas();
    }

    /**
     * Reads the scene's private page array by reflection; the scene id indexes it directly.
     */
    private MenuPage page(int id) throws Exception {
        return ((MenuPage[]) TestSupport.field(gc.getScene(), "pages"))[id];
    }

    private List<String> shown() throws Exception {
        return Sprites.texts(page(gc.getSceneId()).getFactory());
    }

    @Test
    public void navigationSkipsUnselectableItemsAndPlaysMenuSounds() throws Exception {
        assertNotNull(MainMenu.sounds.getSound(MainMenu.MENU_SELECT));
        assertNotNull(MainMenu.sounds.getSound(MainMenu.MENU_HIT));
        // page 0: Down twice from "Nová hra" is "Nejvyšší skóre"
        press(gc, VK_DOWN, VK_DOWN, VK_ENTER);
        assertEquals(8, gc.getSceneId());
        // page 8 holds only Zpět among ten score rows: Up lands on it again
        press(gc, VK_UP, VK_UP, VK_ENTER);
        assertEquals(0, gc.getSceneId());
        // Up from the first item wraps to "Konec"; Up once more is "O programu"
        press(gc, VK_UP, VK_UP, VK_ENTER);
        assertEquals(6, gc.getSceneId());
    }

    @Test
    public void aboutPageReturnsWithZpet() throws Exception {
        // Down three times from the first item reaches the item that opens page 6; on that page,
        // one Down selects the item that leads back to page 0.
        press(gc, VK_DOWN, VK_DOWN, VK_DOWN, VK_ENTER);
        assertEquals(6, gc.getSceneId());
        assertTrue(shown().contains("Vytvořeno jako semestrální práce"));
        press(gc, VK_DOWN, VK_ENTER);
        assertEquals(0, gc.getSceneId());
    }

    @Test
    public void scoreTableShowsTheStoredEntries() throws Exception {
        press(gc, VK_DOWN, VK_DOWN, VK_ENTER);
        List<String> rows = shown();
        assertTrue(rows.contains("1. <prázdné>"));
        assertTrue(rows.contains("10. <prázdné>"));
        press(gc, VK_ENTER);

        Score.submitScore("Pepa", 5000);
        press(gc, VK_DOWN, VK_DOWN, VK_ENTER);
        rows = shown();
        // A score stored while the main page is shown appears on the next visit as row 1, with its
        // value as the text right after the name.
        assertEquals("5000", rows.get(rows.indexOf("1. Pepa") + 1));
        assertTrue(rows.contains("2. <prázdné>"));
    }

    @Test
    public void wrongCodeShowsPageEleven() throws Exception {
        press(gc, VK_DOWN, VK_ENTER);
        assertEquals(10, gc.getSceneId());
        // After Backspace, Left and Delete, the five typed characters leave only "ab" in the
        // field, which is item 2 of page 10.
        type(gc, "ab!c1");
        press(gc, VK_BACK_SPACE, VK_LEFT, VK_DELETE);
        MenuItemEdit edit = (MenuItemEdit) page(10).getItem(2);
        assertEquals("ab", edit.getText());
        // Down then Enter submits "ab", which is no valid code, so page 11 appears; its Enter goes
        // back to page 10.
        press(gc, VK_DOWN, VK_ENTER);
        assertEquals(11, gc.getSceneId());
        press(gc, VK_ENTER);
        assertEquals(10, gc.getSceneId());
    }

    private static class Recorder implements MenuNotifier {
        /**
         * Last item ids reported by the page; -1 means none yet.
         */
        int hit = -1;
        int selected = -1;

        public void menuHit(MenuPage page, int pageId, int itemId) {
            hit = itemId;
        }

        public void menuSelect(MenuPage page, int pageId, int itemId) {
            selected = itemId;
        }
    }

    @Test
    public void selectionSkipsUnselectableItemsAndWraps() {
        Recorder r = new Recorder();
        MenuPage p = new MenuPage(640, 480, 0, r);
        p.addItem(new MenuItemTitle(p, "Titulek"));
        p.addItem(new DizzyMenuItem(p, "A"));
        p.addItem(new DizzyMenuItemNonSelectable(p, "-"));
        p.addItem(new DizzyMenuItem(p, "B"));
        // Selection lands on item 1 before any key, passing over the title at index 0.
        assertEquals(1, r.selected);
        p.keyEvent(TestSupport.key(KeyEvent.KEY_PRESSED, VK_DOWN, KeyEvent.CHAR_UNDEFINED, 0));
        // Down passes over the unselectable item 2 and moves the selected flag from 1 to 3;
        // another Down wraps to 1, and Up wraps back to 3.
        assertEquals(3, r.selected);
        assertFalse(p.getItem(1).getSelected());
        assertTrue(p.getItem(3).getSelected());
        p.keyEvent(TestSupport.key(KeyEvent.KEY_PRESSED, VK_DOWN, KeyEvent.CHAR_UNDEFINED, 0));
        assertEquals(1, r.selected);
        p.keyEvent(TestSupport.key(KeyEvent.KEY_PRESSED, VK_UP, KeyEvent.CHAR_UNDEFINED, 0));
        assertEquals(3, r.selected);
        p.keyEvent(TestSupport.key(KeyEvent.KEY_PRESSED, VK_ENTER, KeyEvent.CHAR_UNDEFINED, 0));
        assertEquals(3, r.hit);
    }

    @Test
    public void editorWritesDeletesAndWrapsItsCaret() {
        MenuPage p = new MenuPage(640, 480, 0, null);
        MenuItemEdit e = new MenuItemEdit(p, "", 4);
        p.addItem(e);
        // With four cells and no text, getText shows the empty marker.
        assertEquals("<prázdné>", e.getText());
        for (char c : "ab-cde".toCharArray()) {
            e.keyEvent(TestSupport.key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c, 0));
        }
        // '-' is refused; the fifth character wraps to the first cell
        assertEquals("ebcd", e.getText());
        // After typing, the caret is on cell 1; Right moves it to cell 2, and Delete blanks that
        // cell, removing "c".
        e.keyEvent(TestSupport.key(KeyEvent.KEY_PRESSED, VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0));
        e.keyEvent(TestSupport.key(KeyEvent.KEY_PRESSED, VK_DELETE, KeyEvent.CHAR_UNDEFINED, 0));
        assertEquals("eb d", e.getText());
        // Backspace blanks cell 1, the one before the caret, and moves the caret onto it, so Left
        // next puts it on cell 0.
        e.keyEvent(TestSupport.key(KeyEvent.KEY_PRESSED, VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED, 0));
        assertEquals("e  d", e.getText());
        // at the first cell Backspace wraps and clears the last one
        e.keyEvent(TestSupport.key(KeyEvent.KEY_PRESSED, VK_LEFT, KeyEvent.CHAR_UNDEFINED, 0));
        e.keyEvent(TestSupport.key(KeyEvent.KEY_PRESSED, VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED, 0));
        // Trailing blank cells are dropped from getText, so blanking cell 3 leaves "e".
        assertEquals("e", e.getText());
        assertFalse(e.keyEvent(TestSupport.key(KeyEvent.KEY_PRESSED, VK_ENTER, KeyEvent.CHAR_UNDEFINED, 0)));
    }
}
