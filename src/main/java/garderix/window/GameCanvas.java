/*
 * Owns an AWT Canvas, draws each frame into it with double buffering, and forwards keyboard and
 * mouse input to whichever Scene is active, always passing the id the scene was activated with.
 * The constructor adds the surface to the container, but createBuffers must run after the
 * container is shown and before the first dispatchFrame, because dispatchFrame draws through the
 * canvas's buffer strategy. dispatchFrame and setScene share one lock, so a scene switch never
 * lands in the middle of a frame.
 */
package garderix.window;

import garderix.Main;
import garderix.utils.CursorHider;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class GameCanvas implements KeyListener, MouseListener, MouseMotionListener {
    /**
     * Holds the frame's graphics only while dispatchFrame runs; outside a frame it is null, and so
     * is getGraphics.
     */
    private Graphics2D g=null;
    private Scene activeScene=null;
    /**
     * Handed back on every scene callback, so one Scene object can act differently for each id it
     * is shown with.
     */
    private int activeSceneId=0;
    private Canvas surface;
    /**
     * Last frames-per-second value handed in by the render loop; getFps only reports it.
     */
    private int fps;
    private Color cBlack = new Color (0x000000);


    public GameCanvas (Container viewFrame, int width, int height) {
        super();
        surface = new Canvas(viewFrame.getGraphicsConfiguration());

        surface.addKeyListener(this);
        surface.addMouseListener(this);
        surface.addMouseMotionListener(this);
        CursorHider.hideCursor(surface);

        viewFrame.add (surface);
        surface.setSize(width, height);
        
        surface.requestFocus();
    }

    public void createBuffers() {
        // Two buffers: each frame is drawn into the back buffer and then shown. The surface must
        // already be displayable here, or AWT throws.
        surface.createBufferStrategy(2);
        
        surface.requestFocus();
    }

    public synchronized void dispatchFrame (int fps, long time) {
        g = (Graphics2D)surface.getBufferStrategy().getDrawGraphics(); // get graphics for paint

        this.fps=fps;

        //CLS
        g.setColor(cBlack);
        // Clears the whole surface to black, so scenes draw onto an empty frame and nothing from
        // the previous frame remains.
        g.fillRect(0,0,surface.getWidth(),surface.getHeight());

        // Exceptions from the scene are printed and swallowed, so the frame is still shown and the
        // render loop keeps running. setScene waits for the frame, so scene and id stay a pair.
        if(  activeScene!=null )    {
        // render from current active scene
        try {
        	activeScene.drawScene(g, activeSceneId, time);
        	} catch (Exception e) 
        	{
        		e.printStackTrace();
        	}
        }

        g.dispose();                            // destroy graphics object
        g=null;

        surface.getBufferStrategy().show();     // attach render surface to the output window
    }

    /**
     * The old scene is told it is hidden under its old id before the switch, and the new one is
     * told it is shown under its new id. Passing null leaves no scene, so frames are only black
     * and input is dropped.
     */
    public synchronized void setScene (Scene s, int id) {
        if (activeScene != null) {
            activeScene.hideScene(activeSceneId);
        }
        activeScene = s;
        activeSceneId = id;
        if (activeScene != null) {
            activeScene.showScene(id);
        }
    }
    
    public Scene getScene () 
    {
    	return activeScene;
    }
    
    public int getSceneId () 
    {
    	return activeSceneId;
    }

    public Graphics2D getGraphics() {
        return g;
    }
    
    public int getWidth () {
    	return surface.getWidth();
    }
    
    public int getHeight () {
    	return surface.getHeight();
    }


    public void keyPressed(KeyEvent e) {
        if( activeScene!=null ) {
            activeScene.keyEvent(activeSceneId, e);
        }
    }

    public void keyReleased(KeyEvent e) {
        // Ctrl+N on key release moves the music on; the scene still gets the same event
        // afterwards.
        if ((e.getModifiers() & KeyEvent.CTRL_MASK) != 0 && e.getKeyCode() == KeyEvent.VK_N)
            Main.music.next();

        if( activeScene!=null ) {
            activeScene.keyEvent (activeSceneId, e);
        }
    }

    public void keyTyped(KeyEvent e) {
        if( activeScene!=null ) {
            activeScene.keyEvent(activeSceneId, e);
        }
    }

    public void mouseClicked(MouseEvent e) {
        if( activeScene!=null ) {
            activeScene.mouseEvent(activeSceneId, e);
        }
    }
    
    /**
     * Enter, exit and drag events go nowhere, so a scene never sees mouse movement while a button
     * is held.
     */
    public void mouseEntered(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }    
    
    public void mousePressed(MouseEvent e) 
    {
        if( activeScene!=null ) 
        {
            activeScene.mouseEvent(activeSceneId, e);
        }
    }

    public void mouseReleased(MouseEvent e) 
    {
        if( activeScene!=null ) 
        {
            activeScene.mouseEvent(activeSceneId, e);
        }
    }
    
    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) 
    {
        if( activeScene!=null ) 
        {
            activeScene.mouseEvent(activeSceneId, e);
        }
    }

	public int getFps() 
	{
		return fps;
	}
}
