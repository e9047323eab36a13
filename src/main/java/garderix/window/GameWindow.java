/*
 * Opens the game window, puts a GameCanvas in it, and runs a render loop on its own thread that
 * draws a frame about every 10 ms while the window has focus. Frames are counted to give a
 * frames-per-second value. Focus events shift a static clock, currentTimeMillis, so time spent
 * unfocused does not count as game time.
 */
package garderix.window;

import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class GameWindow extends JFrame implements Runnable, WindowFocusListener{
    private Thread thread=null;
    private GameCanvas canvas=null;
    /**
     * Volatile because the AWT event thread writes it and the render thread reads it.
     */
    private volatile boolean focus = true;
    private static volatile long blockDelta = 0;
    private long blockTime = 0;

    public GameWindow(String caption, int width, int height) {
        super(caption);
        addWindowFocusListener(this);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        canvas=new GameCanvas(getContentPane(), width, height);
        setSize(getPreferredSize());
        setLocationRelativeTo(null);
        setResizable(true);
        setVisible(true);
        Insets i = getInsets();
        // Insets are only known once the window is visible; adding them makes the inner area
        // exactly width by height.
        setSize(width+i.left+i.right, height+i.top+i.bottom);
        validate();
        canvas.createBuffers();
        thread=new Thread(this);
        thread.start();
    }

    public void run() {
        long tick=0;
        int fps=0;
        int frames=0;

        while(true) {
                if (focus) {
    	            long now = GameWindow.currentTimeMillis();
                    // On the first pass tick is 0, so fps stays 0 for the first second; after that
                    // it is the frame count of the previous second.
                    if (tick < now) {
                        fps=frames;
                        frames=0;
                        tick=now + 1000; // + 1 second
                    }

                    canvas.dispatchFrame (fps, now);
                    frames++;
                }

                try {
                    Thread.sleep(10);
                }
                catch (Exception e) {}
        }
    }

    public void windowGainedFocus(WindowEvent windowEvent) {
        // Adds the time spent unfocused to blockDelta, which stops game time during that gap.
        // Losing focus at 10000 and regaining it at 13000 adds 3000. A gain with no loss before
        // it (the first one, when the window is shown) adds nothing.
        if (!focus) GameWindow.blockDelta += GameWindow.currentTimeMillis() - blockTime;
        focus = true;
    }

    public void windowLostFocus(WindowEvent windowEvent) {
        focus = false;
        // Read from the shifted clock, which stays unshifted while unfocused, so the difference on
        // regaining focus is the real gap.
        blockTime = GameWindow.currentTimeMillis();
    }

    public GameCanvas getCanvas() {
        return canvas;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis()-blockDelta;
    }
}
