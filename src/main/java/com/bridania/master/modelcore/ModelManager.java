package com.bridania.master.modelcore;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.model.Artist;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.model.Event;
import com.bridania.master.model.MapPinType;
import com.bridania.master.model.POI;
import com.bridania.master.model.ScheduleDay;
import com.bridania.master.model.Sponsor;
import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.data.ModelData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads models by type and id from the app database, and keeps the ones asked to be cached.
 */
public final class ModelManager {

    private static ModelManager instance;

    private final Map<Model.ModelType, ModelTable> tables = new HashMap<Model.ModelType, ModelTable>();
    private final Map<String, Model> cache = new HashMap<String, Model>();
    /** The database the cache was filled from; another database empties it. */
    private Database cacheDatabase;
    private final Map<String, ModelData.Listener> listeners = new HashMap<String, ModelData.Listener>();
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private ModelManager() {
        for (ModelTable table : new ModelTable[] {ScheduleDay.TABLE, Sponsor.TABLE, Stage.TABLE, Event.TABLE, Artist.TABLE,
                POI.TABLE, MapPinType.TABLE, MapConfiguration.TABLE}) {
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

    /** Forgets the cached models, so that the next reads see the database as it is now. */
    public synchronized void clearCache() {
        cache.clear();
    }

    /**
     * Loads the listener's data off the main thread and hands it to the listener on the main
     * thread. A later listener under the same key replaces the earlier, which then gets nothing.
     */
    public void registerListener(final String key, final ModelData.Listener listener) {
        synchronized (listeners) {
            listeners.put(key, listener);
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final ModelData data = listener.prepareData(listener.loadArtistData());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (listeners) {
                            if (listeners.get(key) != listener) {
                                return;
                            }
                        }
                        listener.onDataLoaded(data);
                    }
                });
            }
        });
    }
}
