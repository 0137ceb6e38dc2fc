/*
 * Drives the geofence sensor screen against a local BackendServer seeded with one viewed zone,
 * School. The tests create a zone through NewGeoFenceZoneActivity's map, place and details steps,
 * page a zone's events both older and newer, change a zone's radius and notification type, and
 * delete a zone. The screen is checked through names, which reads zone names from whatever list is
 * showing, and the server through the app's API. tearDown resets RxJavaPlugins because one test
 * installs a global error handler that would otherwise outlive it.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.api.request.GeoFenceZonesRequest;
import com.miribex.control.kidgy.parent.enums.GeoFenceNotificationType;
import com.miribex.control.kidgy.parent.model.GeoFenceZone;
import com.miribex.control.kidgy.parent.ui.sensors.ListRows;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

/** Job 19: geofence zones, a new zone, a zone's events, zone settings and deleting a zone. */
@RunWith(RobolectricTestRunner.class)
public class GeoFenceTest {
    private BackendServer backend;
    private String ref;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, "mum@mail.example");
        ref = backend.addChild("mum@mail.example", "Kid");
        // viewed:true means the zone has nothing new, so its counter stays hidden.
        backend.put(ref, "geoFenceZones", "{id:'z1', name:'School', lat:50.0, lon:30.0, radius:200, notification:'enter', viewed:true}");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        backend.stop();
    }

    /**
     * Returns the controller, not the activity, so a test can pause and resume the screen later.
     */
    private ActivityController<SensorInfoActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorInfoActivity.class)
                .putExtra("sensor", SensorType.GEO_FENCING).putExtra("account_ref", ref);
        return Robolectric.buildActivity(SensorInfoActivity.class, intent).setup();
    }

    @Test
    public void createsZoneAndListsIt() throws Exception {
        ActivityController<SensorInfoActivity> controller = open();
        SensorInfoActivity activity = controller.get();
        waitFor(() -> names(activity), Collections.singletonList("School"));
        // nothing new in the zone: no counter
        assertEquals(View.GONE, ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.counter).getVisibility());

        activity.findViewById(R.id.fab).performClick();
        // The fab starts NewGeoFenceZoneActivity; the intent it started is turned into a real
        // activity here.
        ActivityController<NewGeoFenceZoneActivity> creating = Robolectric.buildActivity(NewGeoFenceZoneActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        TestSupport.idle();
        Fragment picker = creating.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // getMapAsync hands the map to a callback, so a one-slot array carries it out; the idle
        // lets that callback run.
        GoogleMap[] map = {null};
        ((SupportMapFragment) picker.getChildFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> map[0] = m);
        TestSupport.idle();
        // A tap inside another zone is refused; a tap away from it opens the sheet with a radius.
        map[0].performClick(new LatLng(50.0005, 30.0));
        // 50.0005 is about 55 m north of School's centre, inside its 200 m radius, so the bottom
        // sheet stays hidden.
        assertEquals(View.GONE, picker.getView().findViewById(R.id.bottom_sheet).getVisibility());
        // A tap at 50.1, 30.1 is well clear of School.
        map[0].performClick(new LatLng(50.1, 30.1));
        ((SeekBar) picker.getView().findViewById(R.id.radius_seek_bar)).setProgress(4);
        // Progress 4 gives a 300 m circle; together with the settings test (2 gives 200, 6 gives
        // 400), every 2 steps add 100 m.
        assertEquals(300, map[0].getCircles().get(0).getRadius(), 0);
        // yes moves to the details step in the same container.
        picker.getView().findViewById(R.id.yes).performClick();
        TestSupport.idle();

        View entered = creating.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        entered.findViewById(R.id.save).performClick();
        TestSupport.idle();
        // Saving with no name sets an error on the layout and stays on the step.
        assertNotNull(((TextInputLayout) entered.findViewById(R.id.name_edit_layout)).getError());
        ((EditText) entered.findViewById(R.id.name_edit)).setText("Home");
        // The screen is recreated (turned) on the details step: the name and the chosen place stay.
        NewGeoFenceZoneActivity create = creating.recreate().get();
        // recreate destroys and rebuilds the activity as a rotation would; the name typed before
        // it and the picked place must survive for the save below.
        TestSupport.idle();
        View details = create.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        details.findViewById(R.id.notification_txt).performClick();
        // pickPopupItem relies on the popup's positions following the GeoFenceNotificationType
        // ordinals.
        pickPopupItem(GeoFenceNotificationType.CROSS.ordinal());
        details.findViewById(R.id.save).performClick();
        // The activity finishes once the save has gone through.
        waitFor(() -> create.isFinishing(), true);

        GeoFenceZone home = zone("Home");
        // The server's zone carries the radius, type and latitude chosen above.
        assertEquals(300, home.getRadius());
        assertEquals(GeoFenceNotificationType.CROSS, home.getNotificationType());
        assertEquals(50.1, home.getLatitude(), 1e-9);
        // Pausing and resuming makes the list load again, and Home shows ahead of School.
        controller.pause().resume();
        waitFor(() -> names(activity), Arrays.asList("Home", "School"));
    }

    @Test
    public void pagesZoneEventsBothWays() throws Exception {
        StringBuilder events = new StringBuilder("[");
        // 25 events for School with times 60 apart, joined into one JSON array.
        for (int i = 0; i < 25; i++) events.append(i == 0 ? "" : ",").append("{id:'e").append(i).append("', zoneId:'z1', direction:'in', time:").append(1700000000 + i * 60).append("}");
        backend.put(ref, "geoFenceEvents", events.append("]").toString());
        SensorInfoActivity activity = open().get();
        waitFor(() -> names(activity), Collections.singletonList("School"));

        RecyclerView zones = activity.findViewById(R.id.list);
        zones.getChildAt(0).performClick();
        TestSupport.idle();
        // Tapping the zone replaces the list with GeoFenceEventsListFragment.
        GeoFenceEventsListFragment fragment = (GeoFenceEventsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("School", ((TextView) fragment.getView().findViewById(R.id.name)).getText().toString());
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        // The first page holds 20 of the 25 events.
        waitFor(() -> list.getAdapter().getItemCount(), 20);
        // Pulling at the bottom brings the older page.
        fragment.refresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The remaining 5 older events are added to the 20.
        waitFor(() -> list.getAdapter().getItemCount(), 25);

        // A newer event: the zone list learns of it, and opening the zone fetches what is newer.
        backend.put(ref, "geoFenceEvents", "{id:'e25', zoneId:'z1', direction:'out', time:1700005000}");
        // Back on the zone list, which fetches again and learns of e25. Waiting for the indicator
        // to go off makes sure that fetch has ended before the zone is reopened.
        activity.onBackPressed();
        TestSupport.idle();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        waitFor(swipe::isRefreshing, false);
        ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(0).performClick();
        TestSupport.idle();
        RecyclerView reopened = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.list);
        // Reopening fetches what is newer than the 25 held, which gives 26.
        waitFor(() -> reopened.getAdapter().getItemCount(), 26);

        // The zone is deleted while a fetch of its events is on the way: the fetch still lands.
        List<Throwable> errors = new ArrayList<>();
        // Errors that Rx cannot deliver go into this list, so a fetch failing after its zone is
        // gone would show up in the assertion below.
        RxJavaPlugins.setErrorHandler(errors::add);
        MainDatabase db = KidgyApp.getCommonComponent().getMainDatabase();
        // Local events are cleared, then the top refresh starts, then the zone row is deleted
        // while that refresh is still outstanding.
        db.getDatabase().execSQL("DELETE FROM geo_fence_events");
        ((GeoFenceEventsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .refresh(SwipyRefreshLayoutDirection.TOP);
        db.getDatabase().execSQL("DELETE FROM geo_fence_zones");
        // With nothing held locally, the refresh lands as a fresh first page of 20.
        waitFor(() -> reopened.getAdapter().getItemCount(), 20);
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void changesAndDeletesZone() throws Exception {
        // Park sorts ahead of School, so School is row 1.
        backend.put(ref, "geoFenceZones", "{id:'z2', name:'Park', lat:51.0, lon:30.0, radius:100, notification:'disabled', viewed:true}");
        SensorInfoActivity activity = open().get();
        waitFor(() -> names(activity), Arrays.asList("Park", "School"));

        GeoFenceZoneSettingsFragment settings = openSettings(activity, 1);
        SeekBar seek = settings.getView().findViewById(R.id.radius_seek_bar);
        // School's 200 m radius shows as progress 2.
        assertEquals(2, seek.getProgress());
        seek.setProgress(6);
        // setProgress does not call onStopTrackingTouch, so it is called through the shadow to
        // commit the new radius as a finished drag would.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        settings.getView().findViewById(R.id.notification_txt).performClick();
        pickPopupItem(GeoFenceNotificationType.EXIT.ordinal());
        // Leaving the settings sends the changes.
        activity.onBackPressed();
        TestSupport.idle();
        // Progress 6 reaches the server as a radius of 400.
        waitFor(() -> zone("School").getRadius(), 400);
        assertEquals(GeoFenceNotificationType.EXIT, zone("School").getNotificationType());

        // After back, School's events screen is showing again, so -1 reuses it.
        settings = openSettings(activity, -1);
        settings.getView().findViewById(R.id.delete).performClick();
        TestSupport.idle();
        // The confirm dialog is found on the activity's fragment manager under
        // DeleteZoneConfirmDialog.TAG.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag(DeleteZoneConfirmDialog.TAG).getView();
        dialog.findViewById(R.id.confirm_check_box).performClick();
        dialog.findViewById(R.id.remove_btn).performClick();
        waitFor(() -> names(activity), Collections.singletonList("Park"));
        // Only Park is left on the server as well.
        assertEquals(Collections.singletonList("Park"), serverNames());
    }

    /** Opens a zone's events (row, or the zone already open when -1), then its settings from the menu. */
    private static GeoFenceZoneSettingsFragment openSettings(SensorInfoActivity activity, int row) {
        // A negative row skips the tap, for when the zone's events screen is already showing.
        if (row >= 0) {
            ((RecyclerView) activity.findViewById(R.id.list)).getChildAt(row).performClick();
            TestSupport.idle();
        }
        shadowOf(activity).clickMenuItem(R.id.zone_settings);
        TestSupport.idle();
        return (GeoFenceZoneSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void pickPopupItem(int position) {
        TestSupport.idle();
        // The most recent popup window's content view is taken to be its ListView.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // performItemClick with the item's own id runs the popup's item listener as a tap would.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        TestSupport.idle();
    }

    private List<GeoFenceZone> serverZones() {
        // Reads the zones from the server, blocking until they arrive.
        return KidgyApp.getParentComponent().getApi().getGeoFenceZones(new GeoFenceZonesRequest(ref, null)).blockingGet();
    }

    private List<String> serverNames() {
        List<String> names = new ArrayList<>();
        for (GeoFenceZone zone : serverZones()) names.add(zone.getName());
        return names;
    }

    private GeoFenceZone zone(String name) {
        // Null when no zone has that name.
        return serverZones().stream().filter(z -> z.getName().equals(name)).findFirst().orElse(null);
    }

    private static List<String> names(SensorInfoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        // The container may hold a screen without a list; an empty list is returned then, so
        // polling goes on instead of failing.
        return list == null ? new ArrayList<>() : ListRows.texts(list, R.id.name);
    }
}
