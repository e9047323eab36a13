package garderix.utils;

import com.vwp.sound.mod.modplay.Player;
import com.vwp.sound.mod.modplay.loader.InvalidFormatException;
import com.vwp.sound.mod.modplay.player.PlayerException;
import com.vwp.sound.mod.sound.output.JavaSoundOutput;
import com.vwp.sound.mod.sound.output.Output;
import com.vwp.sound.mod.sound.output.SoundDataFormat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays module songs on its own thread. When a song ends, the listener is notified. The default
 * listener is this object, which moves on to a random next song.
 */
public class Music implements Runnable, MusicListener {
  private Player p;
  private Playlist playlist = null;
  private boolean loaded = false;
  
  private volatile boolean running = false;
  private volatile boolean paused = false;
  private Thread thread = null;
  private MusicListener listener = null;
  
  public static String MUSIC_RESOURCE_PATH = "/garderix/res/music/";
  
  
  public Music() throws PlayerException, IOException {
    this(null);
  }
  
  public Music(MusicListener li) throws PlayerException, IOException {
    setListener(li);
    
    createPlayer();
    
    playlist = new Playlist(MUSIC_RESOURCE_PATH + "list.txt");
  }
  
  private void createPlayer() throws PlayerException {
    p = new Player();
  
    SoundDataFormat sdf = new SoundDataFormat(16, 22050, 2);
    Output out = new JavaSoundOutput(sdf, 600);

    if (!p.init(out, true)) {
      throw new PlayerException("Unable to initialize player");
    }
  }
  
  public void loadSong(String s) throws IOException, InvalidFormatException {
    // Loading a song stops the current one first.
    stop();
    
    s = MUSIC_RESOURCE_PATH + s;
    
    InputStream i = getClass().getResourceAsStream(s);
    
    if (i == null) {
      throw new NullPointerException("Unable to find file");
    }
    
    if (!p.load(i, s)) {
      throw new InvalidFormatException("Unable to load module " + s);
    }
    
    loaded = true;
    
    System.out.println("Právě hraje: " + p.getModule().getName());
  }
  
  public void play() {
    if (!running) {
      thread = new Thread(this);
      thread.setPriority(Thread.MAX_PRIORITY);
      running = true;
      thread.start();
    }
  }
  
  public void stop() {
    if (running) {
      running = false;
      
      // Waits until the playback thread has written its last piece and ended. That thread itself
      // stops its song when the song ends.
      try {
        if (thread != Thread.currentThread()) thread.join();
      } catch (Exception e) { }
      
      p.setPosition(0);
    }
  }
  
  public void close() {
    stop();
    
    try {
      p.close();
    } catch (Exception e) { }
  }
  
  public boolean isPlaying() {
    return running;
  }
  
  public void setPaused(boolean pa) {
    paused = pa;
  }
  
  public void setListener(MusicListener listener) {
    // A null listener means auto-advance. getListener reports that case as null.
    if (listener == null) {
      this.listener = this;
    } else {
      this.listener = listener;
    }
  }
  
  public boolean getPaused() {
    return paused;
  }
  
  public MusicListener getListener() {
    return listener == this ? null : listener;
  }
  
  public void run() {
    if (!loaded) return;
  
    for (;;) {
      try {
        // The loop ends when running is cleared, or when playback is not paused and play() returns
        // false. While paused it only yields. An exception is printed and ends the playback.
        if (!running || !paused && !p.play()) {
          break;
        }
          
        Thread.yield();
      } catch(Exception e) {
        e.printStackTrace();
        running = false;
      }
    }
    
    // Only a song that ended by itself notifies the listener, after it is stopped (so play() starts
    // it again from the beginning). After stop() running is false and nothing is sent.
    if (listener != null && running) {
      stop();
      listener.musicEndNotify(this);
    }
  }
  
  public void next() {
    try {
      stop();
      loadSong(playlist.next());
      play();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void musicEndNotify(Music m) {
    m.next();
  }
}
