/*
 * Robolectric tests for push handling: incoming messages are stored as news and posted as
 * notifications, deep-link messages are checked against a local FestServer before their tap intent
 * is built, and the registration path gets a token, registers the device and syncs tags.
 * Notifications are read through the NotificationManager shadow and matched by text. State is set
 * by writing named shared-preference files directly, and Looping.until polls while background
 * tasks finish.
 */
package com.bridania.master.push.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.deeplink.DeepLinkActivity;
import com.bridania.master.map.MapTabActivity;
import com.bridania.master.model.Tag;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.social.news.NewsDetailActivity;
import com.bridania.master.testing.FestServer;
import com.bridania.master.testing.Looping;
import com.bridania.master.util.AppContext;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String SENDER = "100000000001";
    private final Context context = AppContext.context;

    private List<Notification> posted() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The notification with that text, or null (notifications have random ids). */
    private Notification find(String text) {
        for (Notification posted : posted()) {
            // String.valueOf turns a missing text into "null" instead of throwing, so such
            // notifications simply never match.
            if (text.equals(String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return posted;
            }
        }
        return null;
    }

    private Intent tapped(String text) {
        // When the tap opens a back stack, the last saved intent is the screen the user lands on.
        Intent[] intents = shadowOf(find(text).contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static Bundle message(String... keyValues) {
        // Arguments are key, value pairs and must come in even number, or the last key would index
        // past the end.
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        return b;
    }

    private static long count(String sql) {
        try (Cursor c = DatabaseManager.getDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private void pref(String file, String key, Object value) {
        // The put method follows the value's runtime type; anything that is not Boolean or Integer
        // is cast to String.
        if (value instanceof Boolean) {
            context.getSharedPreferences(file, 0).edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            context.getSharedPreferences(file, 0).edit().putInt(key, (Integer) value).commit();
        } else {
            context.getSharedPreferences(file, 0).edit().putString(key, (String) value).commit();
        }
    }

    private static String post(String url, String json) throws Exception {
        // setDoOutput makes the request a POST; the body stream is closed before the response is
        // read, and the reply is decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static List<String> storedTags() {
        List<String> tags = new ArrayList<>();
        try (Cursor c = DatabaseManager.getDatabase().rawQuery("SELECT TagName, IsChecked, Position FROM Tags ORDER BY Position", null)) {
            while (c.moveToNext()) {
                // Each tag becomes name:checked:position in position order, so a whole table
                // compares in one assert.
                tags.add(c.getString(0) + ":" + c.getInt(1) + ":" + c.getInt(2));
            }
        }
        return tags;
    }

    @Test
    public void plainMessagesAreStoredAndNotified() {
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        service.onMessageReceived(SENDER, message("message", "Gates open", "id", "42"));
        // The message id is stored negated as the news id, 42 becoming -42.
        assertEquals(1, count("SELECT COUNT(*) FROM News WHERE NewsId=-42 AND NewsText='Gates open'"));
        Intent tap = tapped("Gates open");
        assertEquals(NewsDetailActivity.class.getName(), tap.getComponent().getClassName());
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, tap).setup().get();
        assertEquals("Gates open", ((TextView) news.findViewById(R.id.news_message)).getText().toString());

        service.onMessageReceived(SENDER, message("message", "Rain", "id", "x"));
        // A non-numeric id falls back to -999999; a message with only a default key still notifies
        // but adds no news row, leaving two.
        assertEquals(1, count("SELECT COUNT(*) FROM News WHERE NewsId=-999999"));
        service.onMessageReceived(SENDER, message("default", "Only default"));
        assertTrue(find("Only default") != null);
        assertEquals(2, count("SELECT COUNT(*) FROM News"));

        pref("global_prefs", "GP_PUSH_ENABLED", false);
        service.onMessageReceived(SENDER, message("message", "Ignored", "id", "7"));
        assertTrue(find("Ignored") == null);
        assertEquals(2, count("SELECT COUNT(*) FROM News"));
    }

    @Test
    public void deepLinksAreCheckedWithTheServer() throws Exception {
        // The server lists artist/1 as a valid link, so that link is marked updated, and the event
        // parameter 7 in it leaves the stored event id at 5.
        try (FestServer server = new FestServer("{\"items\": [\"artist/1\"]}")) {
            pref("global_prefs", "GP_EVENT_ID", 5);
            GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
            service.onMessageReceived(SENDER, message("message", "New set", "deeplink", "bridania://artist/1?event=7"));
            // The check runs in the background and the notification appears only once it returns,
            // hence the polling.
            Looping.until(() -> find("New set") != null);
            Intent known = tapped("New set");
            assertEquals(DeepLinkActivity.class.getName(), known.getComponent().getClassName());
            assertEquals("bridania://artist/1?event=7", known.getDataString());
            assertTrue(known.getBooleanExtra("is_updated", false));
            assertEquals(5, AppSettings.getGlobalPrefs().getEventId());

            service.onMessageReceived(SENDER, message("message", "Unknown", "deeplink", "bridania://artist/9"));
            Looping.until(() -> find("Unknown") != null);
            assertFalse(tapped("Unknown").getBooleanExtra("is_updated", true));

            Bundle test = message("message", "Test", "deeplink", "bridania://artist/9");
            test.putBoolean("isTest", true);
            // A test message skips the server check: it is marked updated at once, without
            // polling, and still leaves the event id alone.
            service.onMessageReceived(SENDER, test);
            assertTrue(tapped("Test").getBooleanExtra("is_updated", false));
            assertEquals(5, AppSettings.getGlobalPrefs().getEventId());
        }
    }

    @Test
    public void launchingTheAppGetsATokenAndRegistersTheDevice() throws Exception {
        try (FestServer server = new FestServer("{}")) {
            new Tag("News", true).save();
            // Starting the map activity launches RegistrationIntentService; its onHandleIntent is
            // then run directly on the test thread, which stores a token.
            Intent started = shadowOf(Robolectric.setupActivity(MapTabActivity.class)).getNextStartedService();
            assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
            String token = AppSettings.getGcmPrefs().getToken();
            assertFalse(token.isEmpty());
            String tags = "{\"DeviceToken\": \"" + token + "\"}";
            // Polls the server's registration tags for this device until the locally saved News
            // tag shows up.
            Looping.until(() -> {
                try {
                    return post(server.url + "/api/Fest.svc/getregistrationtags", tags).contains("News");
                } catch (Exception e) {
                    return false;
                }
            });

            AppSettings.getAppPrefs().setNeedsGcmRegistration(true);
            assertTrue(PushRegistrar.registerWithServer());
            assertFalse(AppSettings.getAppPrefs().needsGcmRegistration());
            // A stored app_version of 99 makes the cached token invalid, so getValidToken returns
            // an empty string and the next registration fails, setting the flag again.
            pref("gcm_prefs", "app_version", 99);
            assertEquals("", PushRegistrar.getValidToken());
            // the server refuses a registration without a valid token
            assertFalse(PushRegistrar.registerWithServer());
            assertTrue(AppSettings.getAppPrefs().needsGcmRegistration());
        }
    }

    @Test
    public void registerDeviceRetriesAndRegistersThePushDeviceOnce() throws Exception {
        try (FestServer server = new FestServer("{}")) {
            AppSettings.getGcmPrefs().setToken("tok-1");
            AppSettings.getAppPrefs().setNeedsGcmRegistration(true);
            // registerDevice returns the stored token at once while registration continues in the
            // background.
            assertEquals("tok-1", PushRegistrar.registerDevice(context));
            // the task reads the user-account flag after it clears needsGcmRegistration
            Looping.until(() -> !AppSettings.getAppPrefs().needsGcmRegistration()
                    && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
            assertTrue(AppSettings.getGlobalPrefs().isPushDeviceRegistrationNeeded());

            // With user accounts on and a current user, the push device is registered and its flag
            // cleared; the second call must not register it again.
            pref("global_prefs", "GP_ENABLE_V3_USER_ACCOUNT", true);
            pref("user_session", "current_user", "mara");
            PushRegistrar.registerDevice(context);
            Looping.until(() -> !AppSettings.getGlobalPrefs().isPushDeviceRegistrationNeeded());
            PushRegistrar.registerDevice(context);
            // The pause and main-looper idle give any stray second registration time to reach the
            // server before the device list is read.
            Thread.sleep(200);
            shadowOf(context.getMainLooper()).idle();
            String devices = new String(new URL(server.url + "/api/push_devices").openStream().readAllBytes(), StandardCharsets.UTF_8);
            // Splitting with limit -1 keeps trailing empty parts, so the piece count minus one is
            // the number of times tok-1 occurs.
            assertEquals(1, devices.split("tok-1", -1).length - 1);
        }
    }

    private void runTagTask() throws InterruptedException {
        // A one-element array lets the callback lambda set a flag the waiting loop can read.
        boolean[] done = {false};
        new PushRegistrar.TagTask(context, () -> done[0] = true).execute();
        Looping.until(() -> done[0]);
    }

    @Test
    public void tagTaskReplacesStoredTagsInServerOrder() throws Exception {
        AppSettings.getGcmPrefs().setToken("tok-2");
        Tag old = new Tag("Old", true);
        old.save();
        try (FestServer server = new FestServer("{\"tags\": [\"News\", \"Lineup\", \"Food\"]}")) {
            post(server.url + "/api/Fest.svc/registrationDevice", "{\"DeviceToken\": \"tok-2\", \"Tags\": [\"Lineup\"]}");
            // The device registered only Lineup, so the task drops the stale Old tag and stores
            // the server's tags in its order with only Lineup checked.
            runTagTask();
            assertEquals(List.of("News:0:0", "Lineup:1:1", "Food:0:2"), storedTags());
        }
        try (FestServer empty = new FestServer("{}")) {
            // An empty server reply leaves the stored tags unchanged.
            runTagTask();
            assertEquals(List.of("News:0:0", "Lineup:1:1", "Food:0:2"), storedTags());
        }
        // the server lists its tags but fails the device's: the stored tags stay as they were
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"tags\": [\"News\", \"Lineup\"]}".getBytes(StandardCharsets.UTF_8);
            // Port 0 picks a free port; the handler answers 200 for paths ending in /tags and 500
            // for all others.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/tags") ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            // Points the app's base URL at this server's actual port.
            pref("global_prefs", "GP_BASE_URL", "http://127.0.0.1:" + failing.getAddress().getPort());
            runTagTask();
            assertEquals(List.of("News:0:0", "Lineup:1:1", "Food:0:2"), storedTags());
        } finally {
            // Stopped in finally so a failed assert does not leave the port bound.
            failing.stop(0);
        }
    }
}
