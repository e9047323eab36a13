package garderix;

import garderix.menu.MainMenu;
import garderix.window.GameCanvas;
import garderix.window.GameWindow;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * Starts the game as the README's start command does and hands keys and frames to its canvases.
 */
public final class TestSupport {
    private static final Canvas SOURCE = new Canvas();
    private static final BufferedImage IMAGE = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
    private static GameWindow window;

    private TestSupport() {}

    /** Runs Main once per JVM, with the score file in a new home folder; returns its window. */
    public static synchronized GameWindow start() throws Exception {
        if (window == null) {
            System.setProperty("user.home", Files.createTempDirectory("home").toString());
            Main.main(new String[0]);
            for (Frame f : Frame.getFrames()) {
                if (f instanceof GameWindow) window = (GameWindow) f;
            }
        }
        return window;
    }

    /** A canvas of its own with a main menu on it, joined as Main joins them; the test draws its frames. */
    public static GameCanvas menuCanvas() throws Exception {
        start();
        GameCanvas gc = new GameCanvas(new Frame(), 640, 480);
        new MainMenu(gc);
        return gc;
    }

    public static KeyEvent key(int id, int code, char c, int modifiers) {
        return new KeyEvent(SOURCE, id, 0, modifiers, code, c);
    }

    public static void down(GameCanvas gc, int code) {
        gc.keyPressed(key(KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED, 0));
    }

    public static void up(GameCanvas gc, int code) {
        gc.keyReleased(key(KeyEvent.KEY_RELEASED, code, KeyEvent.CHAR_UNDEFINED, 0));
    }

    public static void press(GameCanvas gc, int... codes) {
        for (int code : codes) {
            down(gc, code);
            up(gc, code);
        }
    }

    public static void type(GameCanvas gc, String text) {
        for (char c : text.toCharArray()) {
            gc.keyTyped(key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c, 0));
        }
    }

    /** Draws one frame of the canvas's scene at the given time, as GameCanvas.dispatchFrame does. */
    public static void frame(GameCanvas gc, long time) {
        Graphics2D g = IMAGE.createGraphics();
        gc.getScene().drawScene(g, gc.getSceneId(), time);
        g.dispose();
    }

    /** A private field, for looking inside a scene. */
    public static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
