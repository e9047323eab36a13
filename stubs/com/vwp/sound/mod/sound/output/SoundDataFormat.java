/*
 * Stand-in for the module player library that no registry serves (see README, stubs/).
 */
package com.vwp.sound.mod.sound.output;

/**
 * Format of the rendered sound: signed little-endian PCM.
 */
public class SoundDataFormat {
    private final int bits;
    private final int rate;
    private final int channels;

    public SoundDataFormat(int bits, int rate, int channels) {
        this.bits = bits;
        this.rate = rate;
        this.channels = channels;
    }

    public int getBits() {
        return bits;
    }

    public int getRate() {
        return rate;
    }

    public int getChannels() {
        return channels;
    }
}
