/*
 * Maps rows of the Messages table, an id and a text each, to Message objects. TABLE registers both
 * columns and supplies the create statement. Its createModel copies the cursor's current row into
 * a new Message, and getId returns the MessageId value.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A message to the user, read from the Messages table.
 */
public final class Message extends Model {

    private long id;
    /**
     * The MessageText value, taken as stored.
     */
    public String text;

    public static final ModelTable TABLE = new MessageTable();
    private static final class MessageTable extends ModelTable {

        private MessageTable() {
            super();
            addColumn("MessageId", new IntegerColumn("MessageId"));
            addColumn("MessageText", new TextColumn("MessageText"));
        }

        @Override
        public final String getIdColumn() {
            return "MessageId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Messages");
        }

        @Override
        public final String getCreateStatement() {
            // IF NOT EXISTS makes this safe to run again on a database that already has the
            // Messages table.
            return "CREATE TABLE IF NOT EXISTS Messages(MessageId INTEGER PRIMARY KEY,MessageText TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.MESSAGE;
        }

        @Override
        public final String getTableName() {
            return "Messages";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Message m = new Message();
            m.id = getLong(cursor, "MessageId");
            m.text = getString(cursor, "MessageText");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.MESSAGE;
    }
}
