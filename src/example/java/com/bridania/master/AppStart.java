/*
 * Drives the app end to end under Robolectric: runs a SQL file's statements against the content
 * database, optionally stores a server address in the global_prefs preferences, then starts
 * DeepLinkActivity with a VIEW intent for the given URI or else the launcher activity. After the
 * main looper has run for a while it prints the window title and each visible non-empty text in
 * reading order, then draws the decor view into a PNG file.
 */
package com.bridania.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.deeplink.DeepLinkActivity;
import com.bridania.master.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric as a user would: loads sample content, opens the screen of a
 * deep link (-Dstart.uri) or else the launcher activity, prints the texts on screen and writes a
 * screenshot. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * -Dstart.uri=bridania://artist/1 [-Dstart.sql=FILE] [-Dstart.server=http://127.0.0.1:PORT]
 * [-Dstart.png=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        final Database db = DatabaseManager.getDatabase();
        final String sql = new String(Files.readAllBytes(Paths.get(System.getProperty("start.sql", "stubs/content.sql"))),
                StandardCharsets.UTF_8);
        // Whole lines starting with -- are removed first, then the text is cut at each semicolon
        // that ends a line, possibly followed by spaces; blank pieces, such as the one after the
        // last semicolon, are skipped.
        for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) {
                db.execSql(statement);
            }
        }
        final String server = System.getProperty("start.server");
        if (server != null) {
            AppContext.context.getSharedPreferences("global_prefs", Context.MODE_PRIVATE).edit()
                    .putString("GP_BASE_URL", server).commit();
        }

        final String uri = System.getProperty("start.uri");
        final Activity activity;
        if (uri != null) {
            // setup() takes the activity through create, start and resume, so the deep link is
            // dispatched before the loop below.
            activity = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        } else {
            final Intent launch = AppContext.context.getPackageManager().getLaunchIntentForPackage(AppContext.context.getPackageName());
            activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
        }
        // Idles the main looper a hundred times with 20 ms pauses, about two seconds, so work
        // posted to it from background threads, such as network callbacks, has time to arrive and
        // run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        final View root = activity.getWindow().getDecorView();
        final List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        texts.sort((a, b) -> {
            final int[] pa = new int[2];
            final int[] pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            // Orders by screen position, top first, then left first on the same row: texts at (40,
            // 200), (10, 200) and (0, 300) print as (10, 200), (40, 200), (0, 300).
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        System.out.println("== " + activity.getTitle());
        for (TextView text : texts) {
            System.out.println(text.getText());
        }

        final Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        final String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png);
    }

    private static void collect(View view, List<TextView> texts) {
        // Returning on a view that is not shown also skips its whole subtree, so texts inside
        // hidden containers are never printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
