package com.bridania.master.userdata;

import android.database.Cursor;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
        final List<Long> ids = new ArrayList<Long>();
        final Cursor cursor = database.rawQuery("SELECT ArtistId FROM ArtistLikes", null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
