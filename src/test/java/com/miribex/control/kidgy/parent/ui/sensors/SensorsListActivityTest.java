/*
 * Drives one child's sensor list against a local BackendServer: each test signs a parent in, adds
 * a child and opens SensorsListActivity with that child's account ref. The tests check which rows
 * show and in what order once unsupported features are known, the counters and subtitle, where a
 * tap on each row leads, that back-to-back refreshes keep the adapter's announced row count equal
 * to its real one, and the panic row in panic mode. The static helpers row, click, open and pages
 * lay out, tap and open sensor screens, and the other sensor tests reuse them.
 */
package com.miribex.control.kidgy.parent.ui.sensors;

import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.Mode;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.parent.model.Account;
import com.miribex.control.kidgy.parent.model.dao.AccountDao;
import com.miribex.control.kidgy.parent.network.AccountsQueryTask;
import com.miribex.control.kidgy.parent.network.UnsupportedFeaturesQueryTask;
import com.miribex.control.kidgy.parent.ui.adapters.SensorsListAdapter;
import com.miribex.control.kidgy.parent.ui.purchase.UpgradeSubActivity;
import com.miribex.control.kidgy.parent.ui.sensors.panic.PanicLocationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Job 12: one child's sensor list. */
@RunWith(RobolectricTestRunner.class)
public class SensorsListActivityTest {
    private BackendServer backend;
    /**
     * The child's account ref from addChild, sent as the "account_ref" extra.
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

    /** Lays out the list's window and returns the row at the position. */
    public static View row(RecyclerView list, int position) {
        // A full layout pass over the window makes the RecyclerView bind its rows. Without it
        // findViewHolderForAdapterPosition can return null, and the itemView read that follows
        // would throw.
        layout(list.getRootView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View root) {
        // Both sizes are EXACTLY, and 4000 pixels is tall enough for every row these tests read to
        // get a holder, including positions that would lie below a phone-sized screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** Taps the view; idling lets ButterKnife's click debouncing take the next tap. */
    public static void click(View view) {
        view.performClick();
        TestSupport.idle();
    }

    /** A sensor's screen as SensorInfoActivity.start opens it. */
    public static SensorInfoActivity open(SensorType sensor, String ref) {
        // Uses the same "sensor" and "account_ref" extras as the start method named above; setup
        // runs the whole start-up up to a visible activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorInfoActivity.class)
                .putExtra("sensor", sensor).putExtra("account_ref", ref);
        SensorInfoActivity activity = Robolectric.buildActivity(SensorInfoActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** The pages of a sensor's pager screen, in the pager's order. */
    public static List<Fragment> pages(SensorInfoActivity activity) {
        // The pager builds its pages only after a layout pass. The idle lets the fragment
        // transactions that add them run, so the child fragment list is filled before it is read.
        layout(activity.getWindow().getDecorView());
        TestSupport.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getFragments();
    }

    @Test
    public void showsRowsWithCountersAndOpensSensors() throws Exception {
        // Two contacts feed the counter on the contacts row. The three unsupported features each
        // have a different reason: panic drops out, while schedule and apps stay in the list but
        // act differently when tapped.
        backend.put(ref, "contacts", "[{\"name\":\"Bob\"},{\"name\":\"Eve\"}]");
        backend.put(ref, "unsupportedFeatures", "[{\"name\":\"panic\",\"reason\":\"unsupportedPlatform\"},"
                + "{\"name\":\"schedule\",\"reason\":\"unsupportedVersion\"},{\"name\":\"applications\",\"reason\":\"limitedSubscription\"}]");
        // Accounts are fetched and idled before the unsupported features query, so both have been
        // asked for before the activity starts.
        AccountsQueryTask.executeTask();
        TestSupport.idle();
        UnsupportedFeaturesQueryTask.executeTask(ref);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorsListActivity.class).putExtra("account_ref", ref);
        SensorsListActivity activity = Robolectric.buildActivity(SensorsListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Five rows: the six that the panic-mode test counts with no unsupported features, minus
        // panic.
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // setRefreshing does not call the listener, so the private mListener is read and its
        // onRefresh is called directly, as a pull gesture would. Turning the indicator on first
        // lets the assertion below prove that the refresh turns it off.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Row 3 is contacts; its new_count becomes visible once the refresh has fetched the
        // counters.
        waitFor(() -> ((TextView) row(list, 3).findViewById(R.id.new_count)).getVisibility() == View.VISIBLE);
        assertFalse(swipe.isRefreshing());
        assertEquals("Ann", activity.getSupportActionBar().getTitle());
        // panic is left out (platform); schedule, locations, geofence, contacts, apps stay in order
        assertEquals("2", ((TextView) row(list, 3).findViewById(R.id.new_count)).getText().toString());
        // A row with nothing new hides its counter (GONE) instead of showing zero.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.new_count).getVisibility());
        assertEquals(activity.getString(R.string.sensor_subtitle_update, "Ann"),
                ((TextView) row(list, 0).findViewById(R.id.sensor_subtitle)).getText().toString());

        // Row 3 (contacts) opens SensorInfoActivity with the sensor extra. Row 4 (apps,
        // limitedSubscription) goes to UpgradeSubActivity. Row 0 (schedule, unsupportedVersion)
        // starts no activity and shows a dialog on the activity's own fragment manager.
        click(row(list, 3));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SensorInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(SensorType.CONTACTS, opened.getSerializableExtra("sensor"));
        click(row(list, 4));
        assertEquals(UpgradeSubActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(row(list, 0));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("UNSUPPORTED_FEATURE_DIALOG"));
    }

    /** Two refreshes asked for before either is shown, then one after the child's account is gone. */
    @Test
    public void refreshesKeepTheRowsInStepAndOutliveTheAccount() throws Exception {
        // The account is written straight into the local database, so the adapter has rows without
        // fetching accounts first.
        AccountDao accounts = KidgyApp.getParentComponent().getAccountsDao();
        accounts.insertAccounts(Collections.singletonList(new Account(ref, null, "Ann", true, false, null, null, null, Mode.NORMAL, null)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorsListActivity.class).putExtra("account_ref", ref);
        // Only create runs here, so both refreshes below are queued before the activity is shown.
        ActivityController<SensorsListActivity> controller = Robolectric.buildActivity(SensorsListActivity.class, intent).create();
        RecyclerView list = controller.get().findViewById(R.id.list);
        SensorsListAdapter adapter = (SensorsListAdapter) list.getAdapter();
        // Registered before the refreshes, so every change they report is counted.
        int[] told = ListRows.toldRows(adapter);
        // Two refreshes in a row: if either result were applied without notifying the list,
        // told[0] would drift away from getItemCount.
        adapter.refresh();
        adapter.refresh();
        idleDbThread(adapter);
        // Six rows with no unsupported features; told[0] matching that number shows the list was
        // told of every change.
        assertEquals(6, adapter.getItemCount());
        assertEquals(6, told[0]);

        controller.start().resume().visible();
        // The refresh and the tap below have to keep working once the account row is removed; row
        // 1 must still open SensorInfoActivity.
        accounts.deleteOtherAccounts(Collections.singletonList("none"));
        adapter.refresh();
        idleDbThread(adapter);
        click(row(list, 1));
        assertEquals(SensorInfoActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs what the adapter's DB thread holds, then what it posted to the main thread. */
    private static void idleDbThread(SensorsListAdapter adapter) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A Handler runs its messages in order, so the latch counts down only after every task
        // posted to mDbHandler before it. The 10 second wait fails the test if that thread never
        // gets there.
        ReflectionHelpers.<Handler>getField(adapter, "mDbHandler").post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Idling afterwards delivers what those tasks posted back to the main looper.
        TestSupport.idle();
    }

    @Test
    public void panicRowInPanicModeOpensTheLivePanic() throws Exception {
        // Mode.PANIC together with a panic id makes the panic row open the live panic instead of
        // the sensor screen.
        KidgyApp.getParentComponent().getAccountsDao().insertAccounts(Collections.singletonList(
                new Account(ref, null, "Ann", true, false, null, null, null, Mode.PANIC, "panic-1")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorsListActivity.class).putExtra("account_ref", ref);
        SensorsListActivity activity = Robolectric.buildActivity(SensorsListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // No unsupported features are stored, so all six rows show and panic is row 0.
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        click(row(list, 0));
        assertEquals(PanicLocationsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
