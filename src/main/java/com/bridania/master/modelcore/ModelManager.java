package com.bridania.master.modelcore;

import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.model.Artist;
import com.bridania.master.model.Event;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.model.Sponsor;
import com.bridania.master.model.Stage;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads models by type and id from the app database, and keeps the ones asked to be cached.
 */
public final class ModelManager {

    private static ModelManager instance;

    private final Map<Model.ModelType, ModelTable> tables = new HashMap<Model.ModelType, ModelTable>();
    private final Map<String, Model> cache = new HashMap<String, Model>();
    /** The database the cache was filled from; another database empties it. */
    private Database cacheDatabase;

    private ModelManager() {
        for (ModelTable table : new ModelTable[] {ScheduleDay.TABLE, Sponsor.TABLE, Stage.TABLE, Event.TABLE, Artist.TABLE}) {
            tables.put(table.getModelType(), table);
        }
    }

    public static synchronized ModelManager getInstance() {
        if (instance == null) {
            instance = new ModelManager();
        }
        return instance;
    }

    /**
     * @throws IllegalArgumentException when the type has no table or no row has the id
     */
    public synchronized Model getModel(Model.ModelType type, long id, boolean cached) {
        final Database database = DatabaseManager.getDatabase();
        if (database != cacheDatabase) {
            cache.clear();
            cacheDatabase = database;
        }
        final String key = type + ":" + id;
        Model model = cache.get(key);
        if (model != null) {
            return model;
        }
        final ModelTable table = tables.get(type);
        if (table == null) {
            throw new IllegalArgumentException("No table for " + type);
        }
        final Cursor cursor = database.rawQuery("SELECT * FROM " + table.getTableName() + " WHERE "
                + table.getIdColumn() + "=?", new String[] {String.valueOf(id)});
        try {
            if (!cursor.moveToFirst()) {
                throw new IllegalArgumentException("No " + type + " with id " + id);
            }
            model = table.createModel(cursor);
        } finally {
            cursor.close();
        }
        if (cached) {
            cache.put(key, model);
        }
        return model;
    }
}
