/*
 * Maps rows of the Geofences table to Geofence objects: the nested table describes the columns,
 * the create statement and the id column, and createModel copies one cursor row into a new
 * instance. A single shared TABLE instance serves every read.
 */
package com.bridania.master.proximity.manager.geofence;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A geofence area, read from the Geofences table.
 */
public final class Geofence extends Model {

    /**
     * Set only by createModel, so it holds the row's GeofenceId.
     */
    private long id;
    public String name;
    public double latitude;
    public double longitude;
    public double radius;

    public static final ModelTable TABLE = new GeofenceTable();
    private static final class GeofenceTable extends ModelTable {

        private GeofenceTable() {
            super();
            // These column names must match the create statement and the names createModel reads.
            addColumn("GeofenceId", new IntegerColumn("GeofenceId"));
            addColumn("GeofenceName", new TextColumn("GeofenceName"));
            addColumn("Latitude", new RealColumn("Latitude"));
            addColumn("Longitude", new RealColumn("Longitude"));
            addColumn("Radius", new RealColumn("Radius"));
        }

        @Override
        public final String getIdColumn() {
            return "GeofenceId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Geofences");
        }

        @Override
        public final String getCreateStatement() {
            // IF NOT EXISTS makes running it again on an existing database do nothing.
            return "CREATE TABLE IF NOT EXISTS Geofences(GeofenceId INTEGER PRIMARY KEY,GeofenceName TEXT,Latitude REAL,Longitude REAL,Radius REAL)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.GEOFENCE;
        }

        @Override
        public final String getTableName() {
            return "Geofences";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            // Reads each column by name from the cursor's current row, so the caller positions the
            // cursor first.
            final Geofence m = new Geofence();
            m.id = getLong(cursor, "GeofenceId");
            m.name = getString(cursor, "GeofenceName");
            m.latitude = getDouble(cursor, "Latitude");
            m.longitude = getDouble(cursor, "Longitude");
            m.radius = getDouble(cursor, "Radius");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.GEOFENCE;
    }
}
