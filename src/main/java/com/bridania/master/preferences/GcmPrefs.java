package com.bridania.master.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.bridania.master.R;
import com.bridania.master.util.AppContext;

/**
 * The push token and the app version it was issued for.
 */
public class GcmPrefs {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_APP_VERSION = "app_version";

    private static SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences("gcm_prefs", Context.MODE_PRIVATE);
    }

    public static String getSenderId() {
        return AppContext.context.getString(R.string.GCM_SENDER_ID);
    }

    /** Stores the token with the version code of the app that got it. */
    public void setToken(String token) throws PackageManager.NameNotFoundException {
        final int version = AppContext.context.getPackageManager()
                .getPackageInfo(AppContext.context.getPackageName(), 0).versionCode;
        prefs().edit().putString(KEY_TOKEN, token).putInt(KEY_APP_VERSION, version).apply();
    }

    /** The stored token, empty when none. */
    public String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    /** The version code stored with the token, -1 when none. */
    public int getAppVersion() {
        return prefs().getInt(KEY_APP_VERSION, -1);
    }
}
