package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import java.util.Arrays;
import java.util.Collection;

/**
 * A push message tag, read from the Tags table.
 */
public final class Tag extends Model {

    private long id;
    public String name;

    public static final ModelTable TABLE = new TagTable();
    private static final class TagTable extends ModelTable {

        private TagTable() {
            super();
            addColumn("TagId", new IntegerColumn("TagId"));
            addColumn("TagName", new TextColumn("TagName"));
        }

        @Override
        public final String getIdColumn() {
            return "TagId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Tags");
        }

        @Override
        public final String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS Tags(TagId INTEGER PRIMARY KEY,TagName TEXT)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.TAG;
        }

        @Override
        public final String getTableName() {
            return "Tags";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            final Tag m = new Tag();
            m.id = getLong(cursor, "TagId");
            m.name = getString(cursor, "TagName");
            return m;
        }
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.TAG;
    }
}
