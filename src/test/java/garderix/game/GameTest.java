/*
 * Drives the main menu and the game on a canvas the test owns, drawing each frame by hand at a
 * fake clock so that every movement can be repeated. The tests cover walking, jumping, firing,
 * items and signs, the exit and win cells, lost lives, the in-game menu, level codes and the
 * high-score table. The columns used depend on where the cells lie in the built-in story levels.
 */
package garderix.game;

import static garderix.TestSupport.down;
import static garderix.TestSupport.field;
import static garderix.TestSupport.press;
import static garderix.TestSupport.type;
import static garderix.TestSupport.up;
import static java.awt.event.KeyEvent.VK_DELETE;
import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_SPACE;
import static java.awt.event.KeyEvent.VK_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import garderix.TestSupport;
import garderix.menu.MainMenu;
import garderix.menu.MenuPage;
import garderix.score.Score;
import garderix.score.ScoreScene;
import garderix.sprite.Sprite;
import garderix.sprite.Sprites;
import garderix.utils.CodeGen;
import garderix.window.GameCanvas;
import garderix.window.GameWindow;

import org.junit.Before;
import org.junit.Test;

public class GameTest {
    private GameCanvas gc;
    private MainMenu menu;
    /**
     * Fake time starts at 1000 and only run moves it forward, so frame times never follow the real
     * clock.
     */
    private long t = 1000;

    @Before
    public void setUp() throws Exception {
        gc = TestSupport.menuCanvas();
        menu = (MainMenu) gc.getScene();
    }

    private void run(int ms) {
        // Draws one frame per 20 ms of fake time: run(100) draws 5 frames, and a count that is not
        // a multiple of 20 rounds up.
        for (int i = 0; i < ms; i += 20) TestSupport.frame(gc, t += 20);
    }

    /** "Nová hra" on page 0, then past the intro. */
    private Game newGame() {
        // The first Enter picks "Nová hra" and shows the intro; the second leaves it for play.
        press(gc, VK_ENTER, VK_ENTER);
        return (Game) gc.getScene();
    }

    private static Level level(Game g) throws Exception {
        return (Level) field(g, "level");
    }

    private static Player player(Game g) throws Exception {
        return level(g).getPlayer();
    }

    /** The game is over: page 0 of the main menu, with no game under it. */
    private void assertGameDropped() throws Exception {
        assertSame(menu, gc.getScene());
        assertEquals(0, gc.getSceneId());
        // The menu holds the running game in its field game, which is null once the game is
        // dropped.
        assertNull(field(menu, "game"));
    }

    /** Stands the player on row 13 of the given column. */
    private static void put(Player p, int column) {
        // Tiles are 32 pixels wide, so column 4 puts the player at x 128.
        p.setPosition(column * 32, 400);
    }

    @Test
    public void newGameShowsTheIntroThenPlaysTheFirstStoryLevel() throws Exception {
        press(gc, VK_ENTER);
        assertTrue(gc.getScene() instanceof TextDisplay);
        Level l = (Level) field(gc.getScene(), "level");
        assertEquals("Louka", l.getLevelName());
        // The intro shows block 0 of the level's texts.
        assertArrayEquals(l.getLevelInfo().getInfoBlock(0), (String[]) field(gc.getScene(), "lines"));
        run(100);
        // Space leaves the intro just as Enter does.
        press(gc, VK_SPACE);
        Game g = (Game) gc.getScene();
        assertEquals(0, gc.getSceneId());
        assertSame(l, level(g));
        // The new-game state passes -1 lives, yet the player starts with 5.
        assertEquals(5, l.getPlayer().getLife());
        assertEquals(0, l.getPlayer().getScore());
    }

