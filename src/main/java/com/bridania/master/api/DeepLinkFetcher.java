/*
 * Asks the server about a deep link item: fetchDeepLink builds the query URL on the calling
 * thread, reads and parses the answer as JSON on a new thread, and posts the outcome back to the
 * main looper for the callback. The shared instance holds no state, so each call is independent
 * and runs its own thread.
 */
package com.bridania.master.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridania.master.settings.AppSettings;
import com.bridania.master.util.NetUtil;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Asks the festival API whether the item of a deep link exists.
 */
public final class DeepLinkFetcher {

    public interface Callback {
        /** The item, or null when the server does not know it. */
        void onFetched(JSONObject deepLink);
    }

    private static final DeepLinkFetcher instance = new DeepLinkFetcher();

    private DeepLinkFetcher() {
    }

    public static DeepLinkFetcher getInstance() {
        return instance;
    }

    /** Looks the item up off the main thread; the callback runs on the main thread. */
    public void fetchDeepLink(String type, long itemId, int eventId, final Callback callback) {
        // Values are encoded as query parameters, so type artist, id 12 and event 3 give the base
        // URL followed by /api/Fest.svc/deeplink?type=artist&id=12&event=3.
        final String url = Uri.parse(AppSettings.getGlobalPrefs().getBaseUrl() + "/api/Fest.svc/deeplink").buildUpon()
                .appendQueryParameter("type", type).appendQueryParameter("id", String.valueOf(itemId))
                .appendQueryParameter("event", String.valueOf(eventId)).build().toString();
        // Bound to the main looper rather than the caller's, so this may be called from any
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject item = null;
                final InputStream in = NetUtil.openStream(url);
                // When no stream is opened or the answer does not parse, item stays null and the
                // callback receives null.
                if (in != null) {
                    try {
                        item = new JSONObject(NetUtil.readStream(in));
                    } catch (Exception e) {
                        Log.e("DeepLinkFetcher", "Bad answer for " + url, e);
                    } finally {
                        NetUtil.closeQuietly(in);
                    }
                }
                final JSONObject deepLink = item;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFetched(deepLink);
                    }
                });
            }
        }).start();
    }
}
