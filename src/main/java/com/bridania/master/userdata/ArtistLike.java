package com.bridania.master.userdata;

import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.model.DatabaseQueries;

import java.util.Collection;

/**
 * Whether this device likes an artist, as stored in ArtistLikes of the user database.
 */
public class ArtistLike {

    public final long artistId;
    public final Database database = DatabaseManager.getUserDatabase();
    public boolean isLiked;
    public boolean isDirty;
    public long likedTime;

    public ArtistLike(long artistId) {
        this.artistId = artistId;
        final Cursor cursor = database.rawQuery("SELECT IsLiked, IsDirty, LikedTime FROM ArtistLikes WHERE ArtistId=?",
                new String[] {String.valueOf(artistId)});
        try {
            if (cursor.moveToFirst()) {
                isLiked = cursor.getInt(0) != 0;
                isDirty = cursor.getInt(1) != 0;
                likedTime = cursor.getLong(2);
            }
        } finally {
            cursor.close();
        }
    }

    /** The artists that have a like row, liked or not. */
    public static Collection<Long> getLikedArtistIds(Database database) {
        return DatabaseQueries.queryIds(database, "SELECT ArtistId FROM ArtistLikes");
    }
}
