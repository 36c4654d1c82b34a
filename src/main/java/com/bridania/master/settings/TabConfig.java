package com.bridania.master.settings;

/**
 * The tabs a profile screen can show.
 */
public final class TabConfig {

    public enum TabType {
        SCHEDULE, ABOUT
    }

    private TabConfig() {
    }
}
