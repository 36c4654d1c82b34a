/*
 * Robolectric tests for the map tab screen: pin groups in the right-hand drawer, marker placement
 * and colour, camera target, legend, tabs and menu actions. setUp seeds stages, a location overlay
 * for one stage, events, three pin categories with five pin types (one uncategorized), six POIs
 * and two map configurations that become the screen's two tabs. Helpers open the screen directly
 * or through a deep link, read visible markers by title from the MapView's map, and sample a
 * marker icon's centre pixel for its colour, which needs the native graphics mode.
 */
package com.bridania.master.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridania.master.R;
import com.bridania.master.base.BaseActivity;
import com.bridania.master.base.BaseActivity.DrawerSide;
import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.deeplink.DeepLinkActivity;
import com.bridania.master.map.pro.category.ProCategoryMapFragment;
import com.bridania.master.map.pro.fest.ProFestMapFragment;
import com.bridania.master.settings.AppSettings;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenTest {

    private BaseActivity activity;

    @Before
    public void setUp() {
        Database db = DatabaseManager.getDatabase();
        // Beach's own coordinates are 0,0 but its StageLocations row gives it 52.1,4.1; Ghost has
        // neither an overlay nor events, and the tests expect no marker for it.
        db.execSql("INSERT INTO Stages(StageId,StageName,StageOrder,Latitude,Longitude) VALUES (1,'Main',1,52.0,4.0),(2,'Beach',2,0,0),(3,'Ghost',3,0,0)");
        db.execSql("INSERT INTO StageLocations VALUES (1,2,52.1,4.1)");
        // Main's event is scheduled and Beach's is not; the colour checks expect Beach light grey
        // and Main in the venue colour.
        db.execSql("INSERT INTO Events(EventId,StageId,IsScheduled) VALUES (1,1,1),(2,2,0)");
        db.execSql("INSERT INTO MapPinCategories VALUES (1,1,'Food','#ff0000'),(2,2,'Facilities','#00ff00'),(3,3,'Camping','#0000ff')");
        // Lockers has no category, so it forms the uncategorized group listed last.
        db.execSql("INSERT INTO MapPinTypes VALUES (1,'Burgers',1),(2,'Vegan',1),(3,'Toilets',2),(4,'Tents',3),(5,'Lockers',null)");
        // Nowhere sits at 0,0 and is expected to get no marker; only Burger Bar starts favourited,
        // which clear-saved must reset.
        db.execSql("INSERT INTO POI(MapPinId,MapPinTypeId,MapPinName,Lat,Long,IsFavorited) VALUES (1,1,'Burger Bar',52.01,4.01,1),"
                + "(2,2,'Green',52.02,4.02,0),(3,3,'Toilets',52.03,4.03,0),(4,4,'Tent',52.04,4.04,0),(5,5,'Lockers',52.05,4.05,0),(6,3,'Nowhere',0,0,0)");
        // The first configuration is the festival tab, centred on 52.0,4.0 with one ground
        // overlay; the second drives the category tab, expected to list the Near heading and Tents
        // and to show only Beach and Tent.
        db.execSql("INSERT INTO MapConfigurations VALUES (1,'Festival','fest',null,null,1,'Stages',52.0,4.0,15,'festival_site.png'),"
                + "(2,'Campsite','category','3','2,3',0,'Near',52.5,4.5,16,'campsite.png')");
    }

    private BaseActivity open(String uri) {
        // A null uri opens MapTabActivity itself; otherwise the link goes through
        // DeepLinkActivity, and either way the field is updated for the helpers.
        return activity = uri == null ? Robolectric.buildActivity(MapTabActivity.class).setup().get()
                : Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    private GoogleMap map() {
        return ((MapView) activity.findViewById(R.id.map_view)).getMap();
    }

    private Map<String, Marker> markers() {
        Map<String, Marker> byTitle = new HashMap<>();
        // Hidden markers are skipped; a later marker with the same title replaces an earlier one.
        for (Marker m : map().getMarkers()) {
            if (m.isVisible()) {
                byTitle.put(m.getTitle(), m);
            }
        }
        return byTitle;
    }

    private static int color(Marker m) {
        // The icon bitmap's centre pixel is taken as the pin's fill colour.
        return m.getIcon().getPixel(m.getIcon().getWidth() / 2, m.getIcon().getHeight() / 2);
    }

    private static void at(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-9);
        assertEquals(expected.longitude, actual.longitude, 1e-9);
    }

    private List<String> pinsList() {
        ViewGroup drawer = activity.getDrawer(DrawerSide.RIGHT);
        List<String> names = new ArrayList<>();
        // Starts at index 1, skipping the drawer's first child; the rest are the group labels in
        // order.
        for (int i = 1; i < drawer.getChildCount(); i++) {
            names.add(((TextView) drawer.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void festivalMapHasVenueCategoryAndUncategorizedGroups() {
        open(null);
        // Food has two types, listed by type name, while Facilities and Camping appear under their
        // category names, after Stages and before the uncategorized Lockers.
        assertEquals(List.of("Stages", "Burgers", "Vegan", "Facilities", "Camping", "Lockers"), pinsList());
        Map<String, Marker> markers = markers();
        // Every listed title must be present and nothing else visible may remain, so Ghost and
        // Nowhere get no marker; Toilets takes the Facilities colour.
        assertEquals(Map.of(), filterOut(markers, "Main", "Beach", "Burger Bar", "Green", "Toilets", "Tent", "Lockers"));
        at(new LatLng(52.1, 4.1), markers.get("Beach").getPosition());
        assertEquals(Color.LTGRAY, color(markers.get("Beach")));
        assertEquals(activity.getResources().getColor(R.color.map_venue), color(markers.get("Main")));
        assertEquals(Color.GREEN, color(markers.get("Toilets")));
        at(new LatLng(52.0, 4.0), map().getCameraPosition().target);
        assertEquals(1, map().getGroundOverlays().size());

        // With MP_SHOW_UNCATEGORIZED_TYPES off, reopening drops the uncategorized group from the
        // drawer.
        activity.getSharedPreferences("app_prefs", 0).edit().putBoolean("MP_SHOW_UNCATEGORIZED_TYPES", false).commit();
        open(null);
        assertFalse(pinsList().contains("Lockers"));
    }

    private static Map<String, Marker> filterOut(Map<String, Marker> markers, String... titles) {
        // Works on a copy so the caller's map is left as it was; the assertion message names any
        // missing title.
        Map<String, Marker> rest = new HashMap<>(markers);
        for (String title : titles) {
            assertTrue(title, rest.remove(title) != null);
        }
        return rest;
    }

    @Test
    public void categoryMapShowsItsStagesAndCategoryWithoutLegend() {
        open(null);
        ViewGroup tabs = activity.findViewById(R.id.map_tabs);
        assertEquals(2, tabs.getChildCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.map_tab_content) instanceof ProFestMapFragment);
        Menu menu = new RoboMenu(activity);
        // The options menu is built into a RoboMenu by hand; on the festival tab it has no pins
        // item.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNull(menu.findItem(R.id.menu_pins));

        tabs.getChildAt(1).performClick();
        // Idling the main looper lets the tab switch's pending work run before the hosted fragment
        // is checked.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.map_tab_content) instanceof ProCategoryMapFragment);
        assertEquals(List.of("Near", "Tents"), pinsList());
        assertEquals(Map.of(), filterOut(markers(), "Beach", "Tent"));
        assertEquals(View.GONE, activity.findViewById(R.id.map_legend_wrapper).getVisibility());

        tutorialAndClearSavedWork();
    }

    /** The pins menu's tutorial item shows the tutorial; clear-saved leaves no POI favourited. */
    private void tutorialAndClearSavedWork() {
        // Burger Bar was favourited in setUp, so a zero count shows clear-saved reset it.
        shadowOf(activity).clickMenuItem(R.id.menu_tutorial);
        assertEquals(activity.getString(R.string.map_tutorial),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(activity).clickMenuItem(R.id.menu_clear_save);
        try (Cursor c = DatabaseManager.getDatabase().rawQuery("SELECT COUNT(*) FROM POI WHERE IsFavorited<>0", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }

    @Test
    public void openingOnAStageOrAPoiFocusesIt() {
        open("bridania://stage/2");
        // The stage link centres on Beach's overlay location rather than its own 0,0; the POI link
        // centres on the POI's own coordinates.
        at(new LatLng(52.1, 4.1), map().getCameraPosition().target);
        open("bridania://poi/3");
        at(new LatLng(52.03, 4.03), map().getCameraPosition().target);
    }

    @Test
    public void legendShowsUntilDismissed() {
        open(null);
        View legend = activity.findViewById(R.id.map_legend_wrapper);
        assertEquals(View.VISIBLE, legend.getVisibility());
        legend.findViewById(R.id.map_legend_dismiss).performClick();
        assertEquals(View.GONE, legend.getVisibility());
        // The dismissal is stored in AppSettings, so a fresh screen keeps the legend hidden.
        assertFalse(AppSettings.getInstance().isLegendEnabled());
        open(null);
        assertEquals(View.GONE, activity.findViewById(R.id.map_legend_wrapper).getVisibility());
    }

    @Test
    public void pinsListMenuAndHome() {
        open("bridania://stage/1");
        // Child 2 is Burgers because child 1 is the Stages group; each click toggles the
        // visibility of its pins' markers.
        CheckBox burgers = (CheckBox) activity.getDrawer(DrawerSide.RIGHT).getChildAt(2);
        assertEquals("Burgers", burgers.getText().toString());
        burgers.performClick();
        assertFalse(markers().containsKey("Burger Bar"));
        burgers.performClick();
        assertTrue(markers().containsKey("Burger Bar"));

        // Home here opens the right drawer; the pins item then leaves the left drawer closed, back
        // closes the right one and pins opens it again.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isDrawerOpen(DrawerSide.RIGHT));
        shadowOf(activity).clickMenuItem(R.id.menu_pins);
        assertFalse(activity.isDrawerOpen(DrawerSide.LEFT));
        activity.onBackPressed();
        assertFalse(activity.isDrawerOpen(DrawerSide.RIGHT));
        shadowOf(activity).clickMenuItem(R.id.menu_pins);
        assertTrue(activity.isDrawerOpen(DrawerSide.RIGHT));

        tutorialAndClearSavedWork();
    }
}
