/*
 * Stand-in for the module player library that no registry serves (see README, stubs/).
 */
package com.vwp.sound.mod.modplay;

/**
 * The loaded song, as the player reports it.
 */
public class Module {
    private final String name;

    Module(String name) {
        this.name = name;
    }

    /** The title stored in the module. */
    public String getName() {
        return name;
    }
}
