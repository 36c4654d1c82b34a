package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/*
 * Stand-in for the push message service of the Google Play services library, which cannot be had
 * here: each push message arrives as a start of the service, and its sender and extras go to
 * onMessageReceived, off the main thread.
 */
public abstract class GcmListenerService extends Service {

    /** Handles one message from the sender. */
    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                onMessageReceived(intent.getStringExtra("from"), intent.getExtras() == null ? new Bundle() : intent.getExtras());
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
