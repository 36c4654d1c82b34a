/*
 * Turns rows of the Events table into Event objects. The shared EventTable in TABLE registers the
 * columns, and its createModel copies each column of the cursor's current row into a new Event;
 * with a private constructor, that is the only way to get one. Key and timing values are behind
 * getters, while the other fields are public. getParticipantNames goes through
 * Queries.getParticipants, which joins Artists, LineupArtist and Lineup to list the event's
 * artists. Alert is a plain holder for a reminder offset.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * An event of the festival, read from the Events table. Times are in seconds. A multi-artist
 * event has its participants in its Lineup.
 */
public class Event extends Model {

    private long eventId;
    private long eventTypeId;
    private long stageId;
    private long artistId;
    private String name;
    private long startTime;
    private long endTime;
    /**
     * True when the stored IsMultiArtist value is non-zero, as decided in createModel.
     */
    public boolean multiArtist;
    public String ticketUrl;
    public String showInfo;
    public String alertMessage;
    /**
     * Narrowed to int from the long that createModel reads out of NumberOfReviews.
     */
    public int reviewCount;
    public double rating;
    /**
     * Filled from the RegistrationUrl column by createModel.
     */
    public String youtubeUrl;

    /**
     * Private so that Event objects come only from EventTable.createModel, which sets every field
     * from a cursor row.
     */
    private Event() { }

    public static final ModelTable TABLE = new EventTable();
    private static final class EventTable extends ModelTable {

        /**
         * Registers each column that createModel reads, each under a key equal to its column name.
         */
        private EventTable() {
            super();
            addColumn("EventId", new IntegerColumn("EventId"));
            addColumn("EventTypeId", new IntegerColumn("EventTypeId"));
            addColumn("StageId", new IntegerColumn("StageId"));
            addColumn("ArtistId", new IntegerColumn("ArtistId"));
            addColumn("EventTitle", new TextColumn("EventTitle"));
            addColumn("StartTime", new IntegerColumn("StartTime"));
            addColumn("EndTime", new IntegerColumn("EndTime"));
            addColumn("IsMultiArtist", new IntegerColumn("IsMultiArtist"));
            addColumn("TicketingUrl", new TextColumn("TicketingUrl"));
            addColumn("ShowInfo", new TextColumn("ShowInfo"));
            addColumn("AlertMessage", new TextColumn("AlertMessage"));
            addColumn("NumberOfReviews", new IntegerColumn("NumberOfReviews"));
            addColumn("AverageRating", new RealColumn("AverageRating"));
            addColumn("RegistrationUrl", new TextColumn("RegistrationUrl"));
        }

        @Override
        public final String getIdColumn() {
            return "EventId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Events");
        }

        @Override
        public final String getCreateStatement() {
            // AppDatabase creates Events from its own statement.
            return "CREATE TABLE IF NOT EXISTS Events(EventId INTEGER PRIMARY KEY)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.EVENT;
        }

        @Override
        public final String getTableName() {
            return "Events";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Event e = new Event();
            e.eventId = getLong(cursor, "EventId");
            e.eventTypeId = getLong(cursor, "EventTypeId");
            e.stageId = getLong(cursor, "StageId");
            e.artistId = getLong(cursor, "ArtistId");
            e.name = getString(cursor, "EventTitle");
            e.startTime = getLong(cursor, "StartTime");
            e.endTime = getLong(cursor, "EndTime");
            // Any non-zero value counts as multi-artist: 0 gives false, while 1 or 2 give true.
            e.multiArtist = getLong(cursor, "IsMultiArtist") != 0;
            e.ticketUrl = getString(cursor, "TicketingUrl");
            e.showInfo = getString(cursor, "ShowInfo");
            e.alertMessage = getString(cursor, "AlertMessage");
            // The cast keeps only the low 32 bits of the long, so counts within int range pass
            // through unchanged.
            e.reviewCount = (int) getLong(cursor, "NumberOfReviews");
            e.rating = getDouble(cursor, "AverageRating");
            e.youtubeUrl = getString(cursor, "RegistrationUrl");
            return e;
        }
    }

    @Override
    public final long getId() {
        return this.eventId;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.EVENT;
    }

    public long getEventTypeId() {
        return eventTypeId;
    }

    public long getStageId() {
        return stageId;
    }

    public long getArtistId() {
        return artistId;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** The names of the event's participants in lineup order, comma separated. */
    public String getParticipantNames() {
        // A separator is added only once the builder holds text, so artists A, B and C give "A, B,
        // C", and an event with no lineup rows gives an empty string.
        final StringBuilder names = new StringBuilder();
        // Runs a fresh query on every call, against the database that DatabaseManager returns.
        for (Artist artist : Queries.getParticipants(DatabaseManager.getDatabase(), this)) {
            names.append(names.length() == 0 ? "" : ", ").append(artist.getName());
        }
        return names.toString();
    }

    /**
     * Holder for static lookups only; its private constructor keeps it from being instantiated.
     */
    public static final class Queries {

        private Queries() {
        }

        /** The artists of the event's lineup, in lineup order. */
        public static List<Artist> getParticipants(Database db, Event event) {
            final List<Artist> artists = new ArrayList<Artist>();
            // The joins walk from Artists to LineupArtist to Lineup, so only artists linked to a
            // lineup of this event come back, and an artist listed in two of the event's lineups
            // appears twice. The event id goes in as a bound argument rather than being spliced
            // into the SQL.
            final Cursor cursor = db.rawQuery("SELECT Artists.* FROM Artists"
                    + " JOIN LineupArtist ON LineupArtist.ArtistId=Artists.ArtistId"
                    + " JOIN Lineup ON Lineup.LineupId=LineupArtist.LineupId"
                    + " WHERE Lineup.EventId=? ORDER BY LineupArtist.SortOrder",
                    new String[] {String.valueOf(event.getId())});
            // The finally block closes the cursor even when building a model throws.
            try {
                while (cursor.moveToNext()) {
                    // Each Artists row is built by Artist.TABLE.createModel and cast back to
                    // Artist.
                    artists.add((Artist) Artist.TABLE.createModel(cursor));
                }
            } finally {
                cursor.close();
            }
            // Empty when the event has no lineup entries.
            return artists;
        }
    }

    /** An alert the user set, hours and minutes before the event starts. */
    public static class Alert {
        public final long eventId;
        public final int hours;
        public final int minutes;

        /**
         * Stores the values as given, with no range check; for example, (42, 1, 30) stands for an
         * alert an hour and a half before event 42 starts.
         */
        public Alert(long eventId, int hours, int minutes) {
            this.eventId = eventId;
            this.hours = hours;
            this.minutes = minutes;
        }
    }
}
