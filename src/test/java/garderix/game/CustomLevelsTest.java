/*
 * Builds a custom level set in a temporary folder and points the program at it. It then walks the
 * main menu into that set and checks that the set is listed by its name, and that its first level
 * loads with the level name and family id from its files.
 */
package garderix.game;

import static garderix.TestSupport.press;
import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_ENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import garderix.Main;
import garderix.TestSupport;
import garderix.menu.MainMenu;
import garderix.menu.MenuPage;
import garderix.sprite.Sprites;
import garderix.utils.LevelFactory;
import garderix.window.GameCanvas;

import java.awt.Frame;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class CustomLevelsTest {

    @Test
    public void customSetIsListedAndPlayed() throws Exception {
        TestSupport.start();
        File dir = Files.createTempDirectory("game").toFile();
        File set = new File(dir, "levels/moje");
        assertTrue(set.mkdirs());
        // Only a folder with a name.txt counts as a set, so the count below must be 1, not 2.
        new File(dir, "levels/bez-popisu").mkdirs(); // no name.txt: skipped
        // The first line is the set name the menu lists; the second is the family id 7, later read
        // back from the game's familyId.
        Files.write(new File(set, "name.txt").toPath(), "Moje úrovně\n7\n".getBytes(StandardCharsets.UTF_8));
        // The level's text holds the level name, then block 0, the help shown in the intro.
        Files.write(new File(set, "1.txt").toPath(), "Vlastní louka\nNápověda\n".getBytes(StandardCharsets.UTF_8));
        // The set's 1.map is a copy of built-in level 2, so the level has a valid base layer and
        // mask.
        try (InputStream map = getClass().getResourceAsStream("/garderix/res/levels/2.map")) {
            Files.copy(map, new File(set, "1.map").toPath());
        }
        // Main.path and a new LevelFactory must both point at the temp folder, or the custom set
        // is neither read nor counted.
        Main.path = dir;
        new LevelFactory(dir);
        assertEquals(1, LevelFactory.getCustomLevelsCount());

        GameCanvas gc = new GameCanvas(new Frame(), 640, 480);
        MainMenu menu = new MainMenu(gc);
        // Enter on page 0 opens page 1, and Down then Enter opens page 2, which lists the sets.
        press(gc, VK_ENTER);
        assertEquals(1, gc.getSceneId());
        press(gc, VK_DOWN, VK_ENTER);
        assertEquals(2, gc.getSceneId());
        MenuPage page2 = ((MenuPage[]) TestSupport.field(menu, "pages"))[2];
        assertTrue(Sprites.texts(page2.getFactory()).contains("Moje úrovně"));
        // Enter on the first listed set shows the intro, and a second Enter starts the Game.
        press(gc, VK_ENTER);
        assertTrue(gc.getScene() instanceof TextDisplay);
        press(gc, VK_ENTER);
        Game g = (Game) gc.getScene();
        assertEquals("Vlastní louka", ((Level) TestSupport.field(g, "level")).getLevelName());
        assertEquals(7, TestSupport.field(g, "familyId"));
    }
}
