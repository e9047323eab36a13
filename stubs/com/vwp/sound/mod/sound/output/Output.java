/*
 * Stand-in for the module player library that no registry serves (see README, stubs/).
 */
package com.vwp.sound.mod.sound.output;

/**
 * Where the player sends the rendered sound.
 */
public interface Output {
    /** Opens the device; false when it cannot be opened. */
    boolean open();

    SoundDataFormat getFormat();

    /** Writes PCM bytes in the output's format, blocking while the device is busy. */
    void write(byte[] data, int length);

    void close();
}
