package com.bridania.master.database;

import android.content.Context;

import com.bridania.master.util.AppContext;

/**
 * Hands out the app's databases, opened on the app's context.
 */
public final class DatabaseManager {

    private static AppDatabase appDatabase;
    private static Context appDatabaseContext;
    private static UserDatabase userDatabase;
    private static Context userDatabaseContext;

    private DatabaseManager() {
    }

    /**
     * The app content database, opened again when the app's context has changed.
     */
    public static synchronized Database getInstance() {
        if (appDatabase == null || appDatabaseContext != AppContext.context) {
            appDatabaseContext = AppContext.context;
            appDatabase = new AppDatabase(appDatabaseContext, AppDatabase.VERSION);
        }
        return appDatabase;
    }

    public static Database getDatabase() {
        return getInstance();
    }

    /**
     * The user's own data, opened again when the app's context has changed.
     */
    public static synchronized Database getUserDatabase() {
        if (userDatabase == null || userDatabaseContext != AppContext.context) {
            userDatabaseContext = AppContext.context;
            userDatabase = new UserDatabase(userDatabaseContext);
        }
        return userDatabase;
    }
}
