/*
 * Scene drawn between levels: it paints the level, if given, under a dark translucent layer, then
 * a centred title and the help lines of info block 0, and Enter or Space hands control back to the
 * previous scene by its id.
 */
package garderix.game;

import garderix.Main;
import garderix.utils.BitmapFont;
import garderix.utils.SoundBank;
import garderix.window.GameCanvas;
import garderix.window.Scene;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

/**
 * Show text at level end / beginning.
 */
public class TextDisplay extends Scene {
    private Scene oldScene;
    private int oldId;
    private Level level;
    private String[] lines;
    private String title;
    private BitmapFont font = Main.fontHighlight;
    private BitmapFont fontTitle = Main.fontTitles;
    /**
     * Static, so all displays share one bank.
     */
    private static SoundBank sounds = new SoundBank(new String[] {
        "menu_hit",
    });

    /**
     * Show only texts.
     */
    public TextDisplay(GameCanvas gc, LevelInfo levelInfo, String title, Scene oldScene, int oldId) {
        this(gc, levelInfo, title, oldScene, oldId, null);
    }
    
    /**
     * Show texts + current level (with animation).
     */
    public TextDisplay(GameCanvas gc, Scene oldScene, int oldId, Level lev) {
        this(gc, lev.getLevelInfo(), lev.getLevelName(), oldScene, oldId, lev);
    }
    
    private TextDisplay(GameCanvas gc, LevelInfo levelInfo, String title, Scene oldScene, int oldId, Level lev) {
        super(gc);
        this.oldScene = oldScene;
        this.oldId = oldId;
        this.level = lev;
        this.title = title;
        if (levelInfo == null) {
            // With no level info the display gives up straight away and puts the old scene back on
            // the canvas.
            gc.setScene(oldScene, oldId);
            lines = null;
        } else {
            this.lines = levelInfo.getInfoBlock(0); // get help text from block 0
            if (level != null) {
                // An early move sets the viewport before the first draw.
                level.move(0);
            }
        }
    }
    
    public void drawScene(Graphics2D g, int id, long time) {
        if (level != null) {
            level.move(0); // update the viewport
            level.paint(g); // show the level background
        }
        
        int w = getGameCanvas().getWidth();
        // Alpha 0xc0 of 0xff darkens the level while letting it show through.
        g.setColor(new Color(0xc0000000, true)); // shift (fade) level bg
        g.fillRect(0, 0, w, getGameCanvas().getHeight());
        
        // title
        fontTitle.drawString(g, (w - fontTitle.getTextWidth(title)) / 2, 10, title);
        
        // show text (if any)
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                font.drawString(g, (w - font.getTextWidth(lines[i])) / 2, i * font.getCharHeight() + 55, 
                        lines[i]);
            }
        }
    }
   
    public void keyEvent(int id, KeyEvent e) { // exit the display on "space" or "enter"
        // Only KEY_PRESSED events of Enter or Space count; releases and typed events are ignored.
        if (e.getID() == KeyEvent.KEY_PRESSED && (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE)) {
            sounds.play("menu_hit");
            oldScene.setCurrent(oldId);
        }
    }
}
