package com.bridania.master.settings;

import com.bridania.master.preferences.GlobalPrefs;

/**
 * Entry point to the app's settings.
 */
public final class AppSettings {

    private static final GlobalPrefs globalPrefs = new GlobalPrefs();

    private AppSettings() {
    }

    public static GlobalPrefs getGlobalPrefs() {
        return globalPrefs;
    }
}
