/*
 * Maps one ArtistLinks row, a URL tied to an artist through its ArtistId, using the nested table's
 * column list and createModel.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A web link of an artist, read from the ArtistLinks table.
 */
public final class ArtistLink extends Model {

    /**
     * The ArtistLinkId column, returned by getId.
     */
    private long id;
    public long artistId;
    public String url;

    /**
     * A single table description shared by every link; its constructor registers the three
     * columns.
     */
    public static final ModelTable TABLE = new ArtistLinkTable();
    private static final class ArtistLinkTable extends ModelTable {

        private ArtistLinkTable() {
            super();
            addColumn("ArtistLinkId", new IntegerColumn("ArtistLinkId"));
            addColumn("ArtistId", new IntegerColumn("ArtistId"));
            addColumn("LinkUrl", new TextColumn("LinkUrl"));
        }

        @Override
        public final String getIdColumn() {
            return "ArtistLinkId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("ArtistLinks");
        }

        @Override
        public final String getCreateStatement() {
            // IF NOT EXISTS leaves an existing table and its rows untouched when the statement
            // runs again.
            return "CREATE TABLE IF NOT EXISTS ArtistLinks(ArtistLinkId INTEGER PRIMARY KEY,ArtistId INTEGER,LinkUrl TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.ARTIST_LINK;
        }

        @Override
        public final String getTableName() {
            return "ArtistLinks";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            // Copies the cursor's current row, using the column names the constructor registers.
            final ArtistLink m = new ArtistLink();
            m.id = getLong(cursor, "ArtistLinkId");
            m.artistId = getLong(cursor, "ArtistId");
            m.url = getString(cursor, "LinkUrl");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.ARTIST_LINK;
    }
}
