/*
 * Holds one row of the MapConfigurations table as a model. The nested table object, shared through
 * TABLE, lists each column with its SQL type, gives the create statement and the id column, and
 * builds a MapConfiguration from a cursor row in createModel, reading each column by the name used
 * in the create statement. Both the model and its table report the MAP_CONFIGURATION type.
 */
package com.bridania.master.map;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * One map screen: its type ("fest" or "category"), the categories and stages it shows (comma lists) and its area, read from the MapConfigurations table.
 */
public final class MapConfiguration extends Model {

    /**
     * Set only by createModel, from the MapConfigurationId column, and read through getId.
     */
    private long id;
    public String name;
    public String type;
    /**
     * Kept as the stored text, not split into ids here.
     */
    public String categoryIds;
    public String stageIds;
    public long showScheduledStages;
    public String venueName;
    public double latitude;
    public double longitude;
    public double zoom;
    public String imageName;

    public static final ModelTable TABLE = new MapConfigurationTable();
    private static final class MapConfigurationTable extends ModelTable {

        private MapConfigurationTable() {
            super();
            // Each column is registered under its own name, with a column class matching its SQL
            // type: INTEGER, TEXT or REAL.
            addColumn("MapConfigurationId", new IntegerColumn("MapConfigurationId"));
            addColumn("Name", new TextColumn("Name"));
            addColumn("Type", new TextColumn("Type"));
            addColumn("CategoryIds", new TextColumn("CategoryIds"));
            addColumn("StageIds", new TextColumn("StageIds"));
            addColumn("ShowScheduledStages", new IntegerColumn("ShowScheduledStages"));
            addColumn("VenueName", new TextColumn("VenueName"));
            addColumn("Latitude", new RealColumn("Latitude"));
            addColumn("Longitude", new RealColumn("Longitude"));
            addColumn("Zoom", new RealColumn("Zoom"));
            addColumn("ImageName", new TextColumn("ImageName"));
        }

        @Override
        public final String getIdColumn() {
            return "MapConfigurationId";
        }

        @Override
        public final Collection<String> getTableNames() {
            // The model lives in one table, so this list and getTableName both give
            // MapConfigurations.
            return Arrays.asList("MapConfigurations");
        }

        @Override
        public final String getCreateStatement() {
            // IF NOT EXISTS lets the statement run on a database that already has the table
            // without failing.
            return "CREATE TABLE IF NOT EXISTS MapConfigurations(MapConfigurationId INTEGER PRIMARY KEY,Name TEXT,Type TEXT,CategoryIds TEXT,StageIds TEXT,ShowScheduledStages INTEGER,VenueName TEXT,Latitude REAL,Longitude REAL,Zoom REAL,ImageName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.MAP_CONFIGURATION;
        }

        @Override
        public final String getTableName() {
            return "MapConfigurations";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final MapConfiguration m = new MapConfiguration();
            m.id = getLong(cursor, "MapConfigurationId");
            m.name = getString(cursor, "Name");
            m.type = getString(cursor, "Type");
            m.categoryIds = getString(cursor, "CategoryIds");
            m.stageIds = getString(cursor, "StageIds");
            // Read as a long like the other INTEGER column, not converted to a boolean.
            m.showScheduledStages = getLong(cursor, "ShowScheduledStages");
            m.venueName = getString(cursor, "VenueName");
            m.latitude = getDouble(cursor, "Latitude");
            m.longitude = getDouble(cursor, "Longitude");
            m.zoom = getDouble(cursor, "Zoom");
            m.imageName = getString(cursor, "ImageName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.MAP_CONFIGURATION;
    }
}
