/*
 * Maps one Categories row, an id and a name, using the nested table's column list and createModel.
 */
package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A content category, read from the Categories table.
 */
public final class Category extends Model {

    /**
     * The CategoryId column, returned by getId.
     */
    private long id;
    public String name;

    /**
     * A single table description shared by every category; its constructor registers both columns.
     */
    public static final ModelTable TABLE = new CategoryTable();
    private static final class CategoryTable extends ModelTable {

        private CategoryTable() {
            super();
            addColumn("CategoryId", new IntegerColumn("CategoryId"));
            addColumn("CategoryName", new TextColumn("CategoryName"));
        }

        @Override
        public final String getIdColumn() {
            return "CategoryId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Categories");
        }

        @Override
        public final String getCreateStatement() {
            // IF NOT EXISTS leaves an existing table and its rows untouched when the statement
            // runs again.
            return "CREATE TABLE IF NOT EXISTS Categories(CategoryId INTEGER PRIMARY KEY,CategoryName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.CATEGORY;
        }

        @Override
        public final String getTableName() {
            return "Categories";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            // Copies the cursor's current row by the column names registered above.
            final Category m = new Category();
            m.id = getLong(cursor, "CategoryId");
            m.name = getString(cursor, "CategoryName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.CATEGORY;
    }
}
