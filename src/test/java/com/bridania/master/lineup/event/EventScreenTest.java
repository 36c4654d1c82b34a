/*
 * Robolectric tests for the event detail screen opened through deep links, plus the time separator
 * factory and the event type list adapter. setUp seeds artists, two stages, three events, a
 * five-artist lineup for event 20 and two event types. It also pins the default time zone to UTC
 * and the locale to US so formatted times are fixed strings, and restore puts the zone back.
 * Display preferences are switched by writing shared-preference flags, and each check that depends
 * on one reopens the screen or builds a new separator so the new value is read.
 */
package com.bridania.master.lineup.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bridania.master.R;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.deeplink.DeepLinkActivity;
import com.bridania.master.model.Event;
import com.bridania.master.model.EventType;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.util.AppContext;
import com.bridania.master.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EventScreenTest {

    static final long B = 2227672800L; // Saturday 2040-08-04 06:00 UTC
    /**
     * Captured when the test instance is built, before setUp switches the default to UTC, so
     * restore can hand the machine's own zone back to later tests in the same JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private DeepLinkActivity activity;

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        Database db = DatabaseManager.getDatabase();
        db.execSql("INSERT INTO Artists(ArtistId,ArtistName) VALUES (1,'Nova'),(2,'A'),(3,'B'),(4,'C'),(5,'D'),(6,'E')");
        db.execSql("INSERT INTO Stages(StageId,StageName,Latitude,Longitude) VALUES (1,'Main',52.1,4.3),(2,'Forest',0,0)");
        // Event 20 is multi-artist on Forest, whose coordinates are 0,0, with show info and an
        // alert but no ticket link, starting at B+50400 (14 hours on). Events 21 and 22 both start
        // at B+90000 (25 hours on) on Main, and only 21 has a ticket link.
        db.execSql("INSERT INTO Events(EventId,ArtistId,StageId,EventTitle,StartTime,EndTime,IsMultiArtist,TicketingUrl,ShowInfo,AlertMessage)"
                + " VALUES (20,1,2,'City talk'," + (B + 50400) + "," + (B + 54000) + ",1,null,'<p>Talk</p>','Come early'),"
                + " (21,1,1,'Nova live'," + (B + 90000) + "," + (B + 93600) + ",0,'http://127.0.0.1:1/t',null,null),"
                + " (22,1,1,'Nova again'," + (B + 90000) + "," + (B + 93600) + ",0,null,null,null)");
        db.execSql("INSERT INTO Lineup VALUES (1,20,'Talk')");
        // Five participant rows point lineup 1 at artists 2 to 6, which the grid check expects to
        // end with E.
        db.execSql("INSERT INTO LineupArtist VALUES (1,1,2,1),(2,1,3,2),(3,1,4,3),(4,1,5,4),(5,1,6,5)");
        db.execSql("INSERT INTO EventTypes VALUES (1,'Concert','#cc0000'),(2,'Talk','#00aa00')");
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    private View open(long eventId) {
        // setup() drives the activity through create, start and resume; the activity is kept in
        // the field so tests can inspect it, its toasts and its started intents afterwards.
        activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bridania://event/" + eventId))).setup().get();
        return activity.findViewById(R.id.content_frame);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static void flag(String name, boolean on) {
        // Keys with the GP_ prefix live in global_prefs and all others in app_prefs; commit()
        // writes synchronously, so the next open() already reads the new value.
        String file = name.startsWith("GP_") ? "global_prefs" : "app_prefs";
        AppContext.context.getSharedPreferences(file, 0).edit().putBoolean(name, on).commit();
    }

    private static Event event(long id) {
        return (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, id, true);
    }

    @Test
    public void multiArtistEventShowsItsDetailsAndParticipantsTwoToARow() {
        View screen = open(20);
        assertEquals("City talk", text(screen, R.id.event_name));
        // 14 hours after the 06:00 base gives 20:00, shown in 12-hour form while the 24-hour flag
        // is off.
        assertEquals("Saturday, Aug 4 \u00b7 8:00 pm", text(screen, R.id.event_start_time));
        assertEquals("Forest", text(screen, R.id.event_stage));
        assertEquals("Come early", text(screen, R.id.event_alert));
        assertEquals(View.VISIBLE, visibility(screen, R.id.tour_detail_description));
        ViewGroup grid = screen.findViewById(R.id.participants_grid_view);
        // Five participants laid out two to a row need three rows; the last row holds E on the
        // left and an empty name on the right.
        assertEquals(3, grid.getChildCount());
        assertEquals("E", text(grid.getChildAt(2), R.id.artist_name_1));
        assertEquals("", text(grid.getChildAt(2), R.id.artist_name_2));
        // With Forest at 0,0 the directions button is invisible but keeps its space, and with no
        // ticket link the tickets block is gone entirely.
        assertEquals(View.INVISIBLE, visibility(screen, R.id.event_detail_get_directions));
        assertEquals(View.GONE, visibility(screen, R.id.tour_detail_tickets_layout));

        // A flag takes effect only after reopening; once AP_TIME_TBD is set the time reads TBD
        // even though the 24-hour flag is still on, while the day part stays.
        flag("GP_24_HOUR_TIME_ENABLED", true);
        assertEquals("Saturday, Aug 4 \u00b7 20:00", text(open(20), R.id.event_start_time));
        flag("AP_TIME_TBD", true);
        assertEquals("Saturday, Aug 4 \u00b7 TBD", text(open(20), R.id.event_start_time));
    }

    @Test
    public void unknownEventSaysNotAvailableAndCloses() {
        open(999);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.deeplink_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingEventClosesTheScreenWithOrWithoutAnArtist() {
        for (long artistId : new long[] {1, -1}) {
            // The fragment is hosted on a plain FragmentActivity, once with artist id 1 and once
            // with -1; executePendingTransactions runs its lifecycle synchronously, so the finish
            // has happened by the assert.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, TourEventDetailFragment.newInstance(artistId, 999)).commit();
            host.getSupportFragmentManager().executePendingTransactions();
            assertTrue(host.isFinishing());
        }
    }

    @Test
    public void singleEventOffersTicketsDirectionsAlertAndShare() {
        View screen = open(21);
        // Event 21 has no alert message, no show info and is not multi-artist, so all three
        // sections are gone.
        assertEquals(View.GONE, visibility(screen, R.id.alert_layout));
        assertEquals(View.GONE, visibility(screen, R.id.tour_detail_description));
        assertEquals(View.GONE, visibility(screen, R.id.participants_grid_view));

        screen.findViewById(R.id.tour_detail_tickets_button).performClick();
        // Tickets opens WebActivity with the event's ticket link in webview_url and the button
        // label as title.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/t", web.getStringExtra("webview_url"));
        assertEquals("Get tickets", web.getStringExtra("title_string"));

        screen.findViewById(R.id.event_detail_get_directions).performClick();
        // The geo URI uses Main's coordinates both as the centre and as the query point, with the
        // stage name as label.
        assertEquals("geo:52.1,4.3?q=52.1,4.3(Main)", shadowOf(activity).getNextStartedActivity().getDataString());

        TextView alert = screen.findViewById(R.id.event_detail_set_alert);
        assertEquals("Set alert", alert.getText().toString());
        assertEquals(R.drawable.rectangle_selector, shadowOf(alert.getBackground()).getCreatedFromResId());
        alert.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.timePicker)).setCurrentHour(1);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Alert is set", alert.getText().toString());
        assertEquals(R.drawable.rectangle_alert_set, shadowOf(alert.getBackground()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // Sharing starts a chooser, so the actual send intent is read from its EXTRA_INTENT extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Nova"));
    }

    @Test
    public void timeSeparatorsStartAtNewTimesAndReuseHeaders() {
        EventTimeSeparatorFactory factory = new EventTimeSeparatorFactory(AppContext.context);
        // A null previous event always opens a section; events 21 and 22 share a start time so 22
        // does not, while 20 and 21 differ.
        assertTrue(factory.isNewSection(null, event(21)));
        assertEquals(false, factory.isNewSection(event(21), event(22)));
        assertTrue(factory.isNewSection(event(20), event(21)));

        View header = factory.getSeparatorView(event(20), null);
        assertEquals("8:00 PM", text(header, R.id.text));
        // The tag holds the raw start time in seconds, B+50400 for event 20.
        assertEquals(B + 50400, header.getTag());
        // Passing a header back as the convert view reuses it and rewrites its text: B+90000 is
        // 07:00 the next morning, and separators use upper-case AM/PM unlike the detail screen.
        assertSame(header, factory.getSeparatorView(event(21), header));
        assertEquals("7:00 AM", text(header, R.id.text));
        flag("GP_24_HOUR_TIME_ENABLED", true);
        assertEquals("20:00", text(factory.getSeparatorView(event(20), null), R.id.text));
        flag("AP_TIME_TBD", true);
        assertEquals("TBD", text(factory.getSeparatorView(event(20), null), R.id.text));
    }

    @Test
    public void eventTypeAdapterListsNamesAndIsBlankPastTheEnd() {
        ArrayList<EventType> types = new ArrayList<>();
        // Event types are built from a raw cursor through the table's createModel, ordered by id
        // so positions 0 and 1 hold ids 1 and 2.
        try (Cursor c = DatabaseManager.getDatabase().rawQuery("SELECT * FROM EventTypes ORDER BY EventTypeId", null)) {
            while (c.moveToNext()) {
                types.add((EventType) EventType.TABLE.createModel(c));
            }
        }
        EventTypeAdapter adapter = new EventTypeAdapter(types);
        FrameLayout parent = new FrameLayout(AppContext.context);
        assertEquals(2, adapter.getCount());
        assertEquals("Talk", text(adapter.getView(1, null, parent), R.id.event_type_list_item_name));
        assertEquals(2L, adapter.getItemId(1));
        View row = adapter.getView(0, null, parent);
        assertEquals("Concert", text(row, R.id.event_type_list_item_name));
        // Past the last position getItem is null and getItemId is -1, and getView reuses the given
        // row but blanks its name; a null list counts as empty.
        assertNull(adapter.getItem(2));
        assertEquals(-1L, adapter.getItemId(2));
        assertSame(row, adapter.getView(2, row, parent));
        assertEquals("", text(row, R.id.event_type_list_item_name));
        assertEquals(0, new EventTypeAdapter(null).getCount());
    }
}
