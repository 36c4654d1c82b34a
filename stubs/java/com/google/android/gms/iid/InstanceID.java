package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/*
 * Stand-in for the instance id of the Google Play services library, which cannot be had here: it
 * gives this installation an id of its own, made on the device, and issues tokens from it.
 */
public final class InstanceID {

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    /** The instance id of the app on this device. */
    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** A token for the sender and scope, the same until the app is installed again. */
    public String getToken(String senderId, String scope) {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return senderId + ":" + scope + ":" + id;
    }
}
