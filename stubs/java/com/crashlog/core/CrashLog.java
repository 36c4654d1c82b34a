package com.crashlog.core;

import android.util.Log;

/**
 * Stand-in for the crash reporting library: breadcrumbs go to the log, as there is no crash
 * reporting service here.
 */
public final class CrashLog {

    private CrashLog() {
    }

    public static void log(String message) {
        Log.i("CrashLog", message);
    }
}
