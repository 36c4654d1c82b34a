package com.bridania.master.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridania.master.model.Event;
import com.bridania.master.util.AppContext;

/**
 * The alerts the user set, by event id, with how long before the event each one fires.
 */
public class AlertStore {

    private static SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences("alerts", Context.MODE_PRIVATE);
    }

    public void saveAlert(Event.Alert alert) {
        prefs().edit().putString(String.valueOf(alert.eventId), alert.hours + ":" + alert.minutes).apply();
    }

    public void deleteAlert(long eventId) {
        prefs().edit().remove(String.valueOf(eventId)).apply();
    }

    public boolean isAlertSet(long eventId) {
        return prefs().contains(String.valueOf(eventId));
    }
}
