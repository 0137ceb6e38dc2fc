/*
 * Follows the panic sensor from the history list to one live panic and on to stopping it, against
 * a stub backend. The backend is seeded with a stopped panic p1, an active panic p2 and three
 * locations, two of them tagged with p2. Clicking the first history row yields the intent that
 * builds PanicLocationsActivity. Its pager pages are found by their pager tags: position 0 is the
 * timeline, position 1 the map. The toolbar's stop item then deactivates p2, and the result is
 * read back from the server through the app's API.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic;

import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.api.request.AccountRequest;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Supplier;

import backend.BackendServer;

/** Job 20: panic history, one panic live (timeline and map) and stopping it. */
@RunWith(RobolectricTestRunner.class)
public class PanicTest {
    /**
     * Created inside the test rather than in a setUp method, and stopped in tearDown.
     */
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void historyThenLivePanicThenStop() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, "mum@mail.example");
        String ref = backend.addChild("mum@mail.example", "Kid");
        // Only p1 carries stopBy, whose firstName feeds the "stopped by" summary line. p2 has no
        // stopDate because it is still active.
        backend.put(ref, "panics", "[{panicRef:'p1', isActive:false, startDate:1700000000, stopDate:1700000600, isTimeout:false, stopBy:{firstName:'Mum'}},"
                + "{panicRef:'p2', isActive:true, startDate:1700090000, isTimeout:false}]");
        // l3 has no panicRef and lies far from the others. The map expects only two markers, so
        // the map draws l1 and l2 alone, and its camera lands on l2 at 50.001, the newer one.
        backend.put(ref, "locations", "[{locationId:'l1', panicRef:'p2', timestamp:1700090010, latitude:50.0, longitude:30.0, accuracy:5},"
                + "{locationId:'l2', panicRef:'p2', timestamp:1700090070, latitude:50.001, longitude:30.0, accuracy:5},"
                + "{locationId:'l3', timestamp:1700090080, latitude:10.0, longitude:10.0, accuracy:5}]");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorInfoActivity.class)
                .putExtra("sensor", SensorType.PANIC).putExtra("account_ref", ref);
        SensorInfoActivity activity = Robolectric.buildActivity(SensorInfoActivity.class, intent).setup().get();
        RecyclerView history = activity.findViewById(R.id.list);
        Context context = RuntimeEnvironment.getApplication();
        // Newest first: the active panic, then the stopped one with who stopped it.
        waitFor(() -> history.getChildCount() == 2 ? Arrays.asList(text(history, 0, R.id.title), text(history, 1, R.id.title), text(history, 1, R.id.summary)) : null,
                Arrays.asList(DateUtils.getPanicActiveText(context, 1700090000),
                        DateUtils.getPanicTerminatedText(context, 1700000000L, 1700000600L),
                        context.getString(R.string.panic_stopped_by_format, "Mum")));

        // Row 0 is the active panic p2. The click only records an intent on the shadow, which the
        // next line uses to build the live activity.
        history.getChildAt(0).performClick();
        PanicLocationsActivity live = Robolectric.buildActivity(PanicLocationsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The tag is the pager's id followed by the page position, so the suffix 0 picks the
        // timeline page and 1 picks the map page.
        Fragment timeline = live.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        RecyclerView locations = timeline.getView().findViewById(R.id.list);
        waitFor(() -> locations.getAdapter().getItemCount(), 3);
        // The map shows the panic's own locations joined by a line, the camera on the newest.
        PanicMapFragment mapFragment = (PanicMapFragment) live.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        // A one-element array lets the lambda store the map. idle runs the async callback before
        // map[0] is read.
        GoogleMap[] map = {null};
        mapFragment.getMapAsync(m -> map[0] = m);
        TestSupport.idle();
        waitFor(() -> map[0].getMarkers().size(), 2);
        assertEquals(1, map[0].getPolylines().size());
        assertEquals(50.001, map[0].getCameraPosition().target.latitude, 1e-9);

        // The active panic offers stop; stopping it reaches the server.
        Menu menu = ((Toolbar) live.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.stop_panic));
        // Fires the stop item as if the user chose it. The toast confirms the request completed
        // before the server is queried.
        menu.performIdentifierAction(R.id.stop_panic, 0);
        waitFor(ShadowToast::getTextOfLatestToast, context.getString(R.string.panic_was_deactivated));
        // Fetches the history from the server again. get() throws if p2 is missing, so the test
        // also fails if the panic disappears rather than stops.
        assertFalse(KidgyApp.getParentComponent().getApi().getPanicHistory(new AccountRequest(ref)).blockingGet()
                .stream().filter(p -> p.getPanicRef().equals("p2")).findFirst().get().getActive());
    }

    /**
     * Reads the text of one view inside a laid-out row. Only rows currently attached to the
     * RecyclerView can be reached this way.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
