/*
 * Builds the festival map's marker groups from the database on each loadMarkers call, after reset.
 * When the AP_SHOW_VENUE_MAP_PIN resource is true, a venueName group of stage markers comes first;
 * if showScheduledStages is set, stages with no added event are greyed. Next, each group id not in
 * excludedIds becomes a Group. A group with two or more subgroup names gets one marker list per
 * subgroup name; any other group gets a single list under its own name. Last, when
 * MP_SHOW_UNCATEGORIZED_TYPES is enabled, uncategorized pin types whose id is not in usedIds form
 * an "Uncategorized" group. POIs with a zero latitude or longitude are always dropped.
 */
package com.bridania.master.map.pro.fest;

import android.content.Context;
import android.graphics.Color;

import com.bridania.master.R;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.map.pro.overlay.ProMapItem;
import com.bridania.master.map.pro.overlay.ProOverlay;
import com.bridania.master.model.DatabaseQueries;
import com.bridania.master.model.MapPinType;
import com.bridania.master.model.POI;
import com.bridania.master.model.Stage;
import com.bridania.master.model.StageLocation;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.bridania.master.settings.AppSettings;
import com.bridania.master.userdata.EventSchedule;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class ProFestMapLoader extends ProOverlay {
    private static final String TAG = ProFestMapLoader.class.getSimpleName();

    public ProFestMapLoader(final Context context, final MapConfiguration mapConfiguration, final GoogleMap map, final long selectedItemId) {
            // Passes the same fixed true, false and empty id list as the category loader, with the
            // selected id from the fragment.
            super(context, mapConfiguration, map, true, false, new ArrayList<Long>(), selectedItemId);
            }

	@Override
	public final void loadMarkers() {
		reset();

		final ModelManager modelManager = ModelManager.getInstance();
		final Database database = DatabaseManager.getDatabase();

		// Collects the ids from getPoiIds for every included group; the uncategorized step skips
		// any pin type whose id appears here.
		final List<Long> usedIds = new ArrayList<Long>();

        if(context.getApplicationContext().getResources().getBoolean(R.bool.AP_SHOW_VENUE_MAP_PIN)) {
        	final List<ProMapItem> markers = new ArrayList<ProMapItem>();
        	final List<Long> venueStageIds = DatabaseQueries.getVenueStageIds(DatabaseManager.getDatabase());

        	// Venue stages share one group coloured with getColor(-2L), which is each marker's
        	// default colour.
        	final Group group = new Group(venueName, getColor(-2L));

            for (final Long stageId : venueStageIds) {

                Stage stage = null;

                try {
                    stage = (Stage) modelManager.getModel(Model.ModelType.STAGE, stageId, true);
                } catch (final Exception e) {
                    e.printStackTrace();
                    continue;
                }

                final StageLocation stageLocation = DatabaseQueries.getStageLocation(
                        DatabaseManager.getDatabase(), stage.getId());

                final ProMapItem marker = new ProMapItem();
                marker.model = stage;
                marker.title = stage.name;
                marker.color = group.subgroup.color;

                // A stage keeps the group colour only if at least one of its events has
                // EventSchedule.added set; the loop stops at the first such event. For example,
                // events A (not added) and B (added) leave scheduled true after B. A stage with no
                // events stays unscheduled and turns light grey.
                if (pinSettings.showScheduledStages) {
                    boolean scheduled = false;

                    for (final Long eventId : DatabaseQueries.getEventIdsForStage(database, stage.getId())) {
                        final EventSchedule eventSchedule = new EventSchedule(eventId);
                        scheduled = eventSchedule.added;
                        if (scheduled) {
                            break;
                        }
                    }

                    if(!scheduled) {
                        marker.color = Color.LTGRAY;
                    }
                }

                // Use the stage's own coordinates first, then those of its location.
                if(stage.latitude != 0 && stage.longitude != 0) {
                    marker.position = new LatLng(stage.latitude, stage.longitude);
                } else {
                    if(stageLocation != null) {
                        marker.position = new LatLng(stageLocation.latitude, stageLocation.longitude);
                    } else {
                        // Either coordinate being zero sends the stage to its StageLocation; with
                        // no location, the stage gets no marker.
                        continue;
                    }
                }

                markers.add(marker);
            }

            // The venue group is registered whenever the flag is on, even with an empty marker
            // list.
            groups.add(group);
            groupNames.add(venueName);
            markersByGroup.put(venueName, markers);
        }

		final List<Long> groupIds = DatabaseQueries.getGroupIds(database);

		for (final Long groupId : groupIds) {

			// An excluded group contributes no markers, and its POI ids are not added to usedIds.
			if (!excludedIds.contains(groupId)) {
				// The group id is narrowed to int for this lookup and for getPoiIdsForGroup below.
				final String groupName = DatabaseQueries.getGroupName(database, groupId.intValue());
				final List<String> subgroupNames = DatabaseQueries.getSubgroupNames(database, groupId);

                usedIds.addAll(DatabaseQueries.getPoiIds(database, groupId));
				final Group group = new Group(groupName, getColor(groupId));

				// The group is added before branching, so both branches below fill the same Group
				// object.
				groups.add(group);

				// Two or more subgroup names produce one list per subgroup; zero or one name
				// produces a single list under the group name. For example, ["Food", "Drinks"]
				// yields keys Food and Drinks, while ["Food"] yields only the group's name as a
				// key.
				if (subgroupNames.size() != 1 && subgroupNames.size() != 0) {
					for (final String subgroupName : subgroupNames) {

                        final List<ProMapItem> markers = new ArrayList<ProMapItem>();
						// POIs are looked up by subgroup name, and the subgroup's colour comes
						// from the group id found under that name.
						final List<Long> poiIds = DatabaseQueries.getPoiIdsByName(database, subgroupName);
						final Subgroup subgroup = new Subgroup(subgroupName, getCategoryColor(
								DatabaseQueries.getGroupIdByName(database, subgroupName)));

						for (final Long poiId : poiIds) {
							POI poi = null;
							try {
								poi = (POI) modelManager.getModel(Model.ModelType.POI, poiId, true);
							} catch (final Exception e) { e.printStackTrace(); continue; }

							final ProMapItem marker = new ProMapItem();
							marker.model = poi;
							marker.title = poi.getName();
							marker.position = new LatLng(poi.latitude, poi.longitude);
							// Markers here take the parent group's colour from getColor(groupId),
							// not the subgroup's colour.
							marker.color = getColor(groupId);

							if(poi.latitude != 0 && poi.longitude != 0) {
								markers.add(marker);
							}
						}

						group.addSubgroup(subgroup);

						// groupNames avoids duplicate subgroup names, but put replaces any earlier
						// list under the same name. If two groups share a subgroup name, the later
						// group's markers are the ones kept.
						if (!groupNames.contains(subgroupName)) {
							groupNames.add(subgroupName);
						}

						markersByGroup.put(subgroupName, markers);
					}
				} else {
                    final List<ProMapItem> markers = new ArrayList<ProMapItem>();
					final List<Long> poiIds = DatabaseQueries.getPoiIdsForGroup(database, groupId.intValue());

					for (final Long poiId : poiIds) {
						POI poi = null;
						try {
							poi = (POI) modelManager.getModel(Model.ModelType.POI, poiId, true);
						} catch (final Exception e) { e.printStackTrace(); continue; }

						final ProMapItem marker = new ProMapItem();
						marker.model = poi;
						marker.title = poi.getName();

						marker.position = new LatLng(poi.latitude, poi.longitude);

						// In the single-list branch, markers take the group's default subgroup
						// colour.
						marker.color = group.subgroup.color;

						if(poi.latitude != 0 && poi.longitude != 0) {
							markers.add(marker);
						}
					}

					// The group name is added without a duplicate check, unlike the subgroup names
					// above.
					groupNames.add(groupName);
					markersByGroup.put(groupName, markers);
				}
			}
		}

		if (AppSettings.getAppPrefs().isFlagEnabled(R.bool.MP_SHOW_UNCATEGORIZED_TYPES)) {

            // The "Uncategorized" group is built up front, but it is only added to groups below if
            // at least one subgroup was attached.
            final Group group = new Group("Uncategorized", getColor(0L));
			final List<Long> typeIds = DatabaseQueries.getUncategorizedPinTypeIds(database);

			for (final long typeId : typeIds) {
                MapPinType pinType;
				try {
                pinType = (MapPinType) modelManager.getModel(Model.ModelType.MAP_PIN_TYPE, typeId, true);

                } catch (final Exception e) { e.printStackTrace(); continue; }

                // A pin type whose model fails to load is logged and skipped, so pinType is always
                // set when this line runs.
                final String uncategorizedType = pinType.name;

				// Pin types whose id is already in usedIds are skipped, so they are not shown a
				// second time as uncategorized.
				if (!usedIds.contains(pinType.getId())) {

                    final List<ProMapItem> markers = new ArrayList<ProMapItem>();

					final List<Long> poiIds = DatabaseQueries.getPoiIdsByName(database, uncategorizedType);
					final Subgroup subgroup = new Subgroup(uncategorizedType, getCategoryColor(
							DatabaseQueries.getGroupIdByName(database, uncategorizedType)));

					for (final Long poiId : poiIds) {
						POI poi = null;
						try {
							poi = (POI) modelManager.getModel(Model.ModelType.POI, poiId, true);
						} catch (final Exception e) { e.printStackTrace(); continue; }

						final ProMapItem marker = new ProMapItem();
						marker.model = poi;
						marker.title = poi.getName();

						marker.position = new LatLng(poi.latitude, poi.longitude);

						// Unlike the group branches, these markers take the subgroup's own colour
						// from getCategoryColor.
						marker.color = subgroup.color;

						if(poi.latitude != 0 && poi.longitude != 0) {
							markers.add(marker);
						}
					}

					group.addSubgroup(subgroup);

					// No duplicate check is made here; a repeated type name adds another entry to
					// groupNames, and its new list replaces the earlier one in markersByGroup.
					groupNames.add(uncategorizedType);
					markersByGroup.put(uncategorizedType, markers);
				}
			}

            if (group.hasSubgroups()) {
                groups.add(group);
            }
        }
	}
}
