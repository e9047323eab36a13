package garderix.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
 * Manages the sounds catched as Clips
 */
public class SoundBank {
    /**
     * The resource folder, all sounds are relative from that
     */
    public static String SOUND_RESOURCE_PATH = "/garderix/res/sound/";
    /**
     * The table of sounds
     */
    private Hashtable sounds = new Hashtable();
    /**
     * A boolean value true, if Clips has raised a error
     */
    private boolean disable = false;

    /**
     * Creates a SoundBank and loads the given sounds.
     * @param soundsFiles An array of all sounds it have to open.
     */
    public SoundBank (String[] soundsFiles)
    {
        // A null array yields an empty bank rather than an error.
        if (soundsFiles != null) {
            for (int i = 0; i < soundsFiles.length; i++)
                addSound(soundsFiles[i]);
        }
    }

    /**
     * Let you load a .au file and creates a Clip of that sound
     * @param name The name of the .au sound, relative to SOUND_RESOURCE_PATH. Must be without leading /
     * @return A Clip instance with that sound, or null if it could not be loaded
     */
    public Clip addSound (String name)
    {
        // Any exception while loading disables playback for the whole bank, not only for this
        // sound. The flag is never cleared.
        try {
            int bufLen = 5000;
            InputStream is = this.getClass().getResourceAsStream(SOUND_RESOURCE_PATH+name+".au");
            // A missing resource returns null without disabling the bank.
            if (is == null)
                return null;
            byte[] b = new byte[bufLen];
            byte[] helper = new byte[b.length];
            int pos = 0;

            // Reads the whole stream into memory so the Clip can be opened from a byte array.
            while (true) {
                int read = is.read(helper);
                if (read == -1)
                    break;

                // One doubling is always enough, because read is at most 5000 and b is at least
                // 5000 long. For example, pos 4000 plus read 3000 reaches 7000, so b grows from
                // 5000 to 10000.
                if (pos+read >= b.length) {
                    byte[] longer = new byte[b.length*2];
                    System.arraycopy(b,0,longer,0,b.length);
                    b = longer;
                }

                System.arraycopy(helper,0,b,pos,read);
                pos += read;
            }
            is.close();

            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            AudioInputStream ais = AudioSystem.getAudioInputStream(bis);
            Clip c = (Clip)AudioSystem.getLine(new DataLine.Info(Clip.class, ais.getFormat()));
            c.open(ais);

            sounds.put(name, c);
            return c;
        }
        catch (Exception e) {
            disable = true;     // On Errors disable sounds
            return null;
        }
    }

    /**
     * Returns the asked Clip
     * @param name The name of the Clip to get, relative from SOUND_RESOURCE_PATH
     * @return A Clip instance
     */
    public Clip getSound (String name)
    {
        // Once disabled, every lookup returns null, even for sounds that loaded.
        if (disable)
            return null;
        return (Clip)sounds.get(name);
    }

    /**
     * Plays a sound
     * @param name The name of the .au file, relative to SOUND_RESOURCE_PATH. Must be without leading /
     */
    public void play (String name)
    {
        if (disable)
            return;
        Clip c = getSound(name);
        if (c == null)
            return;
        // Stopping, flushing and rewinding first lets play restart a Clip that is still running
        // from its first frame.
        c.stop();
        c.flush();
        c.setFramePosition(0);
        c.start();
    }

    /**
     * Stops a sound
     * @param name The sound to stop
     */
    public void stop (String name)
    {
        if (disable)
            return;
        Clip c = getSound(name);
        if (c == null)
            return;
        c.stop();
        // Rewinds so that the next play or start begins at the start.
        c.setFramePosition(0);
    }
}
