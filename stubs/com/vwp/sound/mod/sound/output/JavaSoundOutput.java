/*
 * Stand-in for the module player library that no registry serves (see README, stubs/).
 */
package com.vwp.sound.mod.sound.output;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Output to a Java Sound line.
 */
public class JavaSoundOutput implements Output {
    private final SoundDataFormat format;
    private final int bufferMillis;
    private SourceDataLine line;

    /**
     * @param format format of the sound
     * @param bufferMillis length of the line's buffer in milliseconds
     */
    public JavaSoundOutput(SoundDataFormat format, int bufferMillis) {
        this.format = format;
        this.bufferMillis = bufferMillis;
    }

    public boolean open() {
        AudioFormat af = new AudioFormat(format.getRate(), format.getBits(), format.getChannels(), true, false);
        try {
            line = AudioSystem.getSourceDataLine(af);
            line.open(af, af.getFrameSize() * (int) (af.getFrameRate() * bufferMillis / 1000));
            line.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public SoundDataFormat getFormat() {
        return format;
    }

    public void write(byte[] data, int length) {
        line.write(data, 0, length);
    }

    public void close() {
        line.close();
    }
}
