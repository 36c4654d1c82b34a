package com.bridania.master.preferences;

import android.content.Context;

import com.bridania.master.util.AppContext;

/**
 * The user signed in on this device.
 */
public class UserSession {

    /** The signed-in user's name, or null when nobody is signed in. */
    public String getCurrentUser() {
        return AppContext.context.getSharedPreferences("user_session", Context.MODE_PRIVATE)
                .getString("current_user", null);
    }
}
