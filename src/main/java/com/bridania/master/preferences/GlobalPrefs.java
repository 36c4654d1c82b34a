package com.bridania.master.preferences;

/**
 * Festival-wide settings.
 */
public class GlobalPrefs extends ResourcePrefs {

    public GlobalPrefs() {
        super("global_prefs");
    }
}
