/*
 * Maps one PhotoAlbums row to an album model with an id and a name. The nested table class reports
 * the table name, the PhotoAlbumId key and the create statement, and builds the model from a
 * cursor row. Photos point to an album through this same id.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A photo album, read from the PhotoAlbums table.
 */
public final class PhotoAlbum extends Model {

    private long id;
    public String name;

    public static final ModelTable TABLE = new PhotoAlbumTable();
    private static final class PhotoAlbumTable extends ModelTable {

        private PhotoAlbumTable() {
            super();
            addColumn("PhotoAlbumId", new IntegerColumn("PhotoAlbumId"));
            addColumn("PhotoAlbumName", new TextColumn("PhotoAlbumName"));
        }

        @Override
        public final String getIdColumn() {
            return "PhotoAlbumId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("PhotoAlbums");
        }

        @Override
        public final String getCreateStatement() {
            // The table has only the id and name columns; photos are kept in their own table and
            // refer back to an album by PhotoAlbumId.
            return "CREATE TABLE IF NOT EXISTS PhotoAlbums(PhotoAlbumId INTEGER PRIMARY KEY,PhotoAlbumName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.PHOTO_ALBUM;
        }

        @Override
        public final String getTableName() {
            return "PhotoAlbums";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final PhotoAlbum m = new PhotoAlbum();
            // Both reads expect the cursor to be on a row already; ModelManager moves it there
            // with moveToFirst before it calls createModel.
            m.id = getLong(cursor, "PhotoAlbumId");
            m.name = getString(cursor, "PhotoAlbumName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.PHOTO_ALBUM;
    }
}
