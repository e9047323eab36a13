/*
 * Stand-in for the module player library that no registry serves (see README, stubs/).
 */
package com.vwp.sound.mod.modplay.loader;

/**
 * Thrown when a song cannot be read as a module.
 */
public class InvalidFormatException extends Exception {
    public InvalidFormatException(String message) {
        super(message);
    }
}
