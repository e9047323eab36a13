/*
 * Loads walker descriptions once, when the class is initialised, and hands them out through the
 * static create methods: the player and the target each use a fixed file, and monsters use the
 * entries of list.txt by index.
 */
package garderix.game;

import garderix.sprite.Sprite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class MonsterFactory {
    public static final String PATH = "/garderix/res/mon/";
    private Vector mon = new Vector();
    private static MonsterFactory instance = null;
    private WalkerInfo playerInfo;
    private WalkerInfo targetInfo;
    
    static {
        // Eager singleton; load errors are only printed, so a failed load leaves the lists partly
        // filled.
        instance = new MonsterFactory();
    }

    private MonsterFactory() {
        try {
            loadInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void loadInfo() throws IOException {
        InputStream stream = getClass().getResourceAsStream(PATH + "list.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line;
        // The two fixed files are read first, so if either throws, list.txt is never read and the
        // monster list stays empty.
        playerInfo = new WalkerInfo(PATH + "!player.txt");
        targetInfo = new WalkerInfo(PATH + "!target.txt");
        while ((line = reader.readLine()) != null) {
            // Each line of list.txt is a file name under PATH, and its position in the list
            // becomes the monster id.
            mon.add(new WalkerInfo(PATH + line));
        }
        reader.close();
    }
    
    public static Monster createMonster(Sprite spr, Level level, int x, int y, int id) {
        // elementAt throws for an id outside 0..getMonstersCount()-1.
        WalkerInfo info = (WalkerInfo) instance.mon.elementAt(id);
        return new Monster(spr, level, x, y, info);
    }

    public static Player createPlayer(Sprite spr, Level level, int x, int y) {
        return new Player(spr, level, x, y, instance.playerInfo);
    }

    public static Target createTarget(Sprite spr, Level level, int x, int y) {
        return new Target(spr, level, x, y, instance.targetInfo);
    }
    
    public static WalkerInfo getMonsterInfo(int id) {
        return (WalkerInfo) instance.mon.elementAt(id);
    }
    
    public static int getMonstersCount() {
        return instance.mon.size();
    }
}
