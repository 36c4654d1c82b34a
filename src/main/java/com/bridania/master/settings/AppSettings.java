/*
 * Holds one shared instance of each settings class, built when the class loads and handed out by
 * static getters, and keeps the map legend flag in its own app_settings file.
 */
package com.bridania.master.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridania.master.preferences.AppPrefs;
import com.bridania.master.preferences.GcmPrefs;
import com.bridania.master.preferences.GlobalPrefs;
import com.bridania.master.preferences.UserSession;
import com.bridania.master.util.AppContext;

/**
 * Entry point to the app's settings.
 */
public final class AppSettings {

    /**
     * Constructing these reads no context, so this class can load before AppContext.context is
     * set; their method calls need it.
     */
    private static final AppSettings instance = new AppSettings();
    private static final GlobalPrefs globalPrefs = new GlobalPrefs();
    private static final AppPrefs appPrefs = new AppPrefs();
    private static final GcmPrefs gcmPrefs = new GcmPrefs();
    private static final UserSession userSession = new UserSession();
    private static final AlertStore alertStore = new AlertStore();

    private static final String KEY_LEGEND_ENABLED = "legend_enabled";

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public static GlobalPrefs getGlobalPrefs() {
        return globalPrefs;
    }

    public static AppPrefs getAppPrefs() {
        return appPrefs;
    }

    public static GcmPrefs getGcmPrefs() {
        return gcmPrefs;
    }

    public static UserSession getUserSession() {
        return userSession;
    }

    public static AlertStore getAlertStore() {
        return alertStore;
    }

    private static SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** The map legend shows until the user dismisses it. */
    public boolean isLegendEnabled() {
        // True until resetLegend stores false; nothing here sets it back.
        return prefs().getBoolean(KEY_LEGEND_ENABLED, true);
    }

    public void resetLegend() {
        // After this, isLegendEnabled returns false on every later call.
        prefs().edit().putBoolean(KEY_LEGEND_ENABLED, false).apply();
    }
}
