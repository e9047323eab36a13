/*
 * Stand-in for the module player library that no registry serves (see README, stubs/).
 */
package com.vwp.sound.mod.modplay.player;

/**
 * Thrown when the player cannot be set up.
 */
public class PlayerException extends Exception {
    public PlayerException(String message) {
        super(message);
    }
}
