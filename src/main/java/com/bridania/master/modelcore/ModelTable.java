package com.bridania.master.modelcore;

import android.database.Cursor;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes the table a model is read from: which column each content-feed key fills, its create
 * statement, and how a model is built from a row.
 */
public abstract class ModelTable {

    /** Content-feed key to the column that the key's value is stored in. */
    private final Map<String, Column> columns = new LinkedHashMap<String, Column>();

    protected ModelTable() {
    }

    protected final void addColumn(String key, Column column) {
        columns.put(key, column);
    }

    public abstract String getIdColumn();

    public abstract Model.ModelType getModelType();

    public abstract Collection<String> getTableNames();

    public abstract String getCreateStatement();

    public abstract String getTableName();

    public abstract Model createModel(Cursor cursor);

    protected static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    protected static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    protected static double getDouble(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }

    public abstract static class Column {
        public final String name;

        protected Column(String name) {
            this.name = name;
        }
    }

    public static class IntegerColumn extends Column {
        public IntegerColumn(String name) {
            super(name);
        }
    }

    public static class TextColumn extends Column {
        public TextColumn(String name) {
            super(name);
        }
    }

    public static class RealColumn extends Column {
        public RealColumn(String name) {
            super(name);
        }
    }
}
