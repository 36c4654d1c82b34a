package com.bridania.master.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bridania.master.R;

/**
 * Receives the alarm of an event alert and tells the user which artist plays, in how long and on
 * which stage.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "event_alerts";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The dialog leaves the stage name out when the event's stage is not in the content.
        final String stageName = intent.getStringExtra("alert_stage_name");
        final String text = context.getString(R.string.alert_notification_text,
                intent.getStringExtra("alert_artist_name"),
                intent.getStringExtra("alert_time_until_show"),
                stageName != null ? stageName : "");
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.alert_channel_name), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        final Notification notification = builder
                .setSmallIcon(R.drawable.status_bar_ic)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .build();
        manager.notify((int) intent.getLongExtra("alert_event_id", 0), notification);
    }
}
