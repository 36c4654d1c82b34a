/*
 * Maps rows of the Favorites table to Favorite objects, each pairing its own key with the id of
 * the item the user marked. TABLE's constructor registers both columns, its createModel copies
 * them from the cursor's current row, and getId returns the FavoriteId value.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * An item the user marked as a favorite, read from the Favorites table.
 */
public final class Favorite extends Model {

    private long id;
    /**
     * The favorited item's id as a bare number; the table has no column saying what kind of item
     * it points to.
     */
    public long itemId;

    public static final ModelTable TABLE = new FavoriteTable();
    private static final class FavoriteTable extends ModelTable {

        private FavoriteTable() {
            super();
            addColumn("FavoriteId", new IntegerColumn("FavoriteId"));
            addColumn("ItemId", new IntegerColumn("ItemId"));
        }

        @Override
        public final String getIdColumn() {
            return "FavoriteId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Favorites");
        }

        @Override
        public final String getCreateStatement() {
            // IF NOT EXISTS lets this statement run against a database that already has the table
            // without raising an error.
            return "CREATE TABLE IF NOT EXISTS Favorites(FavoriteId INTEGER PRIMARY KEY,ItemId INTEGER)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.FAVORITE;
        }

        @Override
        public final String getTableName() {
            return "Favorites";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Favorite m = new Favorite();
            m.id = getLong(cursor, "FavoriteId");
            m.itemId = getLong(cursor, "ItemId");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.FAVORITE;
    }
}
