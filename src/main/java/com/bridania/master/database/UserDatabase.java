package com.bridania.master.database;

import android.content.Context;

/**
 * What the user did on this device that the content feed does not hold, such as liked artists.
 */
public class UserDatabase extends Database {

    public UserDatabase(Context context) {
        super(context, "user");
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    protected void createTables() {
        execSql("CREATE TABLE IF NOT EXISTS ArtistLikes(ArtistId INTEGER PRIMARY KEY,IsLiked INTEGER,IsDirty INTEGER,LikedTime INTEGER)");
    }

    @Override
    protected int upgradeDatabase(int oldVersion, int newVersion) {
        return newVersion;
    }
}
