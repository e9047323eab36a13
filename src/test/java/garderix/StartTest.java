/*
 * Checks the started program end to end through the one shared window that TestSupport opens. The
 * tests cover its title, size, first scene and music, and show that losing focus stops both frames
 * and the game clock. They also check what the code tool prints, and that quitting from the menu
 * ends a separate JVM with status 0.
 */
package garderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import garderix.menu.MainMenu;
import garderix.utils.CodeGen;
import garderix.window.GameCanvas;
import garderix.window.GameWindow;
import garderix.window.Scene;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class StartTest {

    @Test
    public void startOpensTheMainMenuWithMusic() throws Exception {
        GameWindow w = TestSupport.start();
        assertEquals("Čvacht", w.getTitle());
        assertTrue(w.isVisible());
        GameCanvas gc = w.getCanvas();
        assertEquals(640, gc.getWidth());
        assertEquals(480, gc.getHeight());
        assertTrue(gc.getScene() instanceof MainMenu);
        assertEquals(0, gc.getSceneId());
        // Main.music stays null when new Music() throws, so this check needs a working sound
        // device.
        assertTrue(Main.music.isPlaying());
    }

    @Test
    public void losingFocusStopsFramesAndGameTime() throws Exception {
        GameWindow w = TestSupport.start();
        GameCanvas gc = w.getCanvas();
        Scene menu = gc.getScene();
        final AtomicInteger frames = new AtomicInteger();
        // Swaps the menu for a scene that only counts its frames, so the frame rate can be
        // watched; the menu is put back at the end.
        gc.setScene(new Scene(gc) {
            public void drawScene(Graphics2D g, int id, long time) {
                frames.incrementAndGet();
            }
        }, 0);
        Thread.sleep(300);
        assertTrue(frames.get() > 0);
        // a gain with no loss before it, as when the window is first shown, stops no time
        w.windowGainedFocus(null);
        // The game clock may only lag the wall clock by a small amount after a gain that had no
        // loss before it.
        assertTrue(System.currentTimeMillis() - GameWindow.currentTimeMillis() < 60000);

        // The current lag is noted so that the later check measures only the time this loss adds.
        long lag = System.currentTimeMillis() - GameWindow.currentTimeMillis();
        w.windowLostFocus(null);
        Thread.sleep(100);
        int stopped = frames.get();
        // The first 100 ms lets a frame already in flight finish; after that, no frame may be
        // drawn for 500 ms.
        Thread.sleep(500);
        assertEquals(stopped, frames.get());
        w.windowGainedFocus(null);
        // The game clock must now trail by at least the 600 ms slept while unfocused (100 + 500),
        // on top of the earlier lag.
        assertTrue(System.currentTimeMillis() - GameWindow.currentTimeMillis() - lag >= 600);
        Thread.sleep(300);
        assertTrue(frames.get() > stopped);
        gc.setScene(menu, 0);
    }

    @Test
    public void codeToolPrintsACodeAndItsNumbers() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            CodeGen.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Splitting on \R accepts any line separator; the tool prints a code and then its four
        // numbers, one per line.
        String[] lines = buf.toString().trim().split("\\R");
        assertEquals(5, lines.length);
        int[] decoded = CodeGen.decode(lines[0]);
        for (int i = 0; i < 4; i++) {
            assertEquals(decoded[i], Integer.parseInt(lines[i + 1]));
        }
        // With no arguments the tool's numbers are family 1002, level 2, lives 2 and score 15300.
        assertEquals("1002 2 2 15300", lines[1] + " " + lines[2] + " " + lines[3] + " " + lines[4]);
    }

    /** Quits from page 0 "Konec": Up wraps the selection from "Nová hra" to it. */
    public static class QuitDriver {
        /**
         * Up then Enter picks the quit item; a working quit exits with 0, and otherwise the exit
         * after 10 s returns 3 and fails the test.
         */
        public static void main(String[] args) throws Exception {
            GameCanvas gc = TestSupport.start().getCanvas();
            TestSupport.press(gc, KeyEvent.VK_UP, KeyEvent.VK_ENTER);
            Thread.sleep(10000);
            System.exit(3);
        }
    }

    @Test
    public void konecQuitsTheProgram() throws Exception {
        File log = Files.createTempFile("quit", ".log").toFile();
        // The driver runs in its own JVM with the same class path, because System.exit would end
        // the test runner; its output goes to a temp log.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), QuitDriver.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
        // waitFor returns false if the process has not ended within 30 seconds.
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }
}
