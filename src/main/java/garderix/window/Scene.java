package garderix.window;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Base class for a screen. GameCanvas passes the id given in setScene back to every callback, so
 * one Scene can serve several ids.
 */
public abstract class Scene {
    
    protected GameCanvas gameCanvas = null;


    /**
     * gc may be null, but setCurrent then fails until setGameCanvas is called.
     */
    public Scene(GameCanvas gc) {
        super();

        setGameCanvas(gc);
    }

    /**
     * Draws the scene, if it is set to the current scene
     * @param g Graphics object to draw on
     */
    public abstract void drawScene(Graphics2D g, int id, long time);

    /**
     * Called by gameCanvas if scene is set the current scene
     */
    public void showScene(int id) {}

    /**
     * Called by gameCanvas if scene is removed from current scene
     */
    public void hideScene(int id) {}

    /**
     * Called by gameCanvas if the user clicked or moved the mouse on a scene
     */
    public void mouseEvent(int id, MouseEvent e) {}
    
    /**
     * Called by gameCanvas if the user pressed or released a Key on a scene
     */
    public void keyEvent(int id, KeyEvent e) {}

    /**
     * Replaces the previous associated gameCanvas with the given one
     */
    public void setGameCanvas(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }
    
    public GameCanvas getGameCanvas () 
    {
    	return gameCanvas;
    }

    /**
     * Declare this scene as the current scene
     */
    public final void setCurrent(int sceneId) {
        // This hides the previous scene before calling showScene on this one.
        gameCanvas.setScene(this, sceneId);
    }
}
