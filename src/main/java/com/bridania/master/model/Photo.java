/*
 * Maps one Photos row to a Photo model that holds its album id and its URL. The nested table class
 * gives the table name, the PhotoId key, a create statement whose columns match the ones
 * createModel reads, and the step that turns a cursor row into a Photo. Equality follows the
 * type-and-id rule in Model.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A photo of an album, read from the Photos table.
 */
public final class Photo extends Model {

    private long id;
    public long photoAlbumId;
    public String url;

    public static final ModelTable TABLE = new PhotoTable();
    private static final class PhotoTable extends ModelTable {

        private PhotoTable() {
            super();
            addColumn("PhotoId", new IntegerColumn("PhotoId"));
            addColumn("PhotoAlbumId", new IntegerColumn("PhotoAlbumId"));
            addColumn("PhotoUrl", new TextColumn("PhotoUrl"));
        }

        @Override
        public final String getIdColumn() {
            return "PhotoId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Photos");
        }

        @Override
        public final String getCreateStatement() {
            // IF NOT EXISTS makes the statement do nothing when the table already exists, and
            // INTEGER PRIMARY KEY makes PhotoId unique for each row.
            return "CREATE TABLE IF NOT EXISTS Photos(PhotoId INTEGER PRIMARY KEY,PhotoAlbumId INTEGER,PhotoUrl TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.PHOTO;
        }

        @Override
        public final String getTableName() {
            return "Photos";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Photo m = new Photo();
            m.id = getLong(cursor, "PhotoId");
            // Links the photo to the PhotoAlbums row with that id; the value is read as stored and
            // is not checked against the albums table.
            m.photoAlbumId = getLong(cursor, "PhotoAlbumId");
            m.url = getString(cursor, "PhotoUrl");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.PHOTO;
    }
}
