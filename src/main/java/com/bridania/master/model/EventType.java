/*
 * Maps rows of the EventTypes table, each pairing an id with a name and a colour string, to
 * EventType objects. The shared TABLE registers the three columns and supplies the key column and
 * create statement. Its createModel copies the cursor's current row into a new EventType, whose
 * getId returns the stored key.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * An event type with its colour ("#rrggbb"), read from the EventTypes table.
 */
public final class EventType extends Model {

    private long id;
    public String name;
    /**
     * Raw text from EventTypeColor; nothing here parses or checks the "#rrggbb" form.
     */
    public String color;

    public static final ModelTable TABLE = new EventTypeTable();
    private static final class EventTypeTable extends ModelTable {

        private EventTypeTable() {
            super();
            addColumn("EventTypeId", new IntegerColumn("EventTypeId"));
            addColumn("EventTypeName", new TextColumn("EventTypeName"));
            addColumn("EventTypeColor", new TextColumn("EventTypeColor"));
        }

        @Override
        public final String getIdColumn() {
            return "EventTypeId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("EventTypes");
        }

        @Override
        public final String getCreateStatement() {
            // These column names match the ones registered in the constructor and read in
            // createModel, so renaming a column means changing all three places.
            return "CREATE TABLE IF NOT EXISTS EventTypes(EventTypeId INTEGER PRIMARY KEY,EventTypeName TEXT,EventTypeColor TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.EVENT_TYPE;
        }

        @Override
        public final String getTableName() {
            return "EventTypes";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final EventType m = new EventType();
            m.id = getLong(cursor, "EventTypeId");
            m.name = getString(cursor, "EventTypeName");
            m.color = getString(cursor, "EventTypeColor");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.EVENT_TYPE;
    }
}
