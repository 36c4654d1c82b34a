/*
 * Wraps a SQLiteOpenHelper whose version comes from getVersion; subclasses supply createTables and
 * upgradeDatabase, which the helper calls when the file is new or older. Those methods issue their
 * SQL through this class's own methods, which all go through db(): during a helper callback it
 * returns the database being opened, at other times the helper's writable database, opening it on
 * first use.
 */
package com.bridania.master.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A SQLite database file. A new file gets its tables from createTables; a file of an older
 * version is brought up to date by upgradeDatabase.
 */
public abstract class Database {

    private final SQLiteOpenHelper helper;
    /** The database being created or upgraded, while the helper's callback runs. */
    private SQLiteDatabase opening;

    public Database(Context context, String name) {
        // getVersion is called here, before a subclass's constructor body runs, so it must not
        // depend on the subclass's own fields.
        helper = new SQLiteOpenHelper(context, name, null, getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                opening = db;
                try {
                    createTables();
                } finally {
                    opening = null;
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                opening = db;
                try {
                    upgradeDatabase(oldVersion, newVersion);
                } finally {
                    opening = null;
                }
            }
        };
    }

    public abstract int getVersion();

    protected abstract void createTables();

    /**
     * @return the version the database is at afterwards
     */
    protected abstract int upgradeDatabase(int oldVersion, int newVersion);

    /**
     * SQLiteOpenHelper rejects getWritableDatabase while it is still inside onCreate or onUpgrade,
     * so during those callbacks the database handed to them is used instead.
     */
    private SQLiteDatabase db() {
        return opening != null ? opening : helper.getWritableDatabase();
    }

    public void execSql(String sql) {
        db().execSQL(sql);
    }

    /**
     * Drops every table and creates them again, empty.
     */
    protected void resetDatabase() {
        // All names are read and the cursor closed before any table is dropped, so the query never
        // reads sqlite_master while it changes; SQLite's internal tables and Android's
        // android_metadata are kept.
        final List<String> tables = new ArrayList<String>();
        final Cursor cursor = rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            execSql("DROP TABLE IF EXISTS \"" + table + "\"");
        }
        createTables();
    }

    public Cursor rawQuery(String sql, String[] args) {
        return db().rawQuery(sql, args);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return db().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public long insert(String table, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be inserted.
        return db().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String where) {
        return update(table, values, where, null);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return db().update(table, values, where, args);
    }

    public int delete(String table, String where) {
        return delete(table, where, null);
    }

    public int delete(String table, String where, String[] args) {
        return db().delete(table, where, args);
    }
}
