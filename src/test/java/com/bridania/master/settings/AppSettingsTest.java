/*
 * Robolectric tests of the settings layer. The first checks that GlobalPrefs returns resource
 * defaults until raw values are stored under the same key names in the "global_prefs" shared
 * preferences, and the stored values after that. The second checks that an AlertStore alert is
 * found only under its own event id, and only until it is deleted.
 */
package com.bridania.master.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bridania.master.R;
import com.bridania.master.model.Event;
import com.bridania.master.preferences.GlobalPrefs;
import com.bridania.master.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void storedSettingWinsOverResourceDefault() {
        // Before anything is stored, each getter returns its default from resources, for example 1
        // for the app id.
        GlobalPrefs prefs = AppSettings.getGlobalPrefs();
        assertFalse(prefs.isFlagEnabled(R.bool.GP_24_HOUR_TIME_ENABLED));
        assertEquals(1, prefs.getInt(R.integer.GP_APP_ID));
        assertEquals("bridania", prefs.getSetting(R.string.GP_DB_NAME_PREFIX_APP));
        assertEquals("http://127.0.0.1:8080", prefs.getBaseUrl());

        // The keys are the resource names GlobalPrefs looks up, and commit finishes the writes
        // before the assertions below run.
        AppContext.context.getSharedPreferences("global_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("GP_24_HOUR_TIME_ENABLED", true)
                .putInt("GP_APP_ID", 42)
                .putString("GP_DB_NAME_PREFIX_APP", "other")
                .putString("GP_BASE_URL", "http://127.0.0.1:9")
                .commit();
        // The prefs object was fetched before the write and still returns the stored values, so it
        // must read storage on each call rather than cache.
        assertTrue(prefs.isFlagEnabled(R.bool.GP_24_HOUR_TIME_ENABLED));
        assertEquals(42, prefs.getInt(R.integer.GP_APP_ID));
        assertEquals("other", prefs.getSetting(R.string.GP_DB_NAME_PREFIX_APP));
        assertEquals("http://127.0.0.1:9", prefs.getBaseUrl());
        // another file's settings are not this one's
        assertFalse(AppSettings.getAppPrefs().isTimeTbd());
    }

    @Test
    public void alertIsSetForItsEventOnlyUntilDeleted() {
        AlertStore alerts = AppSettings.getAlertStore();
        alerts.saveAlert(new Event.Alert(5, 1, 30));
        assertTrue(alerts.isAlertSet(5));
        assertFalse(alerts.isAlertSet(6));
        alerts.deleteAlert(5);
        assertFalse(alerts.isAlertSet(5));
    }
}
