/*
 * Loads stages from the Stages table and returns them as lists or as a map. Each list method gets
 * stage ids from a DatabaseQueries call, resolves each id through ModelManager, and logs and skips
 * ids whose lookup throws. It then sorts by either the order column or the name. resolveLocation
 * takes coordinates from an overlay StageLocation first and from the stage's own latitude and
 * longitude second, using GeoPoint to judge whether a pair is usable.
 */
package com.bridania.master.model;

import android.database.Cursor;
import android.util.Log;

import com.bridania.master.database.DatabaseManager;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.modelcore.ModelTable;
import com.bridania.master.profile.Nameable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Read master data for stages
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Stage extends Model implements Nameable {

	private static final String TAG = Stage.class.getSimpleName();

	private long stageId;
	public String name;
	public long order;

	public String listImageUrl;
	public String bigImageUrl;
	public String description;

	public double latitude;
	public double longitude;

    public Stage () {
    }

    // Sets only the id; every other field keeps its default.
    public Stage (long stageId) {
        this.stageId = stageId;
    }

    public static final ModelTable TABLE = new StageTable();

    public static final class StageTable extends ModelTable {
        private StageTable () {
            super();
            addColumn("StageId", new IntegerColumn("StageId"));
            addColumn("StageName", new TextColumn("StageName"));
            addColumn("StageOrder", new IntegerColumn("StageOrder"));

            // Keys Lat and Long map to the SQL columns Latitude and Longitude, which createModel
            // reads by column name.
            addColumn("Lat", new RealColumn("Latitude"));
            addColumn("Long", new RealColumn("Longitude"));
            addColumn("StageDescription", new TextColumn("StageDescription"));
            addColumn("BigImageUrl", new TextColumn("BigImageUrl"));
            addColumn("ListViewImageUrl", new TextColumn("ListViewImageUrl"));
        }

        @Override
        public final String getIdColumn() {
            return "StageId";
        }

        @Override
        public final ModelType getModelType() {
            return ModelType.STAGE;
        }

        @Override
        public final Collection<String> getTableNames() {
            return Arrays.asList("Stages");
        }

        @Override
        public final String getCreateStatement() {
            return "CREATE TABLE IF NOT EXISTS Stages(StageId INTEGER PRIMARY KEY,StageName TEXT,StageOrder INTEGER,Latitude REAL,Longitude REAL,StageDescription TEXT,BigImageUrl TEXT,ListViewImageUrl TEXT)";
        }

        @Override
        public final String getTableName() {
            return "Stages";
        }

        @Override
        public final Model createModel(final Cursor cursor) {
            Stage s = new Stage();
            s.stageId = getLong(cursor, "StageId");
            s.name = getString(cursor, "StageName");
            s.order = getLong(cursor, "StageOrder");

            s.latitude = getDouble(cursor, "Latitude");
            s.longitude = getDouble(cursor, "Longitude");

            // These three reads share one try block. If one throws, the stage is still returned
            // with id, name, order and coordinates, and the fields from the failing read onward
            // stay null.
            try {
                s.description = getString(cursor, "StageDescription");
                s.listImageUrl = getString(cursor, "ListViewImageUrl");
                s.bigImageUrl = getString(cursor, "BigImageUrl");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return s;
        }
    }

	@Override
	final public long getId() {
		return this.stageId;
	}

	@Override
	public final ModelType getModelType() {
		return ModelType.STAGE;
	}

	@Override
	public final String getName() {
		return this.name;
	}

    public static final class GeoPoint {
        public double latitude = 0;
        public double longitude = 0;

        /**
         * Zero on either axis counts as unset, so a point with latitude 0 and longitude 10 is not
         * valid.
         */
        public final boolean isValid () {
            if (0 != this.latitude && 0 != this.longitude) {
                return true;
            }
            return false;
        }
    }

    // Overlay coordinates win when both are nonzero; otherwise the stage's own values are copied
    // in when both of those are nonzero. When neither source is usable, the returned point may
    // still hold partial overlay values such as latitude 5 and longitude 0. Callers check
    // isValid() on the result.
    public final GeoPoint resolveLocation (final StageLocation overlayLocation) {
        final GeoPoint point = new GeoPoint();

        if (null != overlayLocation) {
            point.latitude = overlayLocation.latitude;
            point.longitude = overlayLocation.longitude;

            if (point.isValid()) {
                return point;
            }
        }

        // use backup master data only if we did not find the correct location in the overlay data
        if (0 != this.latitude && 0 != this.longitude) {
            point.latitude = this.latitude;
            point.longitude = this.longitude;
        }

        return point;
    }

    // Unlike the other list methods this one does not skip equal stages; the list is sorted
    // ascending by order.
    public static List<Stage> getAllStages () {
		ArrayList<Long> stageIds = DatabaseQueries.getStageIds(DatabaseManager.getInstance());
        List<Stage> stageList = new ArrayList<Stage>();
        for (long id : stageIds) {
            try {
                Stage s = (Stage) ModelManager.getInstance().getModel(ModelType.STAGE, id, true);
                stageList.add(s);
            } catch(Exception e) {
                Log.e(TAG, "Null Stage model returned from id " + id, e);
            }
        }

        Collections.sort(stageList, new Comparator<Stage>() {
            public int compare(Stage s1, Stage s2) {
                // Returns the difference of the order values cast to int; a negative result puts
                // s1 first.
                return (int) (s1.order - s2.order);
            }
        });

        return stageList;
	}

    // idList is handed to getStageIdsByIds. contains() skips a stage equal to one already listed,
    // and the result is sorted by order.
    public static List<Stage> getStagesByIds (final String idList) {
        List<Long> stageIdList = DatabaseQueries.getStageIdsByIds(DatabaseManager.getInstance(), idList);
        List<Stage> stageList = new ArrayList<Stage>();
        for (long id : stageIdList) {
            try {
                Stage s = (Stage) ModelManager.getInstance().getModel(ModelType.STAGE, id, true);
                if (!stageList.contains(s)) {
                    stageList.add(s);
                }
            } catch(Exception e) {
                Log.e(TAG, "Null Stage model returned from id " + id, e);
            }
        }

        Collections.sort(stageList, new Comparator<Stage>() {
            public int compare(Stage s1, Stage s2) {
                return (int) (s1.order - s2.order);
            }
        });

        return stageList;
    }

    // Uses the same id query as getStagesByNameFilter; the two differ only in sorting, this one by
    // order and that one by name.
    public static List<Stage> getStagesByFilterOrder (final String filterList) {
        List<Long> stageIdList = DatabaseQueries.getStageIdsByFilter(DatabaseManager.getInstance(), filterList);
        List<Stage> stages = new ArrayList<Stage>();
        for (long id : stageIdList) {
            try {
                Stage stage = (Stage) ModelManager.getInstance().getModel(ModelType.STAGE, id, true);
                if (!stages.contains(stage)) {
                    stages.add(stage);
                }
            } catch(Exception e) {
                Log.e(TAG, "Null Stage model returned from id " + id, e);
            }
        }

        Collections.sort(stages, new Comparator<Stage>() {
            @Override
            public int compare(Stage lhs, Stage rhs) {
                return (int) (lhs.order - rhs.order);
            }
        });

        return stages;
    }

    // Ids matching query come from getStageIdsByQuery. Stages are sorted by name with
    // String.compareTo, which is case-sensitive and puts uppercase letters before lowercase.
    public static List<Stage> getStagesByNameQuery (final String query) {
        List<Long> stageIdList = DatabaseQueries.getStageIdsByQuery(DatabaseManager.getInstance(), query);
        List<Stage> stages = new ArrayList<Stage>();
        for (long id : stageIdList) {
            try {
                Stage stage = (Stage) ModelManager.getInstance().getModel(ModelType.STAGE, id, true);
                if (!stages.contains(stage)) {
                    stages.add(stage);
                }
            } catch(Exception e) {
                Log.e(TAG, "Null Stage model returned from id " + id, e);
            }
        }

        Collections.sort(stages, new Comparator<Stage>() {
            public int compare(Stage s1, Stage s2) {
                return s1.name.compareTo(s2.name);
            }
        });

        return stages;
    }

    public static List<Stage> getStagesByNameFilter (final String filterList) {
        List<Long> stageIdList = DatabaseQueries.getStageIdsByFilter(DatabaseManager.getInstance(), filterList);
        List<Stage> stages = new ArrayList<Stage>();
        for (long id : stageIdList) {
            try {
                Stage stage = (Stage) ModelManager.getInstance().getModel(ModelType.STAGE, id, true);
                if (!stages.contains(stage)) {
                    stages.add(stage);
                }
            } catch(Exception e) {
                Log.e(TAG, "Null Stage model returned from id " + id, e);
            }
        }

        Collections.sort(stages, new Comparator<Stage>() {
            @Override
            public int compare(Stage lhs, Stage rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });

        return stages;
    }

    // Uses the same ids as getAllStages, but skips equal stages and sorts by name instead of
    // order.
    public static List<Stage> getAllStagesByName() {
        ArrayList<Long> stageIds = DatabaseQueries.getStageIds(DatabaseManager.getInstance());
        List<Stage> stages = new ArrayList<Stage>();
        for (long id : stageIds) {
            try {
                Stage stage = (Stage) ModelManager.getInstance().getModel(ModelType.STAGE, id, true);
                if (!stages.contains(stage)) {
                    stages.add(stage);
                }
            } catch(Exception e) {
                Log.e(TAG, "Null Stage model returned from id " + id, e);
            }
        }

        Collections.sort(stages, new Comparator<Stage>() {
            public int compare(Stage s1, Stage s2) {
                return s1.name.compareTo(s2.name);
            }
        });

        return stages;
    }

	// Keyed by stage id; an id whose lookup throws is left out of the map, and the HashMap keeps
	// no order.
	public static Map<Long, Stage> getStageMap() {
		Map<Long, Stage> stageMap = new HashMap<Long, Stage>();
		ArrayList<Long> stageIds = DatabaseQueries.getStageIds(DatabaseManager.getInstance());
		for(long id : stageIds) {
            try {
			    stageMap.put(id, (Stage)ModelManager.getInstance().getModel(ModelType.STAGE, id, true));
            } catch (Exception e) {
                Log.e(TAG, "Null Stage returned from id " + id, e);
            }
		}

		return stageMap;
	}
}
