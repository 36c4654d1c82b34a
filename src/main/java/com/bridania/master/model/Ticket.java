/*
 * Maps one Tickets row to a Ticket model with an id and a name. The nested table class reports the
 * table name, the TicketId key and the create statement, and builds a Ticket from a cursor that is
 * on a row. Equality comes from Model, so two tickets with the same TicketId are equal.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A ticket, read from the Tickets table.
 */
public final class Ticket extends Model {

    private long id;
    /**
     * Public and set directly by createModel; no check is made on it.
     */
    public String name;

    public static final ModelTable TABLE = new TicketTable();
    private static final class TicketTable extends ModelTable {

        private TicketTable() {
            super();
            addColumn("TicketId", new IntegerColumn("TicketId"));
            addColumn("TicketName", new TextColumn("TicketName"));
        }

        @Override
        public final String getIdColumn() {
            return "TicketId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Tickets");
        }

        @Override
        public final String getCreateStatement() {
            // TicketId as INTEGER PRIMARY KEY is the column that getIdColumn names, so a lookup by
            // id matches at most one row.
            return "CREATE TABLE IF NOT EXISTS Tickets(TicketId INTEGER PRIMARY KEY,TicketName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.TICKET;
        }

        @Override
        public final String getTableName() {
            return "Tickets";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Ticket m = new Ticket();
            // createModel does not move the cursor, so the caller must position it on a row first
            // and then move on to read the next one.
            m.id = getLong(cursor, "TicketId");
            m.name = getString(cursor, "TicketName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.TICKET;
    }
}
