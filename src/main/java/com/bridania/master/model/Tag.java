/*
 * Stores and lists push tags in the Tags table. The nested table class builds a Tag from a cursor
 * row. getTagsJson collects the names of checked tags in Position order as a JSONArray, deleteAll
 * calls delete on Tags with no condition, and save writes the tag through insert and keeps the id
 * that insert returns. save never updates an existing row.
 */
package com.bridania.master.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.bridania.master.database.DatabaseManager;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.Collection;

/**
 * A push message tag, read from the Tags table: the device gets the messages of its checked tags.
 * Tags are listed by position.
 */
public final class Tag extends Model {

    /**
     * Stays 0 for a tag made with the public constructor until save assigns it.
     */
    private long id;
    public String name;
    public boolean checked;
    /**
     * Sort key for getTagsJson; the public constructor leaves it at 0 until the caller sets it.
     */
    public int position;

    /**
     * Called only by createModel, which then fills every field from the row.
     */
    private Tag() { }

    /**
     * Leaves id and position at 0; set position before save, because save writes it as it is.
     */
    public Tag(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public static final ModelTable TABLE = new TagTable();
    private static final class TagTable extends ModelTable {

        private TagTable() {
            super();
            addColumn("TagId", new IntegerColumn("TagId"));
            addColumn("TagName", new TextColumn("TagName"));
            addColumn("IsChecked", new IntegerColumn("IsChecked"));
            addColumn("Position", new IntegerColumn("Position"));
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
            return "CREATE TABLE IF NOT EXISTS Tags(TagId INTEGER PRIMARY KEY,TagName TEXT,IsChecked INTEGER,Position INTEGER)";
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
            final Tag t = new Tag();
            t.id = getLong(cursor, "TagId");
            t.name = getString(cursor, "TagName");
            // Nonzero means checked, the same rule as the IsChecked<>0 filter in getTagsJson; save
            // writes 1 or 0.
            t.checked = getLong(cursor, "IsChecked") != 0;
            // Read as a long and cast to int, so a stored value outside the int range wraps
            // around.
            t.position = (int) getLong(cursor, "Position");
            return t;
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

    /** The names of the checked tags, by position. */
    public static JSONArray getTagsJson() {
        final JSONArray names = new JSONArray();
        // Unchecked tags are left out, so the array is empty when no tag is checked; tags with the
        // same Position come back in no set order.
        final Cursor cursor = DatabaseManager.getDatabase().rawQuery("SELECT TagName FROM Tags WHERE IsChecked<>0 ORDER BY Position", null);
        try {
            while (cursor.moveToNext()) {
                names.put(cursor.getString(0));
            }
        } finally {
            // Closing the cursor in finally releases it even when reading a row throws.
            cursor.close();
        }
        return names;
    }

    public static void deleteAll() {
        DatabaseManager.getDatabase().delete("Tags", null);
    }

    /** Stores the tag as a new row. */
    public void save() {
        // Only name, IsChecked and Position are written; TagId is left to the insert.
        final ContentValues values = new ContentValues();
        values.put("TagName", name);
        values.put("IsChecked", checked ? 1 : 0);
        values.put("Position", position);
        // Storing the value that insert returns lets later getId calls see the new row's id.
        id = DatabaseManager.getDatabase().insert("Tags", values);
    }
}
