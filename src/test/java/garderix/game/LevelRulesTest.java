/*
 * Drives the first built-in story level through its move, kill and paint steps on an off-screen
 * image and checks its rules: walls, key blocks, hit and kill cells, bonuses, jumpers, monsters,
 * shots, the rescue target and the exit. Before each test, setUp builds the level and lets it
 * settle for five frames. Each test then places the player by column and advances the clock
 * through step. Sprites.all counts only live sprites, so a picked bonus or a dead monster or shot
 * drops out of the counts.
 */
package garderix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import garderix.TestSupport;
import garderix.sprite.ImageSprite;
import garderix.sprite.Sprite;
import garderix.sprite.Sprites;
import garderix.sprite.TiledSprite;
import garderix.utils.LevelFactory;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the first story level, its sprites moved and painted frame by frame as Game does.
 */
public class LevelRulesTest {
    /**
     * A 640 by 480 off-screen image gives paint a surface without any window.
     */
    private final Graphics2D g = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB).createGraphics();
    private Level level;
    private Mask mask;
    private Player p;
    private long t = 1000;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        level = new Level(LevelFactory.BUILTIN, 1, 640, 480);
        mask = level.getMask();
        p = level.getPlayer();
        step(100);
    }

    /**
     * Runs one 20 ms frame for each started 20 ms, so 100 gives five frames and 30 gives two; the
     * clock is advanced before move, so every frame sees a later time.
     */
    private void step(int ms) {
        for (int i = 0; i < ms; i += 20) {
            level.move(t += 20);
            level.kill();
            level.paint(g);
        }
    }

    /**
     * Columns are 32 pixels wide here, so column 22 is x 704; y 400 is a height the player keeps
     * while walking, as the first test checks.
     */
    private void put(int column) {
        p.setPosition(column * 32, 400);
    }

    private <T> List<T> all(Class<T> type) {
        return Sprites.all(level, type);
    }

    @Test
    public void wallsKeyBlocksAndTheMapEdgeStopThePlayer() {
        assertEquals(MaskItem.MASK_WALL, mask.getItemType(-1, 5));
        assertEquals(MaskItem.MASK_WALL, mask.getItemType(50, 5));
        assertEquals(MaskItem.MASK_WALL, mask.getItemType(5, 15));
        p.setPosition(40, 400);
        p.setMove(-1);
        step(500);
        assertEquals(32, p.getX(), 0.01);
        assertEquals(400, p.getY(), 1);

        put(44);
        p.setMove(1);
        float max = 0;
        for (int i = 0; i < 100; i++) {
            step(20);
            max = Math.max(max, p.getX());
        }
        // The bound is the left edge of column 45 (1440) less 28, so x never passed 1412; the next
        // check shows the player still got within 40 pixels of that edge.
        assertTrue(max < 45 * 32 - 28 + 1);
        assertTrue(p.getX() > 45 * 32 - 40);
    }

    @Test
    public void hitCellsCostALifeThenProtectForThreeSeconds() {
        int life = p.getLife();
        put(22);
        step(100);
        // Five frames on column 22 take one life; staying there, the count is unchanged after 2.5
        // more seconds and down by two after 3.5.
        assertEquals(life - 1, p.getLife());
        step(2500);
        assertEquals(life - 1, p.getLife());
        step(1000);
        assertEquals(life - 2, p.getLife());
    }

    @Test
    public void killCellsKill() {
        put(42);
        step(100);
        assertTrue(p.dying);
        assertEquals(0, p.getLife());
        step(3000);
        assertTrue(p.isDead());
    }

    @Test
    public void bonusesAddToThePlayerAndDisappear() {
        int life = p.getLife();
        // Six live items at the start; after two frames on each of columns 6, 8 and 10, the player
        // has one more life, ammo 5 and 500 points, and three items are gone.
        assertEquals(6, all(Item.class).size());
        put(6);
        step(40);
        put(8);
        step(40);
        put(10);
        step(40);
        assertEquals(life + 1, p.getLife());
        assertEquals(5, p.getAmmo());
        assertEquals(500, p.getScore());
        assertEquals(3, all(Item.class).size());
    }

    @Test
    public void keyOpensTheKeyBlocksOnTheWayToTheExit() throws Exception {
        // The tile layer is read through a private field, so the drawn tiles can be checked beside
        // the mask.
        TiledSprite base = (TiledSprite) TestSupport.field(level, "base");
        assertEquals(MaskItem.MASK_KEY_BLOCK, mask.getItemType(45, 7));
        assertTrue(base.getCell(45, 7) != 0);
        put(43);
        step(40);
        for (int y = 1; y < 14; y++) {
            assertEquals(MaskItem.MASK_NONE, mask.getItemType(45, y));
            assertEquals(0, base.getCell(45, y));
        }
        p.setMove(1);
        step(1500);
        assertEquals(MaskItem.MASK_EXIT, level.getEnd());
    }

    @Test
    public void jumperThrowsThePlayerHigher() {
        // The jump flag stays set through both loops: first the peak over 1.2 s from the start
        // spot, then 1.6 s on column 24; heights count up from y 400, since y grows downward.
        p.setJump(true);
        float normal = 400;
        for (int i = 0; i < 60; i++) {
            step(20);
            normal = Math.min(normal, p.getY());
        }
        put(24);
        float high = 400;
        for (int i = 0; i < 80; i++) {
            step(20);
            high = Math.min(high, p.getY());
        }
        assertTrue(400 - high > (400 - normal) * 1.5f);
    }

    @Test
    public void monstersTurnAtTheirFenceAndJumpersJump() {
        List<Monster> monsters = all(Monster.class);
        // Sprites.all returns tree order, so the first monster is the walker and the second the
        // jumper.
        Monster walker = monsters.get(0);
        Monster jumper = monsters.get(1);
        float ground = jumper.getY();
        float min = walker.getX(), max = min, top = ground;
        boolean turned = false;
        for (int i = 0; i < 200; i++) {
            step(20);
            min = Math.min(min, walker.getX());
            max = Math.max(max, walker.getX());
            turned |= walker.getMove() == -1;
            top = Math.min(top, jumper.getY());
        }
        assertTrue(turned);
        // Over four seconds the walker stays above x 415 and below 613, that is columns 13 to 20
        // less 28; the jumper rises over 20 pixels and stays between x 991 and 1189.
        assertTrue(min > 13 * 32 - 1 && max < 20 * 32 - 28 + 1);
        assertTrue(top < ground - 20);
        assertTrue(jumper.getX() > 31 * 32 - 1 && jumper.getX() < 38 * 32 - 28 + 1);
    }

    @Test
    public void touchingAMonsterCostsALife() {
        int life = p.getLife();
        Monster walker = all(Monster.class).get(0);
        p.setPosition(walker.getX(), 400);
        step(40);
        assertEquals(life - 1, p.getLife());
    }

    @Test
    public void shotsKillMonsters() {
        Monster walker = all(Monster.class).get(0);
        put(13);
        p.addAmmo(1);
        p.setMove(1);
        // Moving right and stopping before any frame runs leaves the player standing at column 13
        // when it fires.
        p.setMove(0);
        p.setFiring(true);
        step(20);
        p.setFiring(false);
        assertEquals(0, p.getAmmo());
        step(1000);
        assertTrue(walker.dying);
        assertEquals(100, p.getScore());
        step(3000);
        assertTrue(walker.isDead());
        assertEquals(0, all(Shot.class).size());
    }

    @Test
    public void touchingTheTargetRescuesIt() {
        assertEquals(1, level.getTargetCount());
        put(40);
        step(100);
        assertEquals(1, level.getSavedCount());
        assertEquals(1000, p.getScore());
        assertTrue(all(Target.class).isEmpty());
        assertFalse(p.dying);
    }

    @Test
    public void aMonsterMadeFromGivenValuesWalksAndItsDeathDoesNotLoop() throws Exception {
        int[][] frames = new int[7][];
        float[] fps = new float[7];
        for (int i = 0; i < 7; i++) {
            frames[i] = new int[] { 0 };
            fps[i] = 5;
        }
        WalkerInfo info = new WalkerInfo("/garderix/res/mon/walker.png", 28, 28, frames, fps, 100,
                new float[] { 400, 80, 900, 300 }, 0, false, 1);
        Monster m = new Monster((Sprite) TestSupport.field(level, "base"), level, 16, 13, info);
        float x = m.getX();
        step(500);
        assertTrue(m.getX() != x);
        // A walking monster loops its animation; die switches it to one that does not loop.
        assertTrue(m.getAnimation().getLoop());
        m.die();
        assertFalse(m.getAnimation().getLoop());
    }

    @Test
    public void aHiddenSpriteHidesItsChildren() {
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        level.paint(g2);
        int before = img.getRGB(102, 102);
        Sprite group = new Sprite(level, 640, 480, 0, 0, 500);
        new ImageSprite(group, "/garderix/res/shot.png", 5, 5, 100, 100, 1);
        level.paint(g2);
        assertTrue(img.getRGB(102, 102) != before);
        group.setVisible(false);
        // Clearing first keeps the earlier shot pixels from surviving a repaint that does not
        // cover them.
        g2.clearRect(0, 0, 640, 480);
        level.paint(g2);
        assertEquals(before, img.getRGB(102, 102));
    }
}
