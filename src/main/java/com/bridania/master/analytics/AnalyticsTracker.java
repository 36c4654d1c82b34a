package com.bridania.master.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records what the user does. There is no analytics service here, so each record goes to the log.
 */
public final class AnalyticsTracker {

    private static final String TAG = "Analytics";

    private AnalyticsTracker() {
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        Log.i(TAG, "event " + category + " / " + action + " / " + label);
    }

    public static void trackEventValue(Context context, String category, String action, String label, long value) {
        Log.i(TAG, "event " + category + " / " + action + " / " + label + " = " + value);
    }

    public static void trackScreen(Context context, String screen, String name) {
        Log.i(TAG, "screen " + screen + " / " + name);
    }
}
