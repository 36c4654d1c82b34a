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
}
