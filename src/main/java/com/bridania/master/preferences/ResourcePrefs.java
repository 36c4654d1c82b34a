package com.bridania.master.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.bridania.master.util.AppContext;

/**
 * Settings read by resource id: a value stored in the preferences file under the resource's entry
 * name wins, else the resource's own value is the default.
 */
abstract class ResourcePrefs {

    private final String fileName;

    ResourcePrefs(String fileName) {
        this.fileName = fileName;
    }

    protected final SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    protected final Resources resources() {
        return AppContext.context.getResources();
    }

    /** The preferences key of a setting: its resource's entry name. */
    protected final String key(int resId) {
        return resources().getResourceEntryName(resId);
    }

    public boolean isFlagEnabled(int resId) {
        return prefs().getBoolean(key(resId), resources().getBoolean(resId));
    }

    public int getInt(int resId) {
        return prefs().getInt(key(resId), resources().getInteger(resId));
    }

    public String getSetting(int resId) {
        return prefs().getString(key(resId), resources().getString(resId));
    }

    protected final void putFlag(int resId, boolean value) {
        prefs().edit().putBoolean(key(resId), value).apply();
    }
}
