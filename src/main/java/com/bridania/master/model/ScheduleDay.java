/*
 * Loads schedule days from the ScheduleDays table and filters them by whether the Events table
 * holds events starting inside each day's begin–end window. Each public list method fetches all
 * day ids through DatabaseQueries and resolves each id to a model through ModelManager. It then
 * keeps the days that pass a per-day Events query and skips any day equal to one already kept. The
 * nested table class maps columns to fields for cursor loading, and the Parcelable methods carry
 * the same fields between components.
 */
package com.bridania.master.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.bridania.master.database.DatabaseManager;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.ModelTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ScheduleDay extends Model implements Parcelable {

    public static final String TAG = ScheduleDay.class.getSimpleName();

    /**
     * Primary key read from ScheduleDayId and returned by getId.
     */
    private long scheduleDayId;

    public String name;
    public String title;
    private String color;
    /**
     * equals multiplies begin by 1000 before building a Date, so begin and end are held in
     * seconds. The event queries treat them as a half-open window [begin, end).
     */
    public long begin;
    public long end;
    /**
     * Carried through the parcel as an int, 1 for true and 0 for false; createModel does not read
     * it from the table.
     */
    private boolean flagged;

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, title, begin, end,
     * color, flagged. Changing one order without the other shifts every later value into the wrong
     * field.
     */
    private ScheduleDay (Parcel in) {
        this.scheduleDayId = in.readLong();
        this.name = in.readString();
        this.title = in.readString();
        this.begin = in.readLong();
        this.end = in.readLong();
        this.color = in.readString();
        this.flagged = in.readInt() == 1;
    }

    public ScheduleDay () { }

    /**
     * Lets Android rebuild a ScheduleDay from a parcel through the private constructor.
     */
    public static final Parcelable.Creator<ScheduleDay> CREATOR = new Parcelable.Creator<ScheduleDay>() {
        public ScheduleDay createFromParcel(Parcel in) {
            return new ScheduleDay(in);
        }

        public ScheduleDay[] newArray(int size) {
            return new ScheduleDay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.scheduleDayId);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeLong(this.begin);
        dest.writeLong(this.end);
        dest.writeString(this.color);
        dest.writeInt(flagged ? 1:0);
    }

    public static final ModelTable TABLE = new ScheduleDayTable();
    private static final class ScheduleDayTable extends ModelTable {
        private ScheduleDayTable () {
            super();
            // The first argument is the key registered with the table and the second is the SQL
            // column name. They match for every column except begin, whose key is ScheduleDayBegin
            // while its column name comes from getBeginColumn.
            addColumn("ScheduleDayId", new IntegerColumn("ScheduleDayId"));
            addColumn("ScheduleDayName", new TextColumn("ScheduleDayName"));
            addColumn("ScheduleDayTitle", new TextColumn("ScheduleDayTitle"));
            addColumn("ScheduleDayBegin", new IntegerColumn(ScheduleDay.getBeginColumn()));
            addColumn("ScheduleDayEnd", new IntegerColumn("ScheduleDayEnd"));
            addColumn("ScheduleDayColor", new TextColumn("ScheduleDayColor"));
        }

        @Override
        public final String getIdColumn() {
            return "ScheduleDayId";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.SCHEDULE_DAY;
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("ScheduleDays");
        }

        @Override
        public final String getCreateStatement() {
            // The column order here differs from the addColumn order; createModel reads columns by
            // name, so only the names must agree.
            return "CREATE TABLE IF NOT EXISTS ScheduleDays(ScheduleDayId INTEGER PRIMARY KEY,ScheduleDayName TEXT,"
                    + ScheduleDay.getBeginColumn() + " INTEGER,ScheduleDayEnd INTEGER,ScheduleDayColor TEXT,ScheduleDayTitle TEXT)";
        }

        @Override
        public final String getTableName() {
            return "ScheduleDays";
        }

        @Override
        public final Model createModel(final Cursor cursor){
            // Fills a fresh day from the cursor's current row; flagged keeps its default false.
            final ScheduleDay s = new ScheduleDay();
            s.scheduleDayId = getLong(cursor, "ScheduleDayId");
            s.name = getString(cursor, "ScheduleDayName");
            s.begin = getLong(cursor, ScheduleDay.getBeginColumn());
            s.end = getLong(cursor, "ScheduleDayEnd");
            s.color = getString(cursor, "ScheduleDayColor");
            s.title = getString(cursor, "ScheduleDayTitle");
            return s;
        }
    }

//////////////////////////////////
//  ModelTable class related END
//////////////////////////////////

    @Override
    public final ModelType getModelType() {
        return ModelType.SCHEDULE_DAY;
    }

    @Override
    final public long getId() {
        return this.scheduleDayId;
    }

    /**
     * Single source for the begin column name, shared by the column list, the CREATE statement and
     * createModel so the three stay in step.
     */
    public static String getBeginColumn() {
        return "ScheduleDayStart";
    }

    @Override
    public boolean equals(Object o) {
	if (o instanceof ScheduleDay) {
	    ScheduleDay that = (ScheduleDay) o;

	    // Seconds times 1000 gives milliseconds, e.g. begin 86400 becomes 86,400,000. getMonth and
	    // getDate then read the month and day in the local time zone.
	    Date sameDay = new Date (that.begin * 1000);
	    Date inputDay = new Date (this.begin * 1000);

	    // Two days are equal when they share an id, or when they share a month and day of month
	    // regardless of year. For example, 1 June of two different years match, so the contains()
	    // checks in the list methods keep only the first.
	    if (this.scheduleDayId == that.scheduleDayId) {
		return true;
	    } else if (sameDay.getMonth() == inputDay.getMonth() && sameDay.getDate() == inputDay.getDate()) {
		// a's day of month and month are same
		return true;
	    }
	}
	// Reached when o is not a ScheduleDay or when neither the id nor the calendar-day test
	// matched.
	return super.equals(o);
    }

    /**
     * Every stored day, sorted by begin, with no event check.
     */
    public static List<ScheduleDay> getAll () {
        return queryDays(false, false, 0);
    }

    /**
     * Provides an ordered list of all {@link ScheduleDay} Models that have events.
     * If no event days are available, this method will return an empty arraylist.
     * @return ordered list of ScheduleDay models that have events
     **/
    public static List<ScheduleDay> getDaysWithEvents () {
        List<ScheduleDay> scheduleDayList = queryDays(true, false, 0);
        return scheduleDayList;
    }

    /**
     * Provides an ordered list of {@link ScheduleDay} models that contain events on the given stage.
     * If no events fall on that stage, this method will return an empty arraylist.
     * @param stageId the stage to retrieve ScheduleDay models for. Must be a valid stageId.
     * @return an ordered list of ScheduleDay models that contain events on the given stage
     **/
    public static List<ScheduleDay> getDaysByStage(long stageId) {
        return queryDays(false, true, stageId);
    }

    /**
     * Keeps days with at least one event whose type id appears in eventTypeIds, a comma-separated
     * list such as "3,7". The result is not sorted and follows the order of ids from
     * getScheduleDayIds.
     */
    public static List<ScheduleDay> getDaysByEventType(String eventTypeIds) {
        ArrayList<Long> scheduleDayIds = DatabaseQueries.getScheduleDayIds(DatabaseManager.getInstance());

        List<ScheduleDay> filteredDays = new ArrayList<ScheduleDay>();

        for (long id : scheduleDayIds) {
            ScheduleDay scheduleDay;
            try {
                // A lookup that throws is logged and its id skipped, so one bad row does not abort
                // the whole list.
                scheduleDay = (ScheduleDay) ModelManager.getInstance().getModel(ModelType.SCHEDULE_DAY, id, true);
            } catch (Exception e) {
                Log.e(TAG, "Null ScheduleDay model returned from id " + id, e);
                continue;
            }

            if (hasEventsOfTypes(eventTypeIds, scheduleDay.begin, scheduleDay.end) && !filteredDays.contains(scheduleDay)) {
                filteredDays.add(scheduleDay);
            }
        }

        return filteredDays;
    }

    /**
     * Keeps days that have at least one event whose type is outside the list. A day with types 3
     * and 5 passes for "3", but a day with only type 3 does not.
     */
    public static List<ScheduleDay> getDaysExcludingEventType(String eventTypeIds) {
        ArrayList<Long> scheduleDayIds = DatabaseQueries.getScheduleDayIds(DatabaseManager.getInstance());

        List<ScheduleDay> filteredDays = new ArrayList<ScheduleDay>();

        for (long id : scheduleDayIds) {
            ScheduleDay scheduleDay;
            try {
                scheduleDay = (ScheduleDay) ModelManager.getInstance().getModel(ModelType.SCHEDULE_DAY, id, true);
            }
            catch (Exception e) {
                Log.e(TAG, "Null ScheduleDay model returned from id " + id, e);
                continue;
            }

            if (hasEventsExcludingTypes(eventTypeIds, scheduleDay.begin, scheduleDay.end) && !filteredDays.contains(scheduleDay)) {
                filteredDays.add(scheduleDay);
            }
        }

        return filteredDays;
    }

    /**
     * withEvents and filteredByStage choose the filter; stageId matters only when filteredByStage
     * is true. Each accepted day ends its iteration with continue, so no day is tested by more
     * than one rule.
     */
    private static List<ScheduleDay> queryDays(boolean withEvents, boolean filteredByStage, long stageId) {
        ArrayList<Long> scheduleDayIds = DatabaseQueries.getScheduleDayIds(DatabaseManager.getInstance());

        List<ScheduleDay> filteredDays = new ArrayList<ScheduleDay>();

        for (long id : scheduleDayIds) {
            ScheduleDay scheduleDay;
            try {
                scheduleDay = (ScheduleDay) ModelManager.getInstance().getModel(ModelType.SCHEDULE_DAY, id, true);
            } catch (Exception e) {
                Log.e(TAG, "Null ScheduleDay model returned from id " + id, e);
                continue;
            }

            // The stage filter is checked first. A day with no events on the stage falls through
            // to the later checks, which both fail for getDaysByStage's arguments (false, true),
            // so that day is dropped.
            if (filteredByStage && hasEventsInStageBetween(stageId, scheduleDay.begin, scheduleDay.end)) {
                if (!filteredDays.contains(scheduleDay)) {
                    filteredDays.add(scheduleDay);
                }
                continue;
            }

            if (withEvents && hasEventsBetween(scheduleDay.begin, scheduleDay.end)) {
                if (!filteredDays.contains(scheduleDay)) {
                    filteredDays.add(scheduleDay);
                }
                continue;
            }

            // without any filter every day is kept
            if (!withEvents && !filteredByStage && !filteredDays.contains(scheduleDay)) {
                filteredDays.add(scheduleDay);
            }
        }

        // Sorts ascending by begin, so the earliest day comes first.
        Collections.sort(filteredDays, new Comparator<ScheduleDay>() {
	        public int compare(ScheduleDay sd1, ScheduleDay sd2) {
		        return (int) (sd1.begin - sd2.begin);
	        }
        });

        return filteredDays;
    }


    private static boolean hasEventsBetween(long begin, long end) {

        // Both bounds are bound as string arguments. With begin 1000 and end 2000, an event
        // starting at 2000 is not counted for this day.
        final Cursor cursor = DatabaseManager.getInstance().rawQuery("SELECT EventId FROM Events WHERE StartTime >= ? AND StartTime < ?", new String[] {String.valueOf(begin), String.valueOf(end)});
        try {
            // if cursor.moveToFirst() executes successfully, we know at least one event falls within this day.
            return cursor.moveToFirst();
        } finally {
            // Closing in finally releases the cursor even when moveToFirst throws.
            cursor.close();
        }
    }


    private static boolean hasEventsInStageBetween(long stageId, long begin, long end) {
        final Cursor cursor = DatabaseManager.getInstance().rawQuery("SELECT EventId FROM Events WHERE StartTime >= ? AND StartTime < ? AND StageId=?", new String[] {String.valueOf(begin), String.valueOf(end), String.valueOf(stageId)});
        try {
            // if cursor.moveToFirst() executes successfully, we know at least one event falls within this day.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }


    private static boolean hasEventsOfTypes(String eventTypeIds, long begin, long end) {
        // eventTypeIds is placed into the SQL text itself rather than bound, so it must already be
        // a well-formed comma-separated id list.
        final Cursor cursor = DatabaseManager.getInstance().rawQuery("SELECT EventId FROM Events WHERE StartTime >= ? AND StartTime < ? AND EventTypeId IN (" + eventTypeIds + ")", new String[] {String.valueOf(begin), String.valueOf(end)});
        try {
            // if cursor.moveToFirst() executes successfully, we know at least one event falls within this day.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }


    private static boolean hasEventsExcludingTypes(String eventTypeIds, long begin, long end) {
        // Same window as hasEventsOfTypes with NOT IN; true as soon as one event in the window has
        // a type outside the list.
        final Cursor cursor = DatabaseManager.getInstance().rawQuery("SELECT EventId FROM Events WHERE StartTime >= ? AND StartTime < ? AND EventTypeId NOT IN (" + eventTypeIds + ")", new String[] {String.valueOf(begin), String.valueOf(end)});
        try {
            // if cursor.moveToFirst() executes successfully, we know at least one event falls within this day.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
