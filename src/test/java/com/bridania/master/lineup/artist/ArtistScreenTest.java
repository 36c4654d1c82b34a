package com.bridania.master.lineup.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bridania.master.R;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.deeplink.DeepLinkActivity;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.testing.FestServer;
import com.bridania.master.testing.Looping;
import com.bridania.master.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ArtistScreenTest {

    static final long B = 2227672800L; // Saturday 2040-08-04 06:00 UTC
    /**
     * All stored times are in seconds, so one day is 86400.
     */
    static final long DAY = 86400L;
    /**
     * Captured when the test object is built, before setUp changes the default, so restore can put
     * it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private DeepLinkActivity activity;

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        Database db = DatabaseManager.getDatabase();
        // Artist 1 has every social field filled. Artists 2 and 3 have only a name, so they show
        // no bio or links.
        db.execSql("INSERT INTO Artists(ArtistId,ArtistName,Likes,ArtistBio,Twitter,SoundCloud,SpotifyTrackUri,Website,Video,Facebook,InstagramUrl)"
                + " VALUES (1,'Nova',10,'<p>Bio</p>','nova','novasc','spotify:track:1','http://127.0.0.1:1/nova','vid1','novafb','https://instagram.com/nova'),"
                + " (2,'Echo',0,null,null,null,null,null,null,null,null),(3,'Lux',0,null,null,null,null,null,null,null,null)");
        db.execSql("INSERT INTO Stages(StageId,StageName) VALUES (1,'Main'),(2,'Beach')");
        db.execSql("INSERT INTO EventTypes VALUES (1,'Concert','#cc0000'),(2,'Talk','#00aa00')");
        // The values are positional. Day 1 runs from B to B+DAY and has the title 'Opening day';
        // day 2 runs from B+DAY to B+2*DAY and has no title.
        db.execSql("INSERT INTO ScheduleDays VALUES (1,'Sat'," + B + "," + (B + DAY) + ",null,'Opening day'),(2,'Sun',"
                + (B + DAY) + "," + (B + 2 * DAY) + ",null,null)");
        // With B at 06:00 UTC, event 11 runs 07:00–08:00 on day 1, event 12 runs 07:00–07:30 on
        // day 2 on the Beach stage, and event 10 runs 08:00–08:30 on day 2 (9000−7200 = 1800
        // seconds). Sorted by start, the rows come out as 11, 12, 10.
        db.execSql("INSERT INTO Events(EventId,ArtistId,EventTypeId,StageId,StartTime,EndTime,IsMultiArtist,TicketingUrl,AlertMessage,NumberOfReviews,AverageRating)"
                + " VALUES (10,1,1,1," + (B + DAY + 7200) + "," + (B + DAY + 9000) + ",0,'http://127.0.0.1:1/tix','Bring water',1,4),"
                + " (11,1,2,1," + (B + 3600) + "," + (B + 7200) + ",1,null,null,0,0),"
                + " (12,1,1,2," + (B + DAY + 3600) + "," + (B + DAY + 5400) + ",0,null,null,0,0)");
        db.execSql("INSERT INTO Lineup VALUES (1,11,'Talk lineup')");
        // Artist 3 is inserted before artist 2, but the test expects "Echo, Lux", the order of the
        // last column (1 before 2), not the order of insertion.
        db.execSql("INSERT INTO LineupArtist VALUES (1,1,3,2),(2,1,2,1)");
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    private DeepLinkActivity open(String uri) throws Exception {
        // setup() brings the activity to resumed. The link path names the artist, and optionally
        // one of its events.
        activity = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        // Loading happens off the main thread; the progress view going to GONE marks the data as
        // shown.
        Looping.until(() -> activity.findViewById(R.id.profile_progress).getVisibility() == View.GONE);
        return activity;
    }

    private ViewGroup schedule() {
        return activity.findViewById(R.id.profile_schedule_container);
    }

    private View row(int i) {
        return schedule().getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent clickAndGetStarted(View root, int id) {
        root.findViewById(id).performClick();
        // Returns null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void artistShowsHeaderAndRowsByStart() throws Exception {
        open("bridania://artist/1");
        assertEquals("Nova", text(activity.getWindow().getDecorView(), R.id.profile_header_title));
        assertEquals("10", text(activity.getWindow().getDecorView(), R.id.profile_header_like_count));
        // Artist 1 has a bio and links and gets two tabs; artist 2 gets one, as asserted below.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.profile_tabs)).getChildCount());
        assertEquals(3, schedule().getChildCount());

        View talk = row(0);
        assertEquals("Opening day", text(talk, R.id.artist_detail_schedule_day));
        // Day 1 has a title, so the row shows that title and hides the date. Row 2 falls on
        // untitled day 2, so it shows the weekday in capitals and the date.
        assertFalse(shown(talk, R.id.artist_detail_schedule_date));
        // B+3600 is 07:00 UTC and B+7200 is 08:00.
        assertEquals("7:00 AM - 8:00 AM", text(talk, R.id.artist_detail_schedule_time));
        assertEquals("Talk", text(talk, R.id.event_list_item_type));
        assertEquals(Color.parseColor("#00aa00"), ((ColorDrawable) talk.findViewById(R.id.event_type_side_color).getBackground()).getColor());
        // The lineup of event 11 lists the other artists, without artist 1 itself.
        assertEquals("Echo, Lux", text(talk, R.id.artist_detail_schedule_multi_participants));
        assertFalse(shown(talk, R.id.artist_detail_schedule_tickets_container));
        assertEquals("0 reviews", text(talk, R.id.artist_detail_reviews));

        assertEquals("Beach", text(row(1), R.id.artist_detail_schedule_event_stage));
        View concert = row(2);
        assertEquals("SUNDAY", text(concert, R.id.artist_detail_schedule_day));
        assertEquals("Aug 05", text(concert, R.id.artist_detail_schedule_date));
        assertEquals("8:00 AM - 8:30 AM", text(concert, R.id.artist_detail_schedule_time));
        assertEquals("Main", text(concert, R.id.artist_detail_schedule_event_stage));
        assertFalse(shown(concert, R.id.artist_detail_schedule_multi_container));
        assertTrue(shown(concert, R.id.artist_detail_schedule_tickets_container));
        assertEquals("Bring water", text(concert, R.id.artist_detail_schedule_alert_message_txt));
        assertEquals("Set alert", text(concert, R.id.artist_detail_schedule_alert_text));
        assertEquals("1 review", text(concert, R.id.artist_detail_reviews));

        // The flag is written before the second open, so the reopened screen shows "TBD" in place
        // of times. Artist 2 owns no events; its single row is event 11, which reaches it through
        // the lineup.
        activity.getSharedPreferences("app_prefs", 0).edit().putBoolean("AP_TIME_TBD", true).commit();
        open("bridania://artist/2");
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.profile_tabs)).getChildCount());
        assertEquals("TBD", text(row(0), R.id.artist_detail_schedule_time));
    }

    @Test
    public void specificEventLinksToTheOthers() throws Exception {
        // Opening with event 10 shows that event plus one row counting the other two. Expanding
        // shows all three events and a "View less" row, four rows in all.
        open("bridania://artist/1/10");
        assertEquals(2, schedule().getChildCount());
        assertEquals("8:00 AM - 8:30 AM", text(row(0), R.id.artist_detail_schedule_time));
        assertEquals("View 2 other events", text(row(1), R.id.artist_detail_view_more_text));
        row(1).performClick();
        assertEquals(4, schedule().getChildCount());
        assertEquals("View less", text(row(3), R.id.artist_detail_view_more_text));

        // Event 999 does not belong to the artist, so the screen falls back to the full list by
        // start time, with event 11 first.
        open("bridania://artist/1/999");
        assertEquals(3, schedule().getChildCount());
        assertEquals("7:00 AM - 8:00 AM", text(row(0), R.id.artist_detail_schedule_time));
    }

    @Test
    public void likeAndUnlikeChangeTheCount() throws Exception {
        open("bridania://artist/1");
        // Liking adds one to the count (10 to 11); liking again takes it back off.
        shadowOf(activity).clickMenuItem(R.id.menu_like);
        assertEquals("11", text(activity.getWindow().getDecorView(), R.id.profile_header_like_count));
        shadowOf(activity).clickMenuItem(R.id.menu_like);
        assertEquals("10", text(activity.getWindow().getDecorView(), R.id.profile_header_like_count));
    }

    @Test
    public void addToScheduleToggles() throws Exception {
        open("bridania://artist/1");
        // Row 2 is event 10. Each press flips IsScheduled in the database and switches the label
        // between "Added" and "Add".
        row(2).findViewById(R.id.artist_detail_schedule_add_btn).performClick();
        assertEquals("Added", text(row(2), R.id.artist_detail_schedule_add_txt));
        try (Cursor c = DatabaseManager.getDatabase().rawQuery("SELECT IsScheduled FROM Events WHERE EventId=10", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        row(2).findViewById(R.id.artist_detail_schedule_add_btn).performClick();
        assertEquals("Add", text(row(2), R.id.artist_detail_schedule_add_txt));
    }

    @Test
    public void alertButtonSetsAnAlertForItsRow() throws Exception {
        open("bridania://artist/1");
        // The alert dialog holds a time picker. Confirming sets the alert for event 10 only, not
        // for the other events of the same artist.
        row(2).findViewById(R.id.artist_detail_schedule_alert_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentMinute(30);
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(AppSettings.getAlertStore().isAlertSet(10));
        assertFalse(AppSettings.getAlertStore().isAlertSet(11));
        assertEquals("Alert is set", text(row(2), R.id.artist_detail_schedule_alert_text));
    }

    @Test
    public void shareStartsAChooser() throws Exception {
        open("bridania://artist/1");
        // Share starts a chooser that wraps the send intent, and the send text contains the
        // artist's name.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Nova"));
    }

    @Test
    public void socialLinksOpenTheirPagesAndReviewsAreWritten() throws Exception {
        open("bridania://artist/1");
        View about = activity.findViewById(R.id.profile_about_tab);
        // Stored handles are turned into full URLs: 'nova' becomes the Twitter page, 'vid1' a
        // YouTube watch URL, and 'novafb' the Facebook page. The Spotify and Instagram values are
        // passed on unchanged.
        String[][] links = {
                {"twitter", "https://twitter.com/nova"}, {"soundcloud", "https://soundcloud.com/novasc"},
                {"spotify", "spotify:track:1"}, {"instagram", "https://instagram.com/nova"},
                {"video", "http://www.youtube.com/watch?v=vid1"}, {"facebook", "https://www.facebook.com/novafb"}};
        for (String[] link : links) {
            // Each container id is looked up by name, so one loop covers all six links.
            int id = activity.getResources().getIdentifier("artist_detail_about_" + link[0] + "_container", "id", activity.getPackageName());
            Intent view = clickAndGetStarted(about, id);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link[1], view.getDataString());
        }
        // The website and ticket links open WebActivity with the address in the webview_url extra,
        // not through ACTION_VIEW.
        Intent web = clickAndGetStarted(about, R.id.artist_detail_about_website_container);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/nova", web.getStringExtra("webview_url"));
        assertEquals("http://127.0.0.1:1/tix", clickAndGetStarted(row(2), R.id.artist_detail_schedule_tickets_container).getStringExtra("webview_url"));

        row(2).findViewById(R.id.artist_detail_schedule_write_review_container).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) form.findViewById(R.id.review_rating)).setRating(4);
        ((EditText) form.findViewById(R.id.review_text)).setText("Loud");
        // The save finishes only after the main looper runs; then one EventReviews row for event
        // 10 holds the rating and text.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        try (Cursor c = DatabaseManager.getDatabase().rawQuery("SELECT Rating, ReviewText FROM EventReviews WHERE EventId=10", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(4, c.getInt(0));
            assertEquals("Loud", c.getString(1));
        }
    }

    @Test
    public void reviewsDownloadUpdatesTheRowFromTheServer() throws Exception {
        // The server answers with two reviews for event 10.
        try (FestServer server = new FestServer("{\"reviews\": {\"10\": [{\"Rating\": 5, \"ReviewTitle\": \"Great\","
                + " \"ReviewText\": \"Loved it\", \"ReviewDateTime\": 2227700000, \"AverageRating\": 5},"
                + " {\"Rating\": 3, \"ReviewTitle\": \"Fine\", \"ReviewText\": \"ok\", \"ReviewDateTime\": 2227700100, \"AverageRating\": 3}]}}")) {
            open("bridania://artist/1");
            // A local, unsent review is added after the screen has loaded, so the count must
            // combine it with the server's two: 2 + 1 = 3.
            DatabaseManager.getDatabase().execSql("INSERT INTO EventReviews(EventId,Rating,ReviewText,CreatedOn,IsDirty) VALUES (10,2,'Mine',1,1)");
            // a second download counts no review twice
            for (int i = 0; i < 2; i++) {
                Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
                row(2).findViewById(R.id.artist_detail_schedule_reviews_container).performClick();
                // Clicking the reviews container replaces the fragment in content_frame. The wait
                // ends once a different fragment is there and its schedule has been rebuilt with
                // three rows.
                Looping.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) != shown
                        && schedule() != null && schedule().getChildCount() == 3);
                assertEquals("3 reviews", text(row(2), R.id.artist_detail_reviews));
            }
        }
        try (Cursor c = DatabaseManager.getDatabase().rawQuery("SELECT ReviewTitle FROM EventReviews WHERE EventId=10 ORDER BY CreatedOn", null)) {
            // After two downloads the table still holds three reviews for event 10, so the
            // server's reviews are not stored twice.
            assertEquals(3, c.getCount());
        }
    }

    @Test
    public void eventTypeLeavesOutTheOtherEvents() throws Exception {
        open("bridania://artist/1");
        // Row 1 is the Concert event on the Beach stage. Filtering by its type keeps events 12 and
        // 10 and drops Talk event 11; Beach stays first because it starts earlier.
        row(1).findViewById(R.id.artist_detail_schedule_event_type_container).performClick();
        Looping.until(() -> schedule() != null && schedule().getChildCount() == 2
                && "Beach".equals(text(row(0), R.id.artist_detail_schedule_event_stage)));
        List<String> types = List.of(text(row(0), R.id.event_list_item_type), text(row(1), R.id.event_list_item_type));
        assertEquals(List.of("Concert", "Concert"), types);
    }
}
