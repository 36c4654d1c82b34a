/*
 * Maps rows of the Lineup table to Lineup objects, each tying a named lineup to one event. TABLE
 * registers the three columns and supplies the create statement, and its createModel copies the
 * cursor's current row into a new Lineup. Event.Queries.getParticipants joins through this table
 * on LineupId and filters on its EventId to find an event's artists.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * The lineup of a multi-artist event, read from the Lineup table.
 */
public final class Lineup extends Model {

    private long id;
    /**
     * The event this lineup belongs to; getParticipants matches on this column to pick the event's
     * lineups.
     */
    public long eventId;
    public String name;

    public static final ModelTable TABLE = new LineupTable();
    private static final class LineupTable extends ModelTable {

        private LineupTable() {
            super();
            addColumn("LineupId", new IntegerColumn("LineupId"));
            addColumn("EventId", new IntegerColumn("EventId"));
            addColumn("LineupName", new TextColumn("LineupName"));
        }

        @Override
        public final String getIdColumn() {
            return "LineupId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Lineup");
        }

        @Override
        public final String getCreateStatement() {
            // LineupId is the key that LineupArtist rows refer to, and EventId is the column used
            // to filter by event.
            return "CREATE TABLE IF NOT EXISTS Lineup(LineupId INTEGER PRIMARY KEY,EventId INTEGER,LineupName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.LINEUP;
        }

        @Override
        public final String getTableName() {
            return "Lineup";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Lineup m = new Lineup();
            m.id = getLong(cursor, "LineupId");
            m.eventId = getLong(cursor, "EventId");
            m.name = getString(cursor, "LineupName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.LINEUP;
    }
}
