/*
 * Stand-in for the module player library that no registry serves (see README, stubs/).
 * Reading and mixing the module is handed on to javamod (de.quippy:javamod); this class renders
 * the song piece by piece into an Output. Its methods are synchronized, since the game loads and
 * stops songs on the AWT thread while a thread of its own plays them.
 */
package com.vwp.sound.mod.modplay;

import com.vwp.sound.mod.sound.output.Output;
import com.vwp.sound.mod.sound.output.SoundDataFormat;

import de.quippy.javamod.multimedia.mod.loader.ModuleFactory;
import de.quippy.javamod.multimedia.mod.mixer.BasicModMixer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Player {
    /** Sound frames rendered by one call of play(): 1/20 s at 22050 Hz. */
    private static final int PIECE = 1024;

    static {
        try {
            // the tracker format registers itself with the factory when its class is loaded
            Class.forName("de.quippy.javamod.multimedia.mod.loader.tracker.ProTrackerMod");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Output output;
    private de.quippy.javamod.multimedia.mod.loader.Module song;
    private BasicModMixer mixer;
    private Module module;
    private final int[] left = new int[PIECE];
    private final int[] right = new int[PIECE];
    private byte[] buffer;

    /**
     * Opens the output. The flag is accepted for the callers' sake; this player has one mode.
     *
     * @return false when the output cannot be opened
     */
    public synchronized boolean init(Output out, boolean flag) {
        output = out;
        SoundDataFormat f = out.getFormat();
        buffer = new byte[PIECE * f.getChannels() * f.getBits() / 8];
        return out.open();
    }

    /**
     * Reads a module; the name's extension tells its format.
     *
     * @return false when the data is no module the player knows
     */
    public synchronized boolean load(InputStream in, String name) throws IOException {
        File tmp = File.createTempFile("song", name.substring(name.lastIndexOf('.')));
        try {
            OutputStream os = new FileOutputStream(tmp);
            try {
                in.transferTo(os);
            } finally {
                os.close();
            }
            song = ModuleFactory.getInstance(tmp);
        } catch (IOException e) {
            song = null;
        } finally {
            tmp.delete();
        }
        if (song == null) {
            mixer = null;
            return false;
        }
        module = new Module(song.getSongName().trim());
        setPosition(0);
        return true;
    }

    /**
     * Renders the next piece of the song and writes it to the output.
     *
     * @return false when the song has ended (or none is loaded)
     */
    public synchronized boolean play() {
        if (mixer == null) {
            return false;
        }
        int frames = mixer.mixIntoBuffer(left, right, PIECE);
        if (frames < 0) {
            return false;
        }
        SoundDataFormat f = output.getFormat();
        int bytes = f.getBits() / 8;
        int pos = 0;
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < f.getChannels(); c++) {
                int s = f.getChannels() == 1 ? (left[i] + right[i]) / 2 : (c == 0 ? left[i] : right[i]);
                // the mixer gives 24-bit samples
                s = Math.max(-0x800000, Math.min(0x7FFFFF, s)) >> (24 - f.getBits());
                for (int b = 0; b < bytes; b++) {
                    buffer[pos++] = (byte) (s >> (8 * b));
                }
            }
        }
        output.write(buffer, pos);
        return true;
    }

    /**
     * Moves to the given position of the song's order list (0 is the start).
     */
    public synchronized void setPosition(int position) {
        if (song == null) {
            return;
        }
        mixer = song.getModMixer(output.getFormat().getRate(), 0, 0);
        mixer.initializeMixer();
        while ((mixer.getCurrentPatternPosition() >> 16) < position
                && mixer.mixIntoBuffer(left, right, PIECE) != -1) {
        }
    }

    public synchronized void close() {
        output.close();
    }

    public Module getModule() {
        return module;
    }
}
