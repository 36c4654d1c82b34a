/*
 * Maps rows of the MapPinTypes table to MapPinType objects, each a named pin type inside one
 * category. TABLE registers the three columns and supplies the create statement, and its
 * createModel copies the cursor's current row into a new MapPinType. getId returns the
 * MapPinTypeId value.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A map pin type in a pin category, read from the MapPinTypes table.
 */
public final class MapPinType extends Model {

    private long id;
    public String name;
    /**
     * Read from the MapPinCategoryId column, so the field name and the column name differ.
     */
    public long categoryId;

    public static final ModelTable TABLE = new MapPinTypeTable();
    private static final class MapPinTypeTable extends ModelTable {

        private MapPinTypeTable() {
            super();
            addColumn("MapPinTypeId", new IntegerColumn("MapPinTypeId"));
            addColumn("MapPinTypeName", new TextColumn("MapPinTypeName"));
            // The key and column name is MapPinCategoryId, which createModel reads into the
            // categoryId field.
            addColumn("MapPinCategoryId", new IntegerColumn("MapPinCategoryId"));
        }

        @Override
        public final String getIdColumn() {
            return "MapPinTypeId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("MapPinTypes");
        }

        @Override
        public final String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS MapPinTypes(MapPinTypeId INTEGER PRIMARY KEY,MapPinTypeName TEXT,MapPinCategoryId INTEGER)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.MAP_PIN_TYPE;
        }

        @Override
        public final String getTableName() {
            return "MapPinTypes";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final MapPinType m = new MapPinType();
            m.id = getLong(cursor, "MapPinTypeId");
            m.name = getString(cursor, "MapPinTypeName");
            // The column name passed here must stay the same as the one registered above, even
            // though the field is named differently.
            m.categoryId = getLong(cursor, "MapPinCategoryId");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.MAP_PIN_TYPE;
    }
}
