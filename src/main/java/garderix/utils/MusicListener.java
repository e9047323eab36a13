package garderix.utils;

/**
 * musicEndNotify is called on the playback thread started by play().
 */
public interface MusicListener {
  /** Zavola se pri dohrani skladby a preda referenci na prehravac hudby */
  public void musicEndNotify(Music m);
}
