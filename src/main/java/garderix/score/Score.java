/*
 * Keeps a persistent top-ten table of ScoreEntry objects, highest score first, serialized one
 * after another to ".garderix" in the user's home directory. The constructor registers itself as
 * the shared instance behind the static methods, so a Score must be created before they are
 * called. Submitting a score finds its rank, shifts the lower entries down while dropping the last
 * one, and rewrites the file.
 */
package garderix.score;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Score {
    private static Score instance = null;
    
    public static final int MAX_ENTRIES = 10;
    private File scoreFile;
    private ScoreEntry[] entries = new ScoreEntry[MAX_ENTRIES];
    
    public Score() {
        instance = this;
        this.scoreFile = new File(System.getProperty("user.home", ""), ".garderix").getAbsoluteFile();
        this.loadScore();
    }
    
    private void loadScore() {
        try {
            FileInputStream fis = new FileInputStream(this.scoreFile);
            try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                for(int i=0; i<this.entries.length; i++)
                    this.entries[i] = (ScoreEntry)ois.readObject();
            } finally {
                fis.close();
            }
        } catch(Exception e) {
            for(int i=0; i<this.entries.length; i++)
                this.entries[i] = new ScoreEntry("<prázdné>", 0);
            this.saveScore();
        }
    }
    
    private void saveScore() {
        try {
            FileOutputStream fos = new FileOutputStream(this.scoreFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            for(int i=0; i<this.entries.length; i++)
                oos.writeObject(this.entries[i]);
            oos.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private boolean _isHighScore(int score) {
        return this.findPos(score) != -1;
    }
    
    private int findPos(int score) {
        for(int i=0; i<this.entries.length; i++) {
            // Ties rank below existing entries: in [50, 40, 30, ...] a score of 40 gets position
            // 2, and with an all-zero table a score of 0 is not a high score.
            if(score > this.entries[i].getScore()) return i;
        }
        return -1;
    }
    
    private void insertAt(int id, ScoreEntry e) {
        // Shifts entries from the end down by one, overwriting the last entry; inserting at the
        // last index just replaces it.
        if(id != this.entries.length - 1)
            for(int i=this.entries.length - 2; i>=id; i--)
                this.entries[i+1] = this.entries[i];
        this.entries[id] = e;
    }
    
    private void _submitScore(String name, int score) {
        int pos = this.findPos(score);
        if(pos == -1) return;
        this.insertAt(pos, new ScoreEntry(name, score));
        this.saveScore();
    }
    
    public static void submitScore(String name, int score) {
        instance._submitScore(name, score);
    }
    
    public static boolean isHighScore(int score) {
        return instance._isHighScore(score);
    }
    
    public static ScoreEntry getScoreAt(int pos) {
        // Out-of-range positions give null instead of throwing.
        if(pos >= MAX_ENTRIES || pos < 0) return null;
        return instance.entries[pos];
    }
}
