/*
 * Checks the static high-score table: ten rows, kept sorted with ties below earlier entries,
 * written to a file in the user's home and read back when a new Score is built. For each test,
 * setUp points user.home at a fresh temporary directory, so the test starts from a new file.
 */
package garderix.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class ScoreTest {
    private File file;

    @Before
    public void setUp() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        // Redirecting user.home isolates the test; new Score() then creates .garderix there, as
        // the first test checks.
        System.setProperty("user.home", home.getPath());
        file = new File(home, ".garderix");
        new Score();
    }

    /**
     * Flattens all rows into one string so a whole table can be compared before and after.
     */
    private String table() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < Score.MAX_ENTRIES; i++) {
            s.append(Score.getScoreAt(i).getName()).append(' ').append(Score.getScoreAt(i).getScore()).append(';');
        }
        return s.toString();
    }

    @Test
    public void freshFileHoldsTenEmptyRows() {
        assertTrue(file.exists());
        for (int i = 0; i < Score.MAX_ENTRIES; i++) {
            assertEquals("<prázdné>", Score.getScoreAt(i).getName());
            assertEquals(0, Score.getScoreAt(i).getScore());
        }
        // A score must beat the lowest row strictly: 0 ties the empty rows and is refused.
        assertFalse(Score.isHighScore(0));
        assertTrue(Score.isHighScore(1));
    }

    @Test
    public void entriesStayOrderedAndPersist() {
        Score.submitScore("A", 300);
        Score.submitScore("B", 500);
        Score.submitScore("C", 300); // a tie goes below the earlier entry
        assertEquals("B", Score.getScoreAt(0).getName());
        assertEquals("A", Score.getScoreAt(1).getName());
        assertEquals("C", Score.getScoreAt(2).getName());
        for (int i = 0; i < 7; i++) Score.submitScore("D" + i, 1000 + i);
        assertEquals("D6", Score.getScoreAt(0).getName());
        assertEquals("C", Score.getScoreAt(9).getName());
        // With all ten rows full and C last at 300, an equal score is refused and leaves the table
        // unchanged.
        assertFalse(Score.isHighScore(300));
        String before = table();
        Score.submitScore("E", 300);
        assertEquals(before, table());
        Score.submitScore("F", 400); // the last entry drops out
        assertEquals("F", Score.getScoreAt(8).getName());
        assertEquals("A", Score.getScoreAt(9).getName());
        before = table();
        // Building a new Score reloads the file and gives the same table.
        new Score();
        assertEquals(before, table());
    }

    @Test
    public void unreadableFileStartsAfresh() throws Exception {
        Score.submitScore("A", 300);
        // Three bytes that hold no table make the next load start from ten empty rows.
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        new Score();
        assertEquals("<prázdné>", Score.getScoreAt(0).getName());
    }
}
