/*
 * Maps one Videos row to a Video model with an id and a title. The nested table class reports the
 * table name, the VideoId key and the create statement, and builds a Video from a cursor row.
 * Equality comes from Model and depends only on the type and the VideoId.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A video, read from the Videos table.
 */
public final class Video extends Model {

    private long id;
    /**
     * Filled from VideoTitle; this class keeps no other video data.
     */
    public String title;

    public static final ModelTable TABLE = new VideoTable();
    private static final class VideoTable extends ModelTable {

        private VideoTable() {
            super();
            addColumn("VideoId", new IntegerColumn("VideoId"));
            // Columns are kept in the order they are added, and each key is the same as its column
            // name.
            addColumn("VideoTitle", new TextColumn("VideoTitle"));
        }

        @Override
        public final String getIdColumn() {
            return "VideoId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Videos");
        }

        @Override
        public final String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS Videos(VideoId INTEGER PRIMARY KEY,VideoTitle TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.VIDEO;
        }

        @Override
        public final String getTableName() {
            return "Videos";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Video m = new Video();
            // Column lookup is by name, so the query may use SELECT * in any column order.
            m.id = getLong(cursor, "VideoId");
            m.title = getString(cursor, "VideoTitle");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.VIDEO;
    }
}
