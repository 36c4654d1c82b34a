/*
 * Maps rows of the Genres table, an id and a name each, to Genre objects. TABLE registers the two
 * columns and supplies the create statement. Its createModel copies the cursor's current row into
 * a new Genre, and getId returns the GenreId value.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A music genre, read from the Genres table.
 */
public final class Genre extends Model {

    private long id;
    /**
     * Text from GenreName, taken as stored with no trimming or checks.
     */
    public String name;

    public static final ModelTable TABLE = new GenreTable();
    private static final class GenreTable extends ModelTable {

        private GenreTable() {
            super();
            addColumn("GenreId", new IntegerColumn("GenreId"));
            addColumn("GenreName", new TextColumn("GenreName"));
        }

        @Override
        public final String getIdColumn() {
            return "GenreId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Genres");
        }

        @Override
        public final String getCreateStatement() {
            // These column names match the ones registered in the constructor and read in
            // createModel, so changing one means changing all three places.
            return "CREATE TABLE IF NOT EXISTS Genres(GenreId INTEGER PRIMARY KEY,GenreName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.GENRE;
        }

        @Override
        public final String getTableName() {
            return "Genres";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Genre m = new Genre();
            m.id = getLong(cursor, "GenreId");
            m.name = getString(cursor, "GenreName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.GENRE;
    }
}
