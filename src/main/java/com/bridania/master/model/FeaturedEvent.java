/*
 * Maps rows of the FeaturedEvents table to FeaturedEvent objects, each holding its own key and the
 * id of the event being featured. TABLE registers the two columns, gives the create statement and
 * key column, and copies the cursor's current row into a new object in createModel. getId returns
 * the FeaturedEventId value.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * An event featured by the festival, read from the FeaturedEvents table.
 */
public final class FeaturedEvent extends Model {

    private long id;
    /**
     * Points to an Events row by its EventId; the create statement declares no foreign key, so the
     * database does not enforce this link.
     */
    public long eventId;

    public static final ModelTable TABLE = new FeaturedEventTable();
    private static final class FeaturedEventTable extends ModelTable {

        private FeaturedEventTable() {
            super();
            addColumn("FeaturedEventId", new IntegerColumn("FeaturedEventId"));
            addColumn("EventId", new IntegerColumn("EventId"));
        }

        @Override
        public final String getIdColumn() {
            return "FeaturedEventId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("FeaturedEvents");
        }

        @Override
        public final String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS FeaturedEvents(FeaturedEventId INTEGER PRIMARY KEY,EventId INTEGER)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.FEATURED_EVENT;
        }

        @Override
        public final String getTableName() {
            return "FeaturedEvents";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            // Reads the row at the cursor's current position and leaves moving and closing the
            // cursor to the caller.
            final FeaturedEvent m = new FeaturedEvent();
            m.id = getLong(cursor, "FeaturedEventId");
            m.eventId = getLong(cursor, "EventId");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.FEATURED_EVENT;
    }
}
