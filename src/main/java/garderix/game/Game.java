package garderix.game;

import garderix.Main;
import garderix.menu.MainMenu;
import garderix.score.Score;
import garderix.score.ScoreScene;
import garderix.utils.CodeGen;
import garderix.window.GameCanvas;
import garderix.window.GameWindow;
import garderix.window.Scene;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.io.IOException;

/**
 * The game scene: plays the levels of one family in turn. Scene ids: 0 play, 103 paint the frozen
 * game under a menu, 101 restart the level with its begin lives and score, 100 end the game.
 */
public class Game extends Scene {
    /** The running game, for the signs, which know no game. */
    private static Game current;

    private MainMenu mainMenu;
    private int familyId;
    private int levelId;
    private Level level;
    private String[] overlay = null;
    /** Time spent in the in-game menu, taken off the frame time. */
    private long timeShift = 0;
    private long blockTime = 0;

    /**
     * A new game of the family from its first level, with 5 lives and no score.
     */
    public Game(GameCanvas gc, MainMenu menu, int familyId) {
        this(gc, menu, new int[] { familyId, 1, -1, 0 });
    }

    /**
     * A game loaded by a level code.
     */
    public Game(GameCanvas gc, MainMenu menu, String code) {
        this(gc, menu, CodeGen.decode(code));
    }

    /**
     * @param state family, level, lives and score
     */
    private Game(GameCanvas gc, MainMenu menu, int[] state) {
        super(gc);
        mainMenu = menu;
        familyId = state[0];
        current = this;
        startLevel(state[1], state[2], state[3]);
    }

    /**
     * Builds the level and shows its intro, which hands over to play (id 0).
     */
    private void startLevel(int id, int life, int score) {
        levelId = id;
        overlay = null;
        try {
            level = new Level(familyId, id, gameCanvas.getWidth(), gameCanvas.getHeight());
        } catch (IOException e) {
            throw new RuntimeException("Chyba pri nacitani levelu " + id, e);
        }
        level.getPlayer().setBeginLife(life);
        level.getPlayer().setBeginScore(score);
        new TextDisplay(gameCanvas, this, 0, level).setCurrent(0);
    }

    private void endGame() {
        mainMenu.stopGame();
        int score = level.getPlayer().getScore();
        if (Score.isHighScore(score)) {
            new ScoreScene(gameCanvas, score, mainMenu, 0).setCurrent(0);
        } else {
            mainMenu.setCurrent(0);
        }
    }

    public void drawScene(Graphics2D g, int id, long time) {
        if (id == 0) {
            level.move(time - timeShift);
            level.kill();
        }
        level.paint(g);

        Player p = level.getPlayer();
        Main.fontCommon.drawString(g, 5, 5, "Skóre: " + p.getScore() + "  Životy: " + p.getLife()
                + "  Náboje: " + p.getAmmo() + "  Zachráněno: " + level.getSavedCount() + "/"
                + level.getTargetCount());
        if (overlay != null) {
            int h = Main.fontHighlight.getCharHeight();
            int w = gameCanvas.getWidth();
            int y = gameCanvas.getHeight() - (overlay.length + 1) * h;
            g.setColor(new Color(0xc0000000, true));
            g.fillRect(0, y - h / 2, w, (overlay.length + 1) * h);
            for (int i = 0; i < overlay.length; i++) {
                Main.fontHighlight.drawString(g, (w - Main.fontHighlight.getTextWidth(overlay[i])) / 2,
                        y + i * h, overlay[i]);
            }
        }

        if (id != 0) {
            return;
        }
        if (p.isDead()) {
            mainMenu.setCurrent(9);
        } else if (level.getEnd() == MaskItem.MASK_EXIT) {
            startLevel(levelId + 1, p.getLife(), p.getScore());
        } else if (level.getEnd() == MaskItem.MASK_WIN) {
            endGame();
        }
    }

    public void showScene(int id) {
        if (id == 101) {
            startLevel(levelId, level.getPlayer().getBeginLife(), level.getPlayer().getBeginScore());
        } else if (id == 100) {
            endGame();
        }
    }

    public void keyEvent(int id, KeyEvent e) {
        boolean pressed = e.getID() == KeyEvent.KEY_PRESSED;
        if (id != 0 || !pressed && e.getID() != KeyEvent.KEY_RELEASED) {
            return;
        }
        Player p = level.getPlayer();
        switch (e.getKeyCode()) {
        case KeyEvent.VK_LEFT:
            // releasing a key stops the player only if he walks its way
            if (pressed || p.getMove() < 0) p.setMove(pressed ? -1 : 0);
            break;
        case KeyEvent.VK_RIGHT:
            if (pressed || p.getMove() > 0) p.setMove(pressed ? 1 : 0);
            break;
        case KeyEvent.VK_UP:
            p.setJump(pressed);
            break;
        case KeyEvent.VK_SPACE:
            p.setFiring(pressed);
            break;
        case KeyEvent.VK_ESCAPE:
            if (pressed) {
                blockTime = GameWindow.currentTimeMillis();
                mainMenu.setCurrent(3);
            }
            break;
        }
    }

    /**
     * Resumes the game time after the in-game menu, without a jump.
     */
    public void unblockTime() {
        timeShift += GameWindow.currentTimeMillis() - blockTime;
    }

    /**
     * The code of the level being played: family, level, begin lives and begin score.
     */
    public String getActCode() {
        return CodeGen.encode(familyId, levelId, level.getPlayer().getBeginLife(),
                level.getPlayer().getBeginScore());
    }

    /**
     * Shows the text block of a sign over the game, or hides it for -1.
     */
    public static void setOverlayTextHelper(int textId) {
        current.overlay = textId == -1 ? null : current.level.getLevelInfo().getInfoBlock(textId);
    }
}
