package com.bridania.master.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridania.master.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * Collects the "name" column of every row into a set. Rows from sqlite_master and from
     * table_info both carry a column called name; getColumnIndexOrThrow makes the test fail if a
     * query has none.
     */
    private static Set<String> names(Database db, String sql) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    private static Set<String> tables(Database db) {
        return names(db, "SELECT name FROM sqlite_master WHERE type='table'");
    }

    private static Set<String> columns(Database db, String table) {
        return names(db, "PRAGMA table_info(" + table + ")");
    }

    /** A database file at an old version, holding the given statements. */
    private static AppDatabase oldFile(String name, int version, String... sql) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(AppContext.context.getDatabasePath(name), null);
        for (String s : sql) {
            db.execSQL(s);
        }
        // The version goes into the file's user_version header, the number that Android's version
        // checks compare against the current one.
        db.setVersion(version);
        // Closing releases the file before AppDatabase opens the same path.
        db.close();
        return new AppDatabase(AppContext.context, name);
    }

    @Test
    public void freshInstallCreatesEveryTable() {
        Set<String> tables = tables(DatabaseManager.getDatabase());
        for (String t : new String[] {"Artists", "Events", "ArtistLinks", "EventTypes", "Lineup", "LineupArtist",
                "MapPinTypes", "News", "POI", "EventReviews", "ScheduleDays", "Sponsors", "Stages", "StageLocations",
                "PendingShares", "PendingPhotoShares", "PendingLinkShares", "MapConfigurations", "Geofences",
                "FeaturedNews", "FestivalTweets", "TwitterFriends"}) {
            assertTrue(t, tables.contains(t));
        }
        // A fresh install is stored under the file name bridania-40.
        assertTrue(AppContext.context.getDatabasePath("bridania-40").exists());
    }

    @Test
    public void olderFileIsUpgradedStepByStepPastAFailingStep() {
        // Only four bare tables exist at version 30, so each column asserted below can only come
        // from an upgrade step.
        AppDatabase db = oldFile("old-30", 30,
                "CREATE TABLE Sponsors(SponsorId INTEGER PRIMARY KEY)",
                "CREATE TABLE Artists(ArtistId INTEGER PRIMARY KEY, SpotifyTrackUri TEXT)",
                "CREATE TABLE POI(MapPinId INTEGER PRIMARY KEY)",
                "CREATE TABLE News(NewsId INTEGER PRIMARY KEY)");
        assertTrue(columns(db, "Sponsors").contains("SponsorImage2x"));
        // the version 33 step fails (the column is there) and the later steps still run
        assertTrue(columns(db, "Artists").contains("InstagramUrl"));
        assertTrue(columns(db, "POI").containsAll(Set.of("IsFavorited", "LikedTime", "IsDirty")));
        assertTrue(columns(db, "News").containsAll(Set.of("DeepLinkUrl", "IsFeatured", "BigImageUrl")));
        assertTrue(columns(db, "ScheduleDays").contains("ScheduleDayTitle"));
        assertTrue(tables(db).contains("FeaturedNews"));
        // The upgrade path from 30 never creates Events, unlike the reset tested below.
        assertFalse(tables(db).contains("Events"));
    }

    @Test
    public void versionSevenOrBelowIsReset() {
        // At version 7 the old tables are dropped, including Junk, which the app does not know.
        // Artists is rebuilt empty and with its current columns, Facebook among them, so the
        // inserted row is gone.
        AppDatabase db = oldFile("old-7", 7,
                "CREATE TABLE Junk(Id INTEGER)",
                "CREATE TABLE Artists(ArtistId INTEGER PRIMARY KEY)",
                "INSERT INTO Artists VALUES (1)");
        assertFalse(tables(db).contains("Junk"));
        assertTrue(tables(db).contains("Events"));
        try (Cursor c = db.rawQuery("SELECT * FROM Artists", null)) {
            assertEquals(0, c.getCount());
            assertTrue(c.getColumnIndex("Facebook") >= 0);
        }
    }
}
