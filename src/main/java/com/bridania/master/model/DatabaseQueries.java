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

    public static List<Long> getEventIdsForStage(Database db, long stageId) {
        return queryIds(db, "SELECT EventId FROM Events WHERE StageId=?", String.valueOf(stageId));
    }

    /** The stage's StageLocations row, or null. */
    public static StageLocation getStageLocation(Database db, long stageId) {
        final Cursor cursor = db.rawQuery("SELECT * FROM StageLocations WHERE StageId=?", new String[] {String.valueOf(stageId)});
        try {
            return cursor.moveToFirst() ? (StageLocation) StageLocation.TABLE.createModel(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every stage, by order: the stages of the venue. */
    public static List<Long> getVenueStageIds(Database db) {
        return getStageIds(db);
    }

    /** The map pin types of the categories in the comma list. */
    public static List<Long> getPoiIds(Database db, String categoryIds) {
        final String[] ids = splitList(categoryIds);
        return queryIds(db, "SELECT MapPinTypeId FROM MapPinTypes WHERE MapPinCategoryId IN (" + placeholders(ids.length) + ")", ids);
    }

    /** The map pin types of a pin category (a group of the festival map). */
    public static List<Long> getPoiIds(Database db, Long groupId) {
        return queryIds(db, "SELECT MapPinTypeId FROM MapPinTypes WHERE MapPinCategoryId=?", String.valueOf(groupId));
    }

    /** The POIs of a map pin type. */
    public static List<Long> getPoiIdsForCategory(Database db, Long pinTypeId) {
        return queryIds(db, "SELECT MapPinId FROM POI WHERE MapPinTypeId=?", String.valueOf(pinTypeId));
    }

    /** The name of a map pin type. */
    public static String getCategoryName(Database db, Long pinTypeId) {
        return queryString(db, "SELECT MapPinTypeName FROM MapPinTypes WHERE MapPinTypeId=?", String.valueOf(pinTypeId));
    }

    /** The pin categories, by their order. */
    public static List<Long> getGroupIds(Database db) {
        return queryIds(db, "SELECT MapPinCategoryId FROM MapPinCategories ORDER BY SortOrder");
    }

    public static String getGroupName(Database db, int groupId) {
        return queryString(db, "SELECT MapPinCategoryName FROM MapPinCategories WHERE MapPinCategoryId=?", String.valueOf(groupId));
    }

    /** The colour ("#rrggbb") of a pin category, or null. */
    public static String getGroupColor(Database db, long groupId) {
        return queryString(db, "SELECT CategoryColor FROM MapPinCategories WHERE MapPinCategoryId=?", String.valueOf(groupId));
    }

    /** The names of the map pin types of a pin category. */
    public static List<String> getSubgroupNames(Database db, Long groupId) {
        final List<String> names = new ArrayList<String>();
        final Cursor cursor = db.rawQuery("SELECT MapPinTypeName FROM MapPinTypes WHERE MapPinCategoryId=? ORDER BY MapPinTypeId",
                new String[] {String.valueOf(groupId)});
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    /** The POIs of the map pin types with that name. */
    public static List<Long> getPoiIdsByName(Database db, String pinTypeName) {
        return queryIds(db, "SELECT MapPinId FROM POI WHERE MapPinTypeId IN (SELECT MapPinTypeId FROM MapPinTypes WHERE MapPinTypeName=?)",
                pinTypeName);
    }

    /** The id of the map pin type with that name (a subgroup of the festival map), 0 when none. */
    public static Long getGroupIdByName(Database db, String pinTypeName) {
        final List<Long> ids = queryIds(db, "SELECT MapPinTypeId FROM MapPinTypes WHERE MapPinTypeName=?", pinTypeName);
        return ids.isEmpty() ? 0L : ids.get(0);
    }

    /** The POIs of every map pin type of a pin category. */
    public static List<Long> getPoiIdsForGroup(Database db, int groupId) {
        return queryIds(db, "SELECT MapPinId FROM POI WHERE MapPinTypeId IN (SELECT MapPinTypeId FROM MapPinTypes WHERE MapPinCategoryId=?)",
                String.valueOf(groupId));
    }

    /** The map pin types that belong to no pin category. */
    public static List<Long> getUncategorizedPinTypeIds(Database db) {
        return queryIds(db, "SELECT MapPinTypeId FROM MapPinTypes WHERE MapPinCategoryId IS NULL"
                + " OR MapPinCategoryId NOT IN (SELECT MapPinCategoryId FROM MapPinCategories)");
    }

    /** The map configurations of that type ("fest" or "category"). */
    public static List<Long> getMapConfigurationIds(Database db, String type) {
        return queryIds(db, "SELECT MapConfigurationId FROM MapConfigurations WHERE Type=? ORDER BY MapConfigurationId", type);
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

    /** The first column of every row the query gives, as ids. */
    public static ArrayList<Long> queryIds(Database db, String sql, String... args) {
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
