/*
 * Builds the marker groups for the category map from the stage ids and category ids in the pin
 * settings. loadMarkers first calls reset, then fills the inherited groups, groupNames and
 * markersByGroup. Stages go into one group keyed by venueName, and each POI category becomes its
 * own group keyed by its category name. Models are fetched through ModelManager and locations
 * through DatabaseQueries. An item whose model fails to load, or that has no usable coordinates,
 * gets no marker.
 */
package com.bridania.master.map.pro.category;

import android.content.Context;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.map.pro.overlay.ProMapItem;
import com.bridania.master.map.pro.overlay.ProOverlay;
import com.bridania.master.model.DatabaseQueries;
import com.bridania.master.model.POI;
import com.bridania.master.model.Stage;
import com.bridania.master.model.StageLocation;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class ProCategoryMapLoader extends ProOverlay {
	private static final String TAG = ProCategoryMapLoader.class.getSimpleName();

	public ProCategoryMapLoader(final Context context, final MapConfiguration mapConfiguration, final GoogleMap map, final long selectedItemId) {
        // Passes true, false and a new empty id list to the superclass, together with the selected
        // id chosen by the fragment.
        super(context, mapConfiguration, map, true, false, new ArrayList<Long>(), selectedItemId);
    }

	@Override
	public final void loadMarkers() {
		reset();

		final ModelManager modelManager = ModelManager.getInstance();
		final Database database = DatabaseManager.getDatabase();

		// The ids in the pin settings are mapped to POI type ids and stage ids here; these two
		// lists decide which groups get built.
		final List<Long> poiTypeIds = DatabaseQueries.getPoiIds(database, pinSettings.categoryIds);
		final List<Long> stageIds = DatabaseQueries.getStageIdsByIds(database, pinSettings.stageIds);

		// STAGES
		if (stageIds.size() > 0) {
			final List<ProMapItem> markers = new ArrayList<ProMapItem>();
			// All stage markers share one group coloured with getColor(-2L), and each marker takes
			// that group's subgroup colour.
			final Group group = new Group(venueName, getColor(-2L));

			for (final Long stageId : stageIds) {
				Stage stage = null;

				try {
					// A stage whose model cannot be loaded is logged and skipped, so it never
					// reaches the location lookup below.
					stage = (Stage) modelManager.getModel(Model.ModelType.STAGE, stageId, true);
				}
				catch (final Exception e) { e.printStackTrace(); continue; }

				final StageLocation stageLocation = DatabaseQueries.getStageLocation(
					DatabaseManager.getDatabase(), stage.getId());
				final ProMapItem marker = new ProMapItem();
				marker.model = stage;
				marker.title = stage.name;
				marker.color = group.subgroup.color;

				// The stage's own coordinates are used only when both are nonzero. Otherwise its
				// StageLocation is used, and a stage with neither is left off the map. For
				// example, latitude 0 with longitude 12.5 counts as missing and falls back to the
				// location.
				if(stage.latitude != 0 && stage.longitude != 0) {
					marker.position = new LatLng(stage.latitude, stage.longitude);
				} else {
					if(stageLocation != null) {
						marker.position = new LatLng(stageLocation.latitude, stageLocation.longitude);
					} else {
						continue;
					}
				}
				markers.add(marker);
			}

			// The venue group is registered whenever any stage ids were found, even if every stage
			// was skipped and its marker list is empty.
			groups.add(group);
			groupNames.add(venueName);
			markersByGroup.put(venueName, markers);

		}

		// Each category gets a group named after it. Two categories with the same name both add
		// that name to groupNames, but they share one markersByGroup key, so the later list
		// replaces the earlier one.
		for (final Long poiTypeId : poiTypeIds) {

			final List<Long> poiIds = DatabaseQueries.getPoiIdsForCategory(database, poiTypeId);
			final String groupName = DatabaseQueries.getCategoryName(database, poiTypeId);
			final List<ProMapItem> markers = new ArrayList<ProMapItem>();

			final Group group = new Group(groupName, getCategoryColor(poiTypeId));

			for (final Long poiId : poiIds) {
				POI poi = null;
				try {
					poi = (POI) modelManager.getModel(Model.ModelType.POI, poiId, true);
				}
				catch (final Exception e) { e.printStackTrace(); continue; }

				final ProMapItem marker = new ProMapItem();
				marker.model = poi;
				marker.title = poi.getName();

				marker.position = new LatLng(poi.latitude, poi.longitude);

				marker.color = group.subgroup.color;

				// A POI is kept only when both coordinates are nonzero and no equal marker is
				// already in this category's list. "Equal" is decided by ProMapItem's equals.
				if(poi.latitude != 0 && poi.longitude != 0 && !markers.contains(marker)) {
					markers.add(marker);
				}
			}
			
			groups.add(group);
			groupNames.add(groupName);
			markersByGroup.put(groupName, markers);			
		}
	}
}
