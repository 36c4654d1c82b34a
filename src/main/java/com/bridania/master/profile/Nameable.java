package com.bridania.master.profile;

/**
 * Anything that a profile screen can show by name.
 */
public interface Nameable {
    String getName();
}
