/*
 * Maps rows of the Feeds table, an id and a name each, to Feed objects. TABLE registers both
 * columns and supplies the create statement. Its createModel copies the cursor's current row into
 * a new Feed, whose getId returns the FeedId value.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A news feed, read from the Feeds table.
 */
public final class Feed extends Model {

    private long id;
    public String name;

    public static final ModelTable TABLE = new FeedTable();
    private static final class FeedTable extends ModelTable {

        private FeedTable() {
            super();
            addColumn("FeedId", new IntegerColumn("FeedId"));
            addColumn("FeedName", new TextColumn("FeedName"));
        }

        @Override
        public final String getIdColumn() {
            return "FeedId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Feeds");
        }

        @Override
        public final String getCreateStatement() {
            // IF NOT EXISTS makes this safe to run again on a database that already has the Feeds
            // table.
            return "CREATE TABLE IF NOT EXISTS Feeds(FeedId INTEGER PRIMARY KEY,FeedName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.FEED;
        }

        @Override
        public final String getTableName() {
            return "Feeds";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            // Builds the Feed from whatever row the cursor is on; positioning the cursor is the
            // caller's job.
            final Feed m = new Feed();
            m.id = getLong(cursor, "FeedId");
            m.name = getString(cursor, "FeedName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.FEED;
    }
}
