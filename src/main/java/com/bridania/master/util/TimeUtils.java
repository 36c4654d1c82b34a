package com.bridania.master.util;

/**
 * Time helpers.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
