/*
 * Maps rows of the MapPinItemReviews table to MapPinItemReview objects, each holding its own key
 * and the id of the map pin item it reviews. TABLE registers the two columns and supplies the
 * create statement. Its createModel copies the cursor's current row into a new object, and getId
 * returns the MapPinItemReviewId value.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A review of a map pin item, read from the MapPinItemReviews table.
 */
public final class MapPinItemReview extends Model {

    private long id;
    /**
     * Id of the reviewed map pin item; only this link is stored, and no review text or score is
     * kept.
     */
    public long mapPinItemId;

    public static final ModelTable TABLE = new MapPinItemReviewTable();
    private static final class MapPinItemReviewTable extends ModelTable {

        private MapPinItemReviewTable() {
            super();
            addColumn("MapPinItemReviewId", new IntegerColumn("MapPinItemReviewId"));
            addColumn("MapPinItemId", new IntegerColumn("MapPinItemId"));
        }

        @Override
        public final String getIdColumn() {
            return "MapPinItemReviewId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("MapPinItemReviews");
        }

        @Override
        public final String getCreateStatement() {
            // IF NOT EXISTS lets this statement run against a database that already has the table
            // without raising an error.
            return "CREATE TABLE IF NOT EXISTS MapPinItemReviews(MapPinItemReviewId INTEGER PRIMARY KEY,MapPinItemId INTEGER)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.MAP_PIN_ITEM_REVIEW;
        }

        @Override
        public final String getTableName() {
            return "MapPinItemReviews";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final MapPinItemReview m = new MapPinItemReview();
            m.id = getLong(cursor, "MapPinItemReviewId");
            m.mapPinItemId = getLong(cursor, "MapPinItemId");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.MAP_PIN_ITEM_REVIEW;
    }
}
