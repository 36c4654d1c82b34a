/*
 * Maps one EventReviews row to a Review model holding the event id, the rating, a title and text,
 * a creation value and a dirty marker. The nested table class reports the table name, the
 * EventReviewId key and a create statement that lists the same seven columns that createModel
 * reads back. Numeric fields keep the raw integers from the row.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A review of an event, read from the EventReviews table.
 */
public final class Review extends Model {

    private long id;
    public long eventId;
    /**
     * The raw Rating integer; no range is checked here.
     */
    public long rating;
    public String title;
    public String text;
    /**
     * The raw CreatedOn integer; no unit conversion is done here.
     */
    public long createdOn;
    /**
     * Kept as the raw IsDirty integer, not turned into a boolean the way the POI and Tag flags
     * are, so callers compare it with a number.
     */
    public long isDirty;

    public static final ModelTable TABLE = new ReviewTable();
    private static final class ReviewTable extends ModelTable {

        private ReviewTable() {
            super();
            addColumn("EventReviewId", new IntegerColumn("EventReviewId"));
            addColumn("EventId", new IntegerColumn("EventId"));
            addColumn("Rating", new IntegerColumn("Rating"));
            addColumn("ReviewTitle", new TextColumn("ReviewTitle"));
            addColumn("ReviewText", new TextColumn("ReviewText"));
            addColumn("CreatedOn", new IntegerColumn("CreatedOn"));
            addColumn("IsDirty", new IntegerColumn("IsDirty"));
        }

        @Override
        public final String getIdColumn() {
            return "EventReviewId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("EventReviews");
        }

        @Override
        public final String getCreateStatement() {
            // The column order here does not have to match the addColumn order, because
            // createModel looks up every column by name.
            return "CREATE TABLE IF NOT EXISTS EventReviews(EventReviewId INTEGER PRIMARY KEY,EventId INTEGER,Rating INTEGER,ReviewTitle TEXT,ReviewText TEXT,CreatedOn INTEGER,IsDirty INTEGER)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.REVIEW;
        }

        @Override
        public final String getTableName() {
            return "EventReviews";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            // EventId links the review to an event only by value; nothing in this class checks
            // that the event exists.
            final Review m = new Review();
            m.id = getLong(cursor, "EventReviewId");
            m.eventId = getLong(cursor, "EventId");
            m.rating = getLong(cursor, "Rating");
            m.title = getString(cursor, "ReviewTitle");
            m.text = getString(cursor, "ReviewText");
            m.createdOn = getLong(cursor, "CreatedOn");
            m.isDirty = getLong(cursor, "IsDirty");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.REVIEW;
    }
}
