/*
 * Deals song names, one per line of a text stream, in random order without repeats. Each call to
 * next draws from the songs not yet dealt in this round, and refills the pool from all songs once
 * it is empty.
 */
package garderix.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

public class Playlist {
  private String[] songs;

  private Vector current = new Vector();
  private Random random = new Random(System.currentTimeMillis());

  public Playlist(InputStream is) throws IOException {
    songs = openPlaylist(is);
  }
  
  public Playlist(String s) throws IOException {
    songs = openPlaylist(getClass().getResourceAsStream(s));
  }
    
  private String[] openPlaylist(InputStream is) throws IOException {
    BufferedReader r = new BufferedReader(new InputStreamReader(is));
    
    Vector v = new Vector();
    
    String line;
    
    while ((line = r.readLine()) != null) {
      v.add(line);
    }
    r.close();
    
    String[] songs = new String[v.size()];
    
    for (int i = 0; i < v.size(); i++) {
      songs[i] = (String)v.elementAt(i);
    }

    return songs;
  }
  
  private void reset() {
    current.clear();
    
    for (int i = 0; i < songs.length; i++) {
      current.add(songs[i]);
    }
  }
  
  /**
   * With an empty playlist, the refill leaves the pool empty and nextInt(0) throws
   * IllegalArgumentException. Duplicate lines stay separate entries because removeElement removes
   * only one.
   */
  public String next() {
    if (current.size() == 0) reset();
    
    String result = (String)current.elementAt(random.nextInt(current.size()));
    current.removeElement(result);
    
    return result;
  }
}
