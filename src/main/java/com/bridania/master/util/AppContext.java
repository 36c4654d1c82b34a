package com.bridania.master.util;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. Its context is kept in a static field for code that has no other context
 * at hand, such as the database and the settings.
 */
public class AppContext extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
