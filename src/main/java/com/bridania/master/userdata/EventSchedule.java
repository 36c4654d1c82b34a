/*
 * Reads an event's IsScheduled flag from the main database on construction and writes the flipped
 * flag back with toggle, along with the time of the change.
 */
package com.bridania.master.userdata;

import android.content.ContentValues;
import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;

/**
 * Whether an event is in the user's schedule (Events.IsScheduled).
 */
public class EventSchedule {

    private final long eventId;
    public boolean added;

    public EventSchedule(long eventId) {
        this.eventId = eventId;
        final Cursor cursor = DatabaseManager.getDatabase().rawQuery("SELECT IsScheduled FROM Events WHERE EventId=?",
                new String[] {String.valueOf(eventId)});
        try {
            // No row for the id counts as not scheduled.
            added = cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
    }

    /** Adds the event to the schedule, or takes it out. */
    public void toggle() {
        added = !added;
        final ContentValues values = new ContentValues();
        values.put("IsScheduled", added ? 1 : 0);
        // Stored in seconds: milliseconds divided by 1000.
        values.put("ScheduledTime", System.currentTimeMillis() / 1000);
        final Database database = DatabaseManager.getDatabase();
        // Updates only; for an event without a row nothing is written, while added still flips.
        database.update("Events", values, "EventId=?", new String[] {String.valueOf(eventId)});
    }
}