    @Test
    public void arrowsWalkAndJumpAndSpaceFires() throws Exception {
        Game g = newGame();
        Player p = player(g);
        run(100);
        down(gc, VK_LEFT);
        // Held for a full second, walking left ends at x 32.
        run(1000);
        up(gc, VK_LEFT);
        assertEquals(32, p.getX(), 0.01);

        down(gc, VK_RIGHT);
        run(1700);
        up(gc, VK_RIGHT);
        run(500);
        assertTrue(p.getX() > 330);
        Sprite base = (Sprite) field(level(g), "base");
        // The view follows the player: the base layer sits at minus (player x − 320), half the
        // 640-pixel view, as Level.setViewport places it.
        assertEquals(-((int) p.getX() - 320), base.getX(), 0.01);

        float ground = p.getY();
        down(gc, VK_UP);
        run(20);
        up(gc, VK_UP);
        float top = ground;
        // Samples y over 60 frames (1.2 s) to find the top of the jump; the jump must rise more
        // than 80 pixels and land back on the same ground.
        for (int i = 0; i < 60; i++) {
            run(20);
            top = Math.min(top, p.getY());
        }
        assertTrue(top < ground - 80);
        assertEquals(ground, p.getY(), 0.01);

        int ammo = p.getAmmo();
        assertTrue(ammo > 0);
        down(gc, VK_SPACE);
        run(20);
        up(gc, VK_SPACE);
        // A short press fires exactly once: ammo drops by one and one Shot appears under the base
        // layer.
        assertEquals(ammo - 1, p.getAmmo());
        assertEquals(1, Sprites.all(base, Shot.class).size());
    }

    @Test
    public void itemsGiveTheirEffectsAndTheSignShowsItsText() throws Exception {
        Game g = newGame();
        Player p = player(g);
        put(p, 4);
        run(40);
        // Column 4 holds the sign with param 1, so the overlay shows text block 1.
        assertArrayEquals(level(g).getLevelInfo().getInfoBlock(1), (String[]) field(g, "overlay"));
        put(p, 6);
        run(40);
        put(p, 8);
        run(40);
        put(p, 10);
        run(40);
        // The items at columns 6, 8 and 10 together leave 6 lives, 5 ammo and a score of 500.
        assertEquals(6, p.getLife());
        assertEquals(5, p.getAmmo());
        assertEquals(500, p.getScore());
        // Five seconds after the player has left the sign, its overlay is hidden again.
        run(5000);
        assertNull(field(g, "overlay"));
    }

    @Test
    public void exitStartsTheNextLevelWithTheLivesAndScore() throws Exception {
        Game g = newGame();
        Player p = player(g);
        p.addLife(2);
        p.addScore(300);
        // Column 47 is the exit; the next level starts with the current 7 lives and 300 score as
        // its begin values, so its code encodes 1002, 2, 7, 300.
        put(p, 47);
        run(40);
        assertTrue(gc.getScene() instanceof TextDisplay);
        press(gc, VK_ENTER);
        // The same Game object goes on to play the next level.
        assertSame(g, gc.getScene());
        assertEquals("Cíl cesty", level(g).getLevelName());
        assertEquals(7, player(g).getLife());
        assertEquals(300, player(g).getScore());
        assertEquals(CodeGen.encode(1002, 2, 7, 300), g.getActCode());
    }

    @Test
    public void winCellEndsTheGame() throws Exception {
        Game g = newGame();
        put(player(g), 47);
        run(40);
        press(gc, VK_ENTER);
        // Column 17 of the second level holds the win cell; with no score the game ends straight
        // on page 0, not in the score scene.
        put(player(g), 17);
        run(40);
        assertGameDropped();
    }

    @Test
    public void losingTheLastLifeAsksToRetry() throws Exception {
        Game g = newGame();
        Player p = player(g);
        p.addScore(700);
        // The life field is set to 1 so that a single hit kills; 2 s lets the death play out
        // before page 9 asks to retry.
        p.life = 1;
        p.hit();
        run(2000);
        assertSame(menu, gc.getScene());
        assertEquals(9, gc.getSceneId());
        // Retrying rebuilds the level from its begin values, so the 700 points added during play
        // are gone.
        press(gc, VK_ENTER); // Ano
        assertTrue(gc.getScene() instanceof TextDisplay);
        press(gc, VK_ENTER);
        Player again = player(g);
        assertNotSame(p, again);
        assertEquals(5, again.getLife());
        assertEquals(0, again.getScore());

        // A death by die() leads to the same retry page.
        again.die();
        run(2000);
        assertEquals(9, gc.getSceneId());
        press(gc, VK_DOWN, VK_ENTER); // Ne
        assertGameDropped();
    }

