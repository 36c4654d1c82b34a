package com.bridania.master.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TimePicker;

import com.bridania.master.R;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.util.NotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventAlertDialogTest {

    private final long now = System.currentTimeMillis() / 1000;
    private final List<Long> alerted = new ArrayList<>();
    private Activity activity;
    private Artist artist;

    @Before
    public void setUp() {
        DatabaseManager.getDatabase().execSql("INSERT INTO Artists(ArtistId,ArtistName) VALUES (1,'Nova')");
        DatabaseManager.getDatabase().execSql("INSERT INTO Stages(StageId,StageName) VALUES (1,'Main')");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        artist = (Artist) ModelManager.getInstance().getModel(Model.ModelType.ARTIST, 1, true);
    }

    private Event event(long id, long start, long end) {
        DatabaseManager.getDatabase().execSql("INSERT INTO Events(EventId,StageId,ArtistId,StartTime,EndTime) VALUES ("
                + id + ",1,1," + start + "," + end + ")");
        return (Event) ModelManager.getInstance().getModel(Model.ModelType.EVENT, id, true);
    }

    /** Opens the dialog for the event, picks the time and presses OK; the alarm set, if any. */
    private ShadowAlarmManager.ScheduledAlarm pick(Event event, int hours, int minutes) {
        new EventAlertDialog(activity).showAlertDialog(event, artist, alerted::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        assertEquals(0, (int) picker.getCurrentHour());
        assertEquals(0, (int) picker.getCurrentMinute());
        picker.setCurrentHour(hours);
        picker.setCurrentMinute(minutes);
        dialog.findViewById(R.id.ok).performClick();
        return shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    @Test
    public void alertBeforeTheStartIsScheduledAndStored() {
        long start = now + 3 * 3600 + 30;
        ShadowAlarmManager.ScheduledAlarm alarm = pick(event(1, start, start + 3600), 1, 30);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals((start - 5400) * 1000, alarm.triggerAtTime);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Nova", intent.getStringExtra("alert_artist_name"));
        assertEquals("Main", intent.getStringExtra("alert_stage_name"));
        assertEquals(1L, intent.getLongExtra("alert_event_id", 0));
        assertEquals("1 hour 30 minutes", intent.getStringExtra("alert_time_until_show"));
        assertEquals(5400 * 1000L, intent.getLongExtra("alert_millis_until_show", 0));
        assertTrue(AppSettings.getAlertStore().isAlertSet(1));
        assertEquals(List.of(1L, 1L), alerted);
    }

    @Test
    public void timeUntilIsThePickedOffsetWithSingularLabels() {
        long start = now + 86400 + 3600 + 60 + 30;
        ShadowAlarmManager.ScheduledAlarm alarm = pick(event(3, start, start + 3600), 1, 1);
        assertEquals("1 hour 1 minute",
                shadowOf(alarm.operation).getSavedIntent().getStringExtra("alert_time_until_show"));
    }

    @Test
    public void dismissingKeepsTheAlertAndZeroTimeCancelsIt() {
        AppSettings.getAlertStore().saveAlert(new Event.Alert(1, 2, 0));
        Event event = event(1, now + 7200, now + 9000);
        new EventAlertDialog(activity).showAlertDialog(event, artist, alerted::add);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(AppSettings.getAlertStore().isAlertSet(1));
        ShadowAlarmManager.ScheduledAlarm alarm = pick(event, 0, 0);
        assertTrue(shadowOf(alarm.operation).isCanceled());
        assertFalse(AppSettings.getAlertStore().isAlertSet(1));
    }

    @Test
    public void endedEventShowsAMessageAndStoresNothing() {
        new EventAlertDialog(activity).showAlertDialog(event(2, now - 7200, now - 3600), artist, alerted::add);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Nova"));
        assertFalse(AppSettings.getAlertStore().isAlertSet(2));
        assertTrue(alerted.isEmpty());
    }

    @Test
    public void receiverPostsTheAlertNotification() {
        Intent intent = new Intent(activity, NotificationReceiver.class)
                .putExtra("alert_artist_name", "Nova")
                .putExtra("alert_stage_name", "Main")
                .putExtra("alert_time_until_show", "1 hour 30 minutes")
                .putExtra("alert_event_id", 1L);
        new NotificationReceiver().onReceive(activity, intent);
        List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        String text = shadowOf(posted.get(0)).getContentText().toString();
        assertTrue(text, text.contains("Nova") && text.contains("Main") && text.contains("1 hour 30 minutes"));
    }

    @Test
    public void missingStageReadsAsAnEmptyName() {
        DatabaseManager.getDatabase().execSql("DELETE FROM Stages");
        long start = now + 7200 + 30;
        Intent intent = shadowOf(pick(event(4, start, start + 3600), 1, 0).operation).getSavedIntent();
        new NotificationReceiver().onReceive(activity, intent);
        Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Nova plays in 1 hour 0 minutes on ", shadowOf(posted).getContentText().toString());
    }
}
