/*
 * Maps rows of the FeaturedNews table to FeaturedNews objects, each holding its own key and the id
 * of a featured news item. TABLE registers the two columns and supplies the create statement. Its
 * createModel copies the cursor's current row into a new object, and getId returns the
 * FeaturedNewsId value.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A news item featured by the festival, read from the FeaturedNews table.
 */
public final class FeaturedNews extends Model {

    private long id;
    /**
     * The featured news item's id, kept as a plain INTEGER with no constraint tying it to another
     * table.
     */
    public long newsId;

    public static final ModelTable TABLE = new FeaturedNewsTable();
    private static final class FeaturedNewsTable extends ModelTable {

        private FeaturedNewsTable() {
            super();
            addColumn("FeaturedNewsId", new IntegerColumn("FeaturedNewsId"));
            addColumn("NewsId", new IntegerColumn("NewsId"));
        }

        @Override
        public final String getIdColumn() {
            return "FeaturedNewsId";
        }

        @Override
        public final Collection<String> getTableNames() {
            // A single-element list holding the same name that getTableName returns.
            return Arrays.asList("FeaturedNews");
        }

        @Override
        public final String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS FeaturedNews(FeaturedNewsId INTEGER PRIMARY KEY,NewsId INTEGER)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.FEATURED_NEWS;
        }

        @Override
        public final String getTableName() {
            return "FeaturedNews";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final FeaturedNews m = new FeaturedNews();
            m.id = getLong(cursor, "FeaturedNewsId");
            m.newsId = getLong(cursor, "NewsId");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.FEATURED_NEWS;
    }
}