    @Test
    public void escapeOpensTheInGameMenu() throws Exception {
        Game g = newGame();
        Player p = player(g);
        down(gc, VK_RIGHT);
        // These frames use the real game clock, because Game.unblockTime measures the menu time on
        // that clock.
        for (int i = 0; i < 15; i++) {
            TestSupport.frame(gc, GameWindow.currentTimeMillis());
            Thread.sleep(20);
        }
        press(gc, VK_ESCAPE);
        assertSame(menu, gc.getScene());
        assertEquals(3, gc.getSceneId());
        MenuPage page3 = ((MenuPage[]) field(menu, "pages"))[3];
        assertTrue(Sprites.texts(page3.getFactory()).contains("Kód pro úroveň: " + CodeGen.encode(1002, 1, 5, 0)));
        float x = p.getX();
        // The 500 ms spent in the menu is taken off the frame time, so after resuming the player
        // moves less than 30 pixels.
        Thread.sleep(500);
        press(gc, VK_ENTER); // Pokračovat
        assertSame(g, gc.getScene());
        TestSupport.frame(gc, GameWindow.currentTimeMillis());
        assertTrue(p.getX() - x < 30);
        up(gc, VK_RIGHT);

        // On page 3, Down then Enter asks to repeat the level on page 12, where Down then Enter
        // confirms it and a new player is built.
        press(gc, VK_ESCAPE, VK_DOWN, VK_ENTER); // Opakovat úroveň
        assertEquals(12, gc.getSceneId());
        press(gc, VK_DOWN, VK_ENTER); // Ano
        assertTrue(gc.getScene() instanceof TextDisplay);
        press(gc, VK_ENTER);
        assertNotSame(p, player(g));

        // Up wraps to Konec and opens page 4; its first item goes back to page 3, "Zpět do menu"
        // opens page 5, and Down then Enter there drops the game.
        press(gc, VK_ESCAPE, VK_UP, VK_ENTER); // Konec
        assertEquals(4, gc.getSceneId());
        press(gc, VK_ENTER); // Nééé, nechci skončit!
        assertEquals(3, gc.getSceneId());
        press(gc, VK_DOWN, VK_DOWN, VK_ENTER); // Zpět do menu
        assertEquals(5, gc.getSceneId());
        press(gc, VK_DOWN, VK_ENTER);
        assertGameDropped();
    }

    @Test
    public void validCodeStartsThatGame() throws Exception {
        String code = CodeGen.encode(1002, 2, 3, 1200);
        press(gc, VK_DOWN, VK_ENTER);
        // Typing the code in lower case checks that code entry accepts it.
        type(gc, code.toLowerCase());
        // Down then Enter confirms the typed code on the code page.
        press(gc, VK_DOWN, VK_ENTER);
        assertTrue(gc.getScene() instanceof TextDisplay);
        press(gc, VK_ENTER);
        Game g = (Game) gc.getScene();
        assertEquals("Cíl cesty", level(g).getLevelName());
        assertEquals(3, player(g).getLife());
        assertEquals(1200, player(g).getScore());
        // The code round-trips: the started game reports the same code it was loaded from.
        assertEquals(code, g.getActCode());
    }

    @Test
    public void highScoreIsEnteredAndKept() throws Exception {
        Game g = newGame();
        player(g).addScore(1500);
        // Setting the win end directly makes the next frame end the game, and 1500 counts as a
        // high score in the fresh table.
        level(g).setEnd(MaskItem.MASK_WIN);
        run(20);
        assertTrue(gc.getScene() instanceof ScoreScene);
        // the name field holds "čvacht": type over it and clear the rest
        type(gc, "Pepa");
        // Delete, Right and Delete clear what is left of the old name; Down then Enter saves the
        // entry.
        press(gc, VK_DELETE, VK_RIGHT, VK_DELETE, VK_DOWN, VK_ENTER);
        assertSame(menu, gc.getScene());
        assertEquals(0, gc.getSceneId());
        assertEquals("Pepa", Score.getScoreAt(0).getName());
        assertEquals(1500, Score.getScoreAt(0).getScore());
        // A new Score reloads the table from the temp home folder, showing that the entry was
        // written out.
        new Score();
        assertEquals("Pepa", Score.getScoreAt(0).getName());
    }
}
