package com.bridania.master.model;

import android.database.Cursor;

import com.bridania.master.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * The id lookups of the content database, each one parameterised query. A comma id list is bound
 * as IN (?,?,...).
 */
public final class DatabaseQueries {

    private DatabaseQueries() {
    }

    /** Every schedule day, by begin. */
    public static ArrayList<Long> getScheduleDayIds(Database db) {
        return queryIds(db, "SELECT ScheduleDayId FROM ScheduleDays ORDER BY " + ScheduleDay.getBeginColumn());
    }

    /** Every stage, by order. */
    public static ArrayList<Long> getStageIds(Database db) {
        return queryIds(db, "SELECT StageId FROM Stages ORDER BY StageOrder");
    }

    public static List<Long> getStageIdsByIds(Database db, String idList) {
        final String[] ids = splitList(idList);
        return queryIds(db, "SELECT StageId FROM Stages WHERE StageId IN (" + placeholders(ids.length) + ")", ids);
    }

    /** The stages holding at least one event whose type is in the comma list of event type ids. */
    public static List<Long> getStageIdsByFilter(Database db, String filterList) {
        final String[] ids = splitList(filterList);
        return queryIds(db, "SELECT DISTINCT StageId FROM Events WHERE EventTypeId IN (" + placeholders(ids.length) + ")", ids);
    }

    /** The stages whose name contains the query. */
    public static List<Long> getStageIdsByQuery(Database db, String query) {
        return queryIds(db, "SELECT StageId FROM Stages WHERE StageName LIKE '%' || ? || '%'", query);
    }

    /** The colour ("#rrggbb") of an event type, or null. */
    public static String getEventTypeColor(Database db, long eventTypeId) {
        return queryString(db, "SELECT EventTypeColor FROM EventTypes WHERE EventTypeId=?", String.valueOf(eventTypeId));
    }

    public static String getEventTypeName(Database db, long eventTypeId) {
        return queryString(db, "SELECT EventTypeName FROM EventTypes WHERE EventTypeId=?", String.valueOf(eventTypeId));
    }

    /** The artist's own events and the multi-artist events whose lineup holds the artist. */
    public static List<Long> getEventIdsForArtist(Database db, long artistId) {
        final String id = String.valueOf(artistId);
        return queryIds(db, "SELECT EventId FROM Events WHERE ArtistId=? OR EventId IN (SELECT Lineup.EventId FROM Lineup"
                + " JOIN LineupArtist ON LineupArtist.LineupId=Lineup.LineupId WHERE LineupArtist.ArtistId=?)", id, id);
    }

    private static String[] splitList(String list) {
        final String[] items = list.split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        return items;
    }

    private static String placeholders(int count) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    private static ArrayList<Long> queryIds(Database db, String sql, String... args) {
        final ArrayList<Long> ids = new ArrayList<Long>();
        final Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    private static String queryString(Database db, String sql, String... args) {
        final Cursor cursor = db.rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
