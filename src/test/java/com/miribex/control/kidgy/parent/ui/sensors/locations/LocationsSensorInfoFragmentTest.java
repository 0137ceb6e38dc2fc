/*
 * Drives the locations sensor screen under Robolectric against a stub backend. Each test gets a
 * fresh backend, a signed-in parent and one child from setUp, seeds that child's locations as
 * JSON, then opens the sensor activity. It checks the timeline page, the day map page, paging back
 * one day, the single-entry map, and back navigation. tearDown must stop the backend after every
 * test so the next one starts from a new server.
 */
package com.miribex.control.kidgy.parent.ui.sensors.locations;

import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.click;
import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.open;
import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.pages;
import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.row;
import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

/** Job 13: the locations timeline by day, one entry on the map, the map of a day. */
@RunWith(RobolectricTestRunner.class)
public class LocationsSensorInfoFragmentTest {
    private BackendServer backend;
    /**
     * Child reference returned by addChild; it keys both the seeded data and the intent that opens
     * the sensor.
     */
    private String ref;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, "mum@mail.example");
        ref = backend.addChild("mum@mail.example", "Ann");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Only id, time and latitude vary, with longitude fixed at 2.0 and accuracy at 5, so the map
     * assertions can tell entries apart by latitude alone.
     */
    private static String location(String id, long time, double lat) {
        return "{\"locationId\":\"" + id + "\",\"timestamp\":" + time + ",\"latitude\":" + lat + ",\"longitude\":2.0,\"accuracy\":5}";
    }

    @Test
    public void timelineLoadsADayPagesBackAndShowsLocationsOnMaps() throws Exception {
        // Entries a and b fall just after the start of today and c falls 3600 units before it, so
        // c belongs to the previous day whatever the unit.
        long today = DateUtils.getDayStartTimestamp(System.currentTimeMillis());
        backend.put(ref, "locations", "[" + location("a", today + 1, 1.0) + "," + location("b", today + 2, 1.5)
                + "," + location("c", today - 3600, 3.0) + "]");
        SensorInfoActivity activity = open(SensorType.LOCATIONS, ref);
        List<Fragment> pages = pages(activity);
        RecyclerView timeline = pages.get(0).getView().findViewById(R.id.list);
        // Only today is loaded at first: its header plus a and b make 3, and c stays out until the
        // list pages back.
        waitFor(() -> timeline.getAdapter().getItemCount() == 3);  // today: a header and two entries

        // Page 1 is the day map, read through its mMap field. Its two markers are a and b, one
        // polyline joins them, and the camera sits on latitude 1.5, which is b, the later entry.
        GoogleMap dayMap = ReflectionHelpers.getField(pages.get(1), "mMap");
        waitFor(() -> dayMap.getMarkers().size() == 2);
        assertEquals(1, dayMap.getPolylines().size());
        assertEquals(1.5, dayMap.getCameraPosition().target.latitude, 0);

        SwipyRefreshLayout swipe = pages.get(0).getView().findViewById(R.id.swipe_refresh);
        // Calls the swipe layout's listener directly with BOTTOM, as a pull at the end of the list
        // would. This loads the previous day: 3 items plus a header and c make 5.
        ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> timeline.getAdapter().getItemCount() == 5);  // and the day before

        // Row 1 is the first entry under today's header, and the map that opens shows latitude
        // 1.5. So that row is b, meaning entries are listed newest first.
        click(row(timeline, 1));
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(top instanceof LocationInfoMapFragment);
        GoogleMap one = ReflectionHelpers.getField(top, "mMap");
        waitFor(() -> one.getMarkers().size() == 1);
        assertEquals(1.5, one.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(1, one.getCircles().size());

        // The first back pops the single-entry map, and idle lets that transaction run before the
        // container is checked. The second back finishes the activity.
        activity.onBackPressed();  // back to the pager, then out of the sensor
        TestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LocationsSensorInfoFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
