package garderix.game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Texts of a level, read from its .txt file (UTF-8): the first line is the level name, the rest
 * are text blocks separated by empty lines. Block 0 is the help shown at the level's start, block
 * n the text of the sign with param n.
 */
public class LevelInfo {
    private String name;
    private Vector blocks = new Vector();

    public LevelInfo(InputStream is) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        name = r.readLine();
        Vector block = new Vector();
        String line;
        while ((line = r.readLine()) != null) {
            if (line.trim().length() > 0) {
                block.add(line);
            } else if (!block.isEmpty()) {
                blocks.add(block.toArray(new String[block.size()]));
                block.clear();
            }
        }
        if (!block.isEmpty()) {
            blocks.add(block.toArray(new String[block.size()]));
        }
        r.close();
    }

    public String getName() {
        return name;
    }

    public String[] getInfoBlock(int id) {
        return (String[]) blocks.elementAt(id);
    }
}
