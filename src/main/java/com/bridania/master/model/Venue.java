/*
 * Maps one Venues row to a Venue model with an id and a name. The nested table class reports the
 * table name, the VenueId key and the create statement, and builds a Venue from a cursor row;
 * getTableNames and getTableName both name only Venues.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A venue, read from the Venues table.
 */
public final class Venue extends Model {

    private long id;
    public String name;

    /**
     * The single shared description of the Venues table; the table class is private, so this field
     * is the only way to reach it.
     */
    public static final ModelTable TABLE = new VenueTable();
    private static final class VenueTable extends ModelTable {

        private VenueTable() {
            super();
            addColumn("VenueId", new IntegerColumn("VenueId"));
            addColumn("VenueName", new TextColumn("VenueName"));
        }

        @Override
        public final String getIdColumn() {
            return "VenueId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Venues");
        }

        @Override
        public final String getCreateStatement() {
            // The columns here have to keep the names that addColumn and createModel use, or
            // reading a row fails.
            return "CREATE TABLE IF NOT EXISTS Venues(VenueId INTEGER PRIMARY KEY,VenueName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.VENUE;
        }

        @Override
        public final String getTableName() {
            return "Venues";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Venue m = new Venue();
            // getLong reads the INTEGER key as a long, which is the type getId returns.
            m.id = getLong(cursor, "VenueId");
            m.name = getString(cursor, "VenueName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.VENUE;
    }
}
