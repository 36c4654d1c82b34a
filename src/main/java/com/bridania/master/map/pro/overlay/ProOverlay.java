package com.bridania.master.map.pro.overlay;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bridania.master.R;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.map.MapConfiguration;
import com.bridania.master.model.DatabaseQueries;
import com.bridania.master.model.POI;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pins of one map configuration, in named groups. loadMarkers fills the groups from the
 * content database; showMarkers puts them on the map, where a group's markers can be hidden.
 */
public abstract class ProOverlay {

    /** What the configuration says to show. */
    public static class PinSettings {
        public final String categoryIds;
        public final String stageIds;
        public final boolean showScheduledStages;

        PinSettings(MapConfiguration configuration) {
            categoryIds = configuration.categoryIds == null ? "" : configuration.categoryIds;
            stageIds = configuration.stageIds == null ? "" : configuration.stageIds;
            showScheduledStages = configuration.showScheduledStages != 0;
        }
    }

    public static class Subgroup {
        public final String name;
        public final int color;

        public Subgroup(String name, int color) {
            this.name = name;
            this.color = color;
        }
    }

    /** A group of pins; its own subgroup holds its name and colour. */
    public static class Group {
        public final Subgroup subgroup;
        public final List<Subgroup> subgroups = new ArrayList<Subgroup>();

        public Group(String name, int color) {
            subgroup = new Subgroup(name, color);
        }

        public void addSubgroup(Subgroup subgroup) {
            subgroups.add(subgroup);
        }

        public boolean hasSubgroups() {
            return !subgroups.isEmpty();
        }
    }

    protected final Context context;
    protected final GoogleMap map;
    protected final PinSettings pinSettings;
    protected final String venueName;
    protected final List<Long> excludedIds;
    protected final List<Group> groups = new ArrayList<Group>();
    protected final List<String> groupNames = new ArrayList<String>();
    protected final Map<String, List<ProMapItem>> markersByGroup = new LinkedHashMap<String, List<ProMapItem>>();
    private final Map<String, List<Marker>> shownMarkers = new HashMap<String, List<Marker>>();
    private final boolean showTitles;
    private final boolean savedOnly;
    private final long selectedItemId;
    private final float zoom;

    /**
     * @param showTitles whether markers carry their item's title
     * @param savedOnly whether only the POIs the user saved are shown
     * @param selectedItemId the id of the item the map opens on
     */
    protected ProOverlay(Context context, MapConfiguration mapConfiguration, GoogleMap map, boolean showTitles,
            boolean savedOnly, List<Long> excludedIds, long selectedItemId) {
        this.context = context;
        this.map = map;
        this.pinSettings = new PinSettings(mapConfiguration);
        this.venueName = mapConfiguration.venueName;
        this.excludedIds = excludedIds;
        this.showTitles = showTitles;
        this.savedOnly = savedOnly;
        this.selectedItemId = selectedItemId;
        this.zoom = (float) mapConfiguration.zoom;
    }

    /** Fills groups, groupNames and markersByGroup. */
    public abstract void loadMarkers();

    public List<String> getGroupNames() {
        return groupNames;
    }

    /** Empties the groups and takes their markers off the map. */
    public void reset() {
        for (List<Marker> markers : shownMarkers.values()) {
            for (Marker marker : markers) {
                marker.remove();
            }
        }
        shownMarkers.clear();
        groups.clear();
        groupNames.clear();
        markersByGroup.clear();
    }

    /** The colour of a pin category: the venue's for -2, grey for 0 (none). */
    public int getColor(long groupId) {
        if (groupId == -2L) {
            return context.getResources().getColor(R.color.map_venue);
        }
        final String color = DatabaseQueries.getGroupColor(DatabaseManager.getDatabase(), groupId);
        return color == null ? Color.GRAY : Color.parseColor(color);
    }

    /** A colour of its own for each map pin type. */
    public int getCategoryColor(long pinTypeId) {
        return Color.HSVToColor(new float[] {(pinTypeId * 137.5f) % 360, 0.7f, 0.85f});
    }

    /** Puts the loaded items on the map, each group's under its name. */
    public void showMarkers() {
        for (Map.Entry<String, List<ProMapItem>> group : markersByGroup.entrySet()) {
            final List<Marker> markers = new ArrayList<Marker>();
            for (ProMapItem item : group.getValue()) {
                if (savedOnly && !(item.model instanceof POI && ((POI) item.model).favorited)) {
                    continue;
                }
                final boolean selected = item.model.getId() == selectedItemId;
                markers.add(map.addMarker(new MarkerOptions().position(item.position)
                        .title(showTitles ? item.title : null).icon(BitmapDescriptorFactory.fromBitmap(pin(item.color, selected)))));
            }
            shownMarkers.put(group.getKey(), markers);
        }
    }

    private static Bitmap pin(int color, boolean selected) {
        final int size = selected ? 32 : 20;
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f - 3, paint);
        return bitmap;
    }

    /** Shows or hides the markers of a group. */
    public void setGroupVisible(String groupName, boolean visible) {
        final List<Marker> markers = shownMarkers.get(groupName);
        if (markers != null) {
            for (Marker marker : markers) {
                marker.setVisible(visible);
            }
        }
    }

    /** Moves the camera onto the item (a stage or a POI) when it is on the map. */
    public void focusItem(Model item, GoogleMap map) {
        for (List<ProMapItem> items : markersByGroup.values()) {
            for (ProMapItem mapItem : items) {
                if (mapItem.model.equals(item)) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(mapItem.position, zoom + 2));
                    return;
                }
            }
        }
    }

    /** Un-saves every POI the user saved. */
    public void clearSavedItems() {
        final ContentValues values = new ContentValues();
        values.put("IsFavorited", 0);
        DatabaseManager.getDatabase().update("POI", values, "IsFavorited<>0");
        ModelManager.getInstance().clearCache();
    }
}
