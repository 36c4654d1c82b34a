/*
 * Registers a push device with the server: createPushDevice sends the JSON body through post on a
 * new thread and then, on the main looper, calls onSuccess or onFailure depending on whether the
 * server answered with a 2xx status.
 */
package com.bridania.master.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridania.master.settings.AppSettings;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The push device calls of the festival API for signed-in users.
 */
public final class PushApi {

    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    private PushApi() {
    }

    /** Registers this device's push device; the callback runs on the main thread. */
    public static void createPushDevice(Context context, final JSONObject data, final ResultCallback callback) {
        final String url = AppSettings.getGlobalPrefs().getBaseUrl() + "/api/push_devices";
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // post catches its own exceptions, so a network failure arrives as onFailure
                // rather than ending the thread.
                final boolean created = post(url, data);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (created) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /** True for a 2xx answer. */
    private static boolean post(String url, JSONObject data) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Closing the stream ends the body; getResponseCode then waits for the server's
            // answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
            final int status = connection.getResponseCode();
            connection.disconnect();
            // Integer division groups statuses by hundreds: 201 / 100 = 2 counts as created, while
            // 304 / 100 = 3 and 404 / 100 = 4 do not.
            return status / 100 == 2;
        } catch (Exception e) {
            // Any exception, from a bad URL to a lost connection, is logged and reported as false.
            Log.e("PushApi", "Push device not created", e);
            return false;
        }
    }
}
