/*
 * Obtains a GCM token on the service's worker thread, stores it in the GCM prefs, and then starts
 * server registration through PushRegistrar.
 */
package com.bridania.master.push.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.bridania.master.settings.AppSettings;
import com.bridania.master.preferences.GcmPrefs;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    public static final String serviceName = RegistrationIntentService.class.getSimpleName();
    public RegistrationIntentService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);

            // If this throws, the previously stored token stays in place.
            String token = instanceID.getToken(GcmPrefs.getSenderId(), "GCM");
            AppSettings.getGcmPrefs().setToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when fetching the token failed, in which case registration uses whatever
        // getValidToken returns, possibly an empty string.
        PushRegistrar.registerInBackground();
    }

}
