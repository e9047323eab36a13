package garderix.score;

import java.io.Serializable;

/**
 * One row of the score table: a player's name and score.
 */
public class ScoreEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int score;

    public ScoreEntry(String name, int score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return this.name;
    }

    public int getScore() {
        return this.score;
    }
}
