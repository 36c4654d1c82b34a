/*
 * Maps one Artists row to an artist model: the nested table lists the columns, and createModel
 * copies a cursor row into the fields. The like count combines the row's Likes value with whether
 * this device likes the artist. That count is worked out once in createModel and again only when
 * refreshLikes is called.
 */
package com.bridania.master.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelTable;
import com.bridania.master.userdata.ArtistLike;

import java.util.Arrays;
import java.util.Collection;

/**
 * An artist of the lineup, read from the Artists table, with the artist's social accounts.
 */
public class Artist extends Model {

    private long artistId;
    private String name;
    public String imageUrl;
    public String bio;
    public String twitterHandle;
    public String soundcloudId;
    public String spotifyId;
    public String websiteUrl;
    public String youtubeId;
    public String facebookId;
    public String instagramId;
    /** Likes counted by the content feed. */
    private long likes;
    /**
     * The shown count, which is likes plus this device's own like; refreshLikes sets it.
     */
    private long likeCount;

    /**
     * Private, so instances come only from the table's createModel.
     */
    private Artist() { }

    /**
     * One table description is shared by every artist.
     */
    public static final ModelTable TABLE = new ArtistTable();
    private static final class ArtistTable extends ModelTable {

        private ArtistTable() {
            super();
            // Each column is registered under its own name, and createModel reads the same names.
            addColumn("ArtistId", new IntegerColumn("ArtistId"));
            addColumn("ArtistName", new TextColumn("ArtistName"));
            addColumn("BigImage", new TextColumn("BigImage"));
            addColumn("ArtistBio", new TextColumn("ArtistBio"));
            addColumn("Twitter", new TextColumn("Twitter"));
            addColumn("SoundCloud", new TextColumn("SoundCloud"));
            addColumn("SpotifyTrackUri", new TextColumn("SpotifyTrackUri"));
            addColumn("Website", new TextColumn("Website"));
            addColumn("Video", new TextColumn("Video"));
            addColumn("Facebook", new TextColumn("Facebook"));
            addColumn("InstagramUrl", new TextColumn("InstagramUrl"));
            addColumn("Likes", new IntegerColumn("Likes"));
        }

        @Override
        public final String getIdColumn() {
            return "ArtistId";
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Artists");
        }

        @Override
        public final String getCreateStatement() {
            // AppDatabase creates Artists from its own statement.
            return "CREATE TABLE IF NOT EXISTS Artists(ArtistId INTEGER PRIMARY KEY)";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.ARTIST;
        }

        @Override
        public final String getTableName() {
            return "Artists";
        }

        /**
         * Copies the cursor's current row field by field, then works out likeCount so it is ready
         * as soon as the model exists.
         */
        @Override
        public final Model createModel(final Cursor cursor) {
            final Artist a = new Artist();
            a.artistId = getLong(cursor, "ArtistId");
            a.name = getString(cursor, "ArtistName");
            a.imageUrl = getString(cursor, "BigImage");
            a.bio = getString(cursor, "ArtistBio");
            a.twitterHandle = getString(cursor, "Twitter");
            a.soundcloudId = getString(cursor, "SoundCloud");
            a.spotifyId = getString(cursor, "SpotifyTrackUri");
            a.websiteUrl = getString(cursor, "Website");
            a.youtubeId = getString(cursor, "Video");
            a.facebookId = getString(cursor, "Facebook");
            a.instagramId = getString(cursor, "InstagramUrl");
            a.likes = getLong(cursor, "Likes");
            a.refreshLikes();
            return a;
        }
    }

    @Override
    public final long getId() {
        // The ArtistId column value read in createModel.
        return this.artistId;
    }

    @Override
    public final ModelType getModelType() {
        return ModelType.ARTIST;
    }

    public String getName() {
        return name;
    }

    public boolean hasTwitter() {
        // TextUtils.isEmpty is true for null and for the empty string, so a blank column counts as
        // no account.
        return !TextUtils.isEmpty(twitterHandle);
    }

    public boolean hasSoundcloud() {
        return !TextUtils.isEmpty(soundcloudId);
    }

    public boolean hasSpotify() {
        return !TextUtils.isEmpty(spotifyId);
    }

    public boolean hasYoutube() {
        return !TextUtils.isEmpty(youtubeId);
    }

    public boolean hasFacebook() {
        return !TextUtils.isEmpty(facebookId);
    }

    public boolean hasInstagram() {
        return !TextUtils.isEmpty(instagramId);
    }

    /** Counts the likes again: the content feed's count, plus one while this device likes the artist. */
    public void refreshLikes() {
        // A row with Likes 41 gives 42 while this device likes the artist and 41 otherwise. Call
        // this again after the like changes, since likeCount does not update by itself.
        likeCount = likes + (new ArtistLike(artistId).isLiked ? 1 : 0);
    }

    public long getLikeCount() {
        return likeCount;
    }
}
