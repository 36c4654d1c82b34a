/*
 * Lets the user pick how long before an event's start to be alerted, then schedules a wake-up
 * broadcast to NotificationReceiver and records or clears that choice in the app's alert store.
 * showAlertDialog first compares the current time with the event's end time, and an event that has
 * ended gets only an OK notice. Otherwise a time picker starts at 0:00, and its confirm button
 * cancels any earlier alarm, schedules one at start minus the picked offset, saves or deletes the
 * stored alert and calls the listener. Alarms are keyed by the event id, which lets cancelAlert
 * find and cancel them.
 */
package com.bridania.master.alert;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bridania.master.R;
import com.bridania.master.analytics.AnalyticsTracker;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.util.NotificationReceiver;
import com.bridania.master.util.TimeUtils;

import java.util.Calendar;

public class EventAlertDialog {

    public static final String TAG = EventAlertDialog.class.getSimpleName();

    /**
     * Used to build both dialogs, read string resources, reach the alarm service and create the
     * PendingIntents.
     */
    private Context context;

    public EventAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows the alert time picker for the event, or a notice when the artist has already played.
     */
    public final void showAlertDialog(final Event event, final Artist artist, final OnAlertSetListener listener) {

        //Artist already played: can't set/edit alerts
        if (TimeUtils.getCurrentTimeSeconds() >= event.getEndTime()) {
            // Both times are in seconds. At or after the end, only a dismiss-only notice is shown
            // and no alarm or stored alert is touched.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            alertDialog.setMessage(context.getString(R.string.artist_detail_already_played, artist.getName()));
            alertDialog.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        } else {
            // A plain Dialog without a title bar, because the layout supplies its own title view,
            // which is kept in step with the picker below.
            final Dialog timePickerDialog = new Dialog(context);
            timePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            timePickerDialog.setContentView(R.layout.time_picker_dialog);

            final TextView title = (TextView)timePickerDialog.findViewById(R.id.title);
            final Button ok = (Button)timePickerDialog.findViewById(R.id.ok);

            final TimePicker timePicker = (TimePicker)timePickerDialog.findViewById(R.id.timePicker);
            // The picker holds an offset before the start, not a clock time, so it starts at 0:00
            // in 24-hour mode.
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(0);
            timePicker.setCurrentMinute(0);
            title.setText(context.getString(R.string.duration_title1)+" "+timePicker.getCurrentHour()+" "+context.getString(R.string.duration_title2)+" "+timePicker.getCurrentMinute()+" "+context.getString(R.string.duration_title3));
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){

                @Override
                public void onTimeChanged(TimePicker pickerview, int hour, int minute) {
                    // Minutes below 10 are zero-padded, so 5 shows as 05, while the hour is shown
                    // as is.
                    title.setText(context.getString(R.string.duration_title1)+" "+hour+" "+context.getString(R.string.duration_title2)+" "+(minute < 10 ? "0"+minute : minute)+" "+context.getString(R.string.duration_title3));
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The existing alert is replaced only once a new time is confirmed.
                    cancelAlert(event.getId());
                    // The offset is read when OK is tapped, not tracked while the picker changes.
                    final int hours = timePicker.getCurrentHour();
                    final int minutes = timePicker.getCurrentMinute();

                    Calendar alarmTime = Calendar.getInstance();
                    // Event times are seconds, so they are multiplied by 1000L in long arithmetic.
                    // For example, start 72000 s with 1:30 picked gives 72,000,000 − 5,400,000 =
                    // 66,600,000 ms.
                    alarmTime.setTimeInMillis(event.getStartTime() * 1000L);
                    alarmTime.add(Calendar.HOUR, -hours);
                    alarmTime.add(Calendar.MINUTE, -minutes);

                    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent(context, NotificationReceiver.class);

                    // Time from when the alarm fires until the start: the picked offset.
                    long showTimeMs = (event.getStartTime() * 1000L) - alarmTime.getTimeInMillis();

                    //format notification time
                    long showTimeSecs = Math.abs(showTimeMs) / 1000;

                    // For 1:30 the offset is 5400 s, which splits into 0 days, 1 hour and 30
                    // minutes. The days part is printed only when it is at least 1.
                    long numOfDays = showTimeSecs / (60 * 60 * 24);
                    long numOfHours = (showTimeSecs - numOfDays * 60 * 60 * 24) / (60 * 60);
                    long numOfMinutes = (showTimeSecs - numOfDays * 60 * 60 * 24 - (numOfHours * 60 * 60)) / 60;

                    // The singular hour or minute wording is used only when that count is exactly
                    // 1.
                    String strDays = context.getString(R.string.artist_countdown1),
                            strHours = (numOfHours == 1)? context.getString(R.string.artist_countdown2_single) : context.getString(R.string.artist_countdown2),
                            strMinutes = (numOfMinutes == 1)? context.getString(R.string.artist_countdown3_single) : context.getString(R.string.artist_countdown3);
                    String timeString = (numOfDays >= 1) ? numOfDays + " " + strDays  + " "+numOfHours+" "+strHours+" "+numOfMinutes+" "+strMinutes
                            : numOfHours + " "+strHours+" "+numOfMinutes+" "+ strMinutes;

                    alarmIntent.putExtra("alert_artist_name", artist.getName());
                    alarmIntent.putExtra("alert_time_until_show", timeString);
                    alarmIntent.putExtra("alert_millis_until_show", showTimeMs);
                    alarmIntent.putExtra("alert_event_id", event.getId());
                    // If the stage lookup throws, the trace is printed and no stage-name extra is
                    // added at all. A null stage gives an empty name instead.
                    try {
                        Stage stage = (Stage)ModelManager.getInstance().getModel(Model.ModelType.STAGE, event.getStageId(), true);
                        if (stage != null) {
                            alarmIntent.putExtra("alert_stage_name", stage.name);
                        } else {
                            alarmIntent.putExtra("alert_stage_name", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The request code is the event id narrowed to int, with flags 0, so
                    // cancelAlert can match this PendingIntent again. RTC_WAKEUP fires at
                    // wall-clock time and wakes the device.
                    PendingIntent tempPending = PendingIntent.getBroadcast(context, (int)event.getId(), alarmIntent, 0);
                    alarmManager.set(AlarmManager.RTC_WAKEUP,alarmTime.getTimeInMillis(), tempPending);

                    //Save to DB or delete alert
                    if(hours == 0 && minutes == 0){
                        cancelAlert(event.getId());
                    } else {
                        AnalyticsTracker.trackEvent(v.getContext(), context.getString(R.string.analytics_category_event_details) + " " + artist.getName(), context.getString(R.string.analytics_action_event_schedule), context.getString(R.string.analytics_label_alert_set));
                        AppSettings.getAlertStore().saveAlert(new Event.Alert(event.getId(), hours, minutes));
                    }

                    timePickerDialog.dismiss();

                    listener.onAlertSet(event.getId());
                }
            });

            timePickerDialog.show();

            // The listener is also called as soon as the picker opens, before any time is
            // confirmed.
            listener.onAlertSet(event.getId());
        }
    }

    /**
     * Android ignores extras when matching intents, so this bare intent with the same receiver
     * class and request code finds the scheduled one. The stored alert is deleted whether or not
     * an alarm existed.
     */
    private void cancelAlert(long eventId) {
        //Cancel and delete existing alarm
        Intent tempIntent = new Intent(context, NotificationReceiver.class);
        PendingIntent tempPending = PendingIntent.getBroadcast(context, (int)eventId, tempIntent, 0);
        tempPending.cancel();

        AppSettings.getAlertStore().deleteAlert(eventId);
    }

    /**
     * Receives the event id when the picker opens and again when a time is confirmed.
     */
    public interface OnAlertSetListener {
        void onAlertSet(long eventId);
    }

}
