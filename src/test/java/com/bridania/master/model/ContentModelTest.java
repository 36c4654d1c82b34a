/*
 * Tests schedule day, stage and sponsor model queries against seeded rows. setUp adds four
 * schedule days, one lying inside another's span, three stages whose StageOrder differs from both
 * id and name order, and four events, one on a stage id with no row. Results are compared as id
 * lists, so order is checked as well as membership.
 */
package com.bridania.master.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.bridania.master.database.Database;
import com.bridania.master.database.DatabaseManager;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ContentModelTest {

    static final long B = 1785564000L; // 2026-08-01 06:00 UTC
    /**
     * Spans are in seconds from B: day 1 runs from B to B+DAY, day 2 and day 4 follow it, and day
     * 3 covers B+3600 to B+7200.
     */
    static final long DAY = 86400L;

    @Before
    public void setUp() {
        Database db = DatabaseManager.getDatabase();
        db.execSql("INSERT INTO ScheduleDays VALUES (1,'Sat'," + B + "," + (B + DAY) + ",'#f00','Day one')");
        db.execSql("INSERT INTO ScheduleDays VALUES (2,'Sun'," + (B + DAY) + "," + (B + 2 * DAY) + ",'#0f0',null)");
        db.execSql("INSERT INTO ScheduleDays VALUES (3,'Sat late'," + (B + 3600) + "," + (B + 7200) + ",'#00f',null)");
        db.execSql("INSERT INTO ScheduleDays VALUES (4,'Mon'," + (B + 2 * DAY) + "," + (B + 3 * DAY) + ",'#fff',null)");
        db.execSql("INSERT INTO Stages(StageId,StageName,StageOrder,Latitude,Longitude) VALUES (1,'Main',2,52.1,4.3),(2,'arena',1,0,0),(3,'Beach',3,0,0)");
        // starts of events: at a day's begin, and exactly at day 2's end (so on day 4)
        db.execSql("INSERT INTO Events(EventId,EventTypeId,StageId,StartTime) VALUES (1,1,1," + B + "),(2,2,2," + (B + 2 * DAY) + "),(3,1,3," + B + "),(4,1,99," + B + ")");
    }

    private static List<Long> ids(List<? extends Model> models) {
        List<Long> ids = new ArrayList<>();
        for (Model m : models) {
            ids.add(m.getId());
        }
        return ids;
    }

    @Test
    public void scheduleDays() {
        // Day 3, nested inside day 1, is not returned.
        assertEquals(List.of(1L, 2L, 4L), ids(ScheduleDay.getAll()));
        // Event 2 starts at B+2*DAY, both the end of day 2 and the start of day 4, and counts only
        // for day 4, so day 2 has no events.
        assertEquals(List.of(1L, 4L), ids(ScheduleDay.getDaysWithEvents()));
        // Stage 2 and event type 2 hold only event 2, hence day 4; excluding type 2 leaves the
        // type-1 events of day 1.
        assertEquals(List.of(4L), ids(ScheduleDay.getDaysByStage(2)));
        assertEquals(List.of(4L), ids(ScheduleDay.getDaysByEventType("2")));
        assertEquals(List.of(1L), ids(ScheduleDay.getDaysExcludingEventType("2")));

        ScheduleDay day = ScheduleDay.getAll().get(0);
        Parcel parcel = Parcel.obtain();
        day.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before reading.
        parcel.setDataPosition(0);
        ScheduleDay copy = ScheduleDay.CREATOR.createFromParcel(parcel);
        assertEquals(List.of(1L, B, B + DAY), List.of(copy.getId(), copy.begin, copy.end));
        assertEquals("Day one", copy.title);
    }

    @Test
    public void stages() {
        // Ordered by StageOrder: arena (1), Main (2), Beach (3).
        assertEquals(List.of(2L, 1L, 3L), ids(Stage.getAllStages()));
        // The ids come as a comma-separated string, spaces allowed; results follow StageOrder, not
        // argument order.
        assertEquals(List.of(1L, 3L), ids(Stage.getStagesByIds("3, 1")));
        // stage 99 has an event but no row: it is skipped
        assertEquals(List.of(1L, 3L), ids(Stage.getStagesByFilterOrder("1")));
        assertEquals(List.of(3L, 1L), ids(Stage.getStagesByNameFilter("1")));
        // Name order puts lower-case arena after Beach and Main; "a" matches all three names and
        // "ren" only arena.
        assertEquals(List.of(3L, 1L, 2L), ids(Stage.getStagesByNameQuery("a")));
        assertEquals(List.of(2L), ids(Stage.getStagesByNameQuery("ren")));
        assertEquals(List.of(3L, 1L, 2L), ids(Stage.getAllStagesByName()));
        assertEquals(Set.of(1L, 2L, 3L), Stage.getStageMap().keySet());
    }

    @Test
    public void resolveLocationPrefersOverlayThenOwnCoordinates() {
        Stage main = Stage.getStageMap().get(1L);
        StageLocation overlay = new StageLocation();
        overlay.latitude = 10;
        overlay.longitude = 20;
        // The overlay wins only while both its coordinates are non-zero; with longitude 0 the
        // stage's own 52.1,4.3 is used, and stage 2 at 0,0 with no overlay gives an invalid point.
        Stage.GeoPoint p = main.resolveLocation(overlay);
        assertEquals(10, p.latitude, 0);
        assertEquals(20, p.longitude, 0);
        overlay.longitude = 0;
        p = main.resolveLocation(overlay);
        assertEquals(52.1, p.latitude, 0);
        assertEquals(4.3, p.longitude, 0);
        assertFalse(Stage.getStageMap().get(2L).resolveLocation(null).isValid());
    }

    @Test
    public void sponsorThroughModelManager() {
        DatabaseManager.getDatabase().execSql("INSERT INTO Sponsors VALUES (7,'s.png','s@2x.png',1,'Acme','http://acme.test')");
        Sponsor s = (Sponsor) ModelManager.getInstance().getModel(Model.ModelType.SPONSORS, 7, true);
        assertEquals("Acme", s.name);
        assertEquals("s@2x.png", s.image2x);
        assertEquals("http://acme.test", s.url);
        // An id with no Sponsors row makes getModel throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ModelManager.getInstance().getModel(Model.ModelType.SPONSORS, 8, true));
    }
}
