/*
 * Maps one StageLocations row to a model that ties a stage id to a latitude and longitude pair.
 * The nested table class reports the table name, the StageLocationId key and the create statement,
 * and it builds the model from a cursor row. The row's own id is separate from the stageId it
 * points to.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * The map location of a stage, read from the StageLocations table; it wins over the stage's own coordinates.
 */
public final class StageLocation extends Model {

    private long id;
    /**
     * The stage this position belongs to. The create statement puts no UNIQUE on StageId, so more
     * than one row may name the same stage.
     */
    public long stageId;
    public double latitude;
    public double longitude;

    public static final ModelTable TABLE = new StageLocationTable();
    private static final class StageLocationTable extends ModelTable {

        private StageLocationTable() {
            super();
            addColumn("StageLocationId", new IntegerColumn("StageLocationId"));
            addColumn("StageId", new IntegerColumn("StageId"));
            addColumn("Latitude", new RealColumn("Latitude"));
            addColumn("Longitude", new RealColumn("Longitude"));
        }

        @Override
        public final String getIdColumn() {
            return "StageLocationId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("StageLocations");
        }

        @Override
        public final String getCreateStatement() {
            // Latitude and Longitude are REAL columns, so they keep their fractional digits and
            // createModel reads them with getDouble.
            return "CREATE TABLE IF NOT EXISTS StageLocations(StageLocationId INTEGER PRIMARY KEY,StageId INTEGER,Latitude REAL,Longitude REAL)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.STAGE_LOCATION;
        }

        @Override
        public final String getTableName() {
            return "StageLocations";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final StageLocation m = new StageLocation();
            m.id = getLong(cursor, "StageLocationId");
            m.stageId = getLong(cursor, "StageId");
            // The column names here are Latitude and Longitude, while POI uses Lat and Long, so
            // each table's createModel has to use its own names.
            m.latitude = getDouble(cursor, "Latitude");
            m.longitude = getDouble(cursor, "Longitude");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.STAGE_LOCATION;
    }
}
