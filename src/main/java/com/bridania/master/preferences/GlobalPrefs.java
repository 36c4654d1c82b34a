/*
 * Reads and writes festival-wide settings from the global_prefs file, each falling back to its
 * resource value through ResourcePrefs, plus a device id that is generated once and stored.
 */
package com.bridania.master.preferences;

import com.bridania.master.R;

import java.util.UUID;

/**
 * Festival-wide settings.
 */
public class GlobalPrefs extends ResourcePrefs {

    private static final String KEY_UDID = "udid";

    public GlobalPrefs() {
        super("global_prefs");
    }

    public boolean isPushEnabled() {
        return isFlagEnabled(R.bool.GP_PUSH_ENABLED);
    }

    /** The festival edition the app shows. */
    public int getEventId() {
        return getInt(R.integer.GP_EVENT_ID);
    }

    /**
     * Writes under the resource's entry name, the key getInt reads first, so the stored id
     * replaces the resource default from then on.
     */
    public void setEventId(int eventId) {
        prefs().edit().putInt(key(R.integer.GP_EVENT_ID), eventId).apply();
    }

    /** This device's id, made on first use and kept. */
    public String getUdid() {
        // A null default marks the first call: a random UUID is then stored and returned by every
        // later call.
        String udid = prefs().getString(KEY_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }

    public String getBaseUrl() {
        return getSetting(R.string.GP_BASE_URL);
    }

    public boolean isPushDeviceRegistrationNeeded() {
        return isFlagEnabled(R.bool.GP_PUSH_DEVICE_REGISTRATION_NEEDED);
    }

    public void setPushDeviceRegistrationNeeded(boolean needed) {
        putFlag(R.bool.GP_PUSH_DEVICE_REGISTRATION_NEEDED, needed);
    }
}
