/*
 * Maps one POI row to a map point with a name, coordinates, a pin type id and a favourite flag.
 * The nested table class lists the columns and builds a POI from a cursor that is on a row. It
 * also reports the POI table and the MapPinId key, which ModelManager uses in its query to find a
 * point by id. Equality comes from Model, so two POI objects with the same MapPinId are equal even
 * when their other fields differ.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A point of interest on the festival map, of one map pin type, read from the POI table. The user
 * can save (favourite) it.
 */
public final class POI extends Model {

    private long id;
    private String name;
    public double latitude;
    public double longitude;
    public long typeId;
    public boolean favorited;

    /**
     * The id is set only here; createModel then fills the public fields and the private name,
     * which callers read through getName.
     */
    public POI(long id) {
        this.id = id;
    }

    public static final ModelTable TABLE = new POITable();
    private static final class POITable extends ModelTable {

        private POITable() {
            super();
            addColumn("MapPinId", new IntegerColumn("MapPinId"));
            addColumn("MapPinName", new TextColumn("MapPinName"));
            addColumn("Lat", new RealColumn("Lat"));
            addColumn("Long", new RealColumn("Long"));
            addColumn("MapPinTypeId", new IntegerColumn("MapPinTypeId"));
            // The favourite flag is declared as an integer column, because the row holds the flag
            // as a number and createModel turns it into the boolean.
            addColumn("IsFavorited", new IntegerColumn("IsFavorited"));
        }

        @Override
        public final String getIdColumn() {
            return "MapPinId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("POI");
        }

        @Override
        public final String getCreateStatement() {
            // AppDatabase creates POI from its own statement.
            return "CREATE TABLE IF NOT EXISTS POI(MapPinId INTEGER PRIMARY KEY)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.POI;
        }

        @Override
        public final String getTableName() {
            return "POI";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final POI p = new POI(getLong(cursor, "MapPinId"));
            p.name = getString(cursor, "MapPinName");
            p.latitude = getDouble(cursor, "Lat");
            p.longitude = getDouble(cursor, "Long");
            p.typeId = getLong(cursor, "MapPinTypeId");
            // Any nonzero IsFavorited reads as favourited, so 1 and -1 both give true and only 0
            // gives false.
            p.favorited = getLong(cursor, "IsFavorited") != 0;
            return p;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.POI;
    }

    public String getName() {
        return name;
    }
}
