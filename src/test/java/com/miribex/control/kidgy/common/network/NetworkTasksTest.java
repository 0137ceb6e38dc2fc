/*
 * Runs the app's network query tasks end to end against a BackendServer started by TestSupport,
 * with a parent signed in and one child added in setUp. Tasks are queued through their static
 * executeTask methods into WorkManager. Every test calls TestSupport.idle() before asserting,
 * since the results are only there once the queued work has run. Results are read back from the
 * Room database, the preferences, LocalBroadcastManager receivers and WorkManager's WorkInfo
 * states. Receivers are registered before a task runs so that no broadcast is missed. The last
 * test covers the offline path, where the caller's callback is asked and nothing is queued, and
 * then the final versus retried outcomes of server failures.
 */
package com.miribex.control.kidgy.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.child.network.BlockedAppsQueryTaskChild;
import com.miribex.control.kidgy.child.network.BlockedPhoneNumbersQueryTaskChild;
import com.miribex.control.kidgy.child.network.ConfigQueryTask;
import com.miribex.control.kidgy.child.network.SchedulerActionsQueryTaskChild;
import com.miribex.control.kidgy.common.enums.DeviceType;
import com.miribex.control.kidgy.common.enums.TaskType;
import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.api.request.CreateTaskRequest;
import com.miribex.control.kidgy.parent.model.BlockedPhoneNumber;
import com.miribex.control.kidgy.parent.network.BlockedPhoneNumbersQueryTaskParent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

/** Job 7: network tasks queued through WorkManager run against stubs/backend, store their rows and broadcast. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {
    /**
     * Address of the parent account that setUp signs in and that owns the children added here.
     */
    private static final String PARENT = "mum@mail.example";
    private BackendServer backend;
    /**
     * Child ref from backend.addChild; it is the account ref for parent tasks, the suffix of the
     * WorkManager tag and the key under which backend.put stores data.
     */
    private String ref;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, PARENT);
        ref = backend.addChild(PARENT, "Ann");
    }

    @After
    public void tearDown() {
        // Null-checked because the offline test stops the server itself and clears the field so it
        // isn't stopped twice.
        if (backend != null) backend.stop();
    }

    private static MainDatabase db() {
        // Taken from the app's DI component, so it is the same database instance the tasks write
        // to.
        return KidgyApp.getCommonComponent().getMainDatabase();
    }

    /** Counts the broadcasts of an action, received as the app's screens receive them. */
    private static List<Intent> listen(String action) {
        // The returned list grows as broadcasts arrive; callers keep it and check its size after
        // the work has run.
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    private static List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        // Collects column 0 of every row as strings, in the order SQLite returns them; no rows
        // gives an empty list.
        try (Cursor c = db().getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }

    /** States of the live (not replaced) requests of the parent's blocked-numbers task. */
    private List<WorkInfo.State> blockedNumbersWork() throws Exception {
        // The tag joins the task's prefix to this child's ref, so only its requests match; get()
        // blocks until WorkManager answers, and sorting by the State enum's order gives a fixed
        // list to compare, such as [ENQUEUED, SUCCEEDED].
        return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag("com.miribex.control.kidgy.parent.network.BLOCKED_PHONE_NUMBERS_QUERY:" + ref).get()
                .stream().map(WorkInfo::getState).filter(s -> s != WorkInfo.State.CANCELLED).sorted().collect(Collectors.toList());
    }

    @Test
    public void parentTaskStoresRowsAndBroadcasts() throws Exception {
        // Two numbers, only one of them with a name; both must end up stored.
        backend.put(ref, "blockedPhoneNumbers", "[{'phoneNumber':'+100','name':'Bob'},{'phoneNumber':'+200'}]");
        // Registered before executeTask so that the task's single broadcast is caught.
        List<Intent> changed = listen(BlockedPhoneNumbersQueryTaskParent.ACTION_BLOCK_CALLS_CHANGED);

        BlockedPhoneNumbersQueryTaskParent.executeTask(ref);
        TestSupport.idle();

        List<BlockedPhoneNumber> phones = db().getBlockDao().getPhones(ref);
        assertEquals(2, phones.size());
        assertEquals("Bob", phones.stream().filter(p -> p.getPhoneNumber().equals("+100")).findFirst().get().getName());
        assertEquals(1, changed.size());
        // Exactly one live request for this child, and it finished successfully.
        assertEquals(List.of(WorkInfo.State.SUCCEEDED), blockedNumbersWork());
    }

    @Test
    public void childTasksStoreWhatTheParentSetForThatChild() {
        backend.put(ref, "apps", "[{'package':'com.game','blocked':true},{'package':'com.mail','blocked':false}]");
        // A single object rather than an array; the assertion below shows the child task still
        // stores that one number.
        backend.put(ref, "blockedPhoneNumbers", "{'phoneNumber':'+100'}");
        backend.put(ref, "config", "{'syncType':'wifi'}");
        long now = System.currentTimeMillis() / 1000;
        // A one-time task with a title only, as the parent's add-task screen allows.
        KidgyApp.getParentComponent().getApi().createTask(new CreateTaskRequest(ref).title("Read").startTime(now - 60)
                .type(TaskType.ONE_TIME)).blockingAwait();
        // A second child with its own blocked number; '+999' must not reach this device, so the
        // child tasks fetch only the signed-in child's data.
        String otherRef = backend.addChild(PARENT, "Ben");
        backend.put(otherRef, "blockedPhoneNumbers", "{'phoneNumber':'+999'}");
        // The child's device holds the session the pair-confirmed push brought.
        TestSupport.prefs().saveAuthToken(backend.childToken(ref));
        TestSupport.prefs().saveDeviceType(DeviceType.CHILD);

        BlockedAppsQueryTaskChild.executeTask();
        BlockedPhoneNumbersQueryTaskChild.executeTask();
        ConfigQueryTask.executeTask();
        SchedulerActionsQueryTaskChild.executeTask(null);
        TestSupport.idle();

        // Only the app sent with blocked true is stored; com.mail is not.
        assertEquals(List.of("com.game"), column("SELECT package_name FROM child_blocked_apps"));
        assertEquals(List.of("+100"), column("SELECT number FROM child_blocked_phone_numbers"));
        // Serialising the stored config with Gson gives back the same JSON the backend held, with
        // double quotes.
        assertEquals("{\"syncType\":\"wifi\"}", new Gson().toJson(TestSupport.prefs().getConfig()));
        // The one-time task started 60 seconds before now, so it counts as ongoing at now, and its
        // title arrives even though no other fields were set.
        assertEquals("Read", db().getChildSchedulerDao().getOngoingActionItems(now).get(0).getTitle());
    }

    @Test
    public void noNetworkAsksTheCallerAndServerErrorsRetryOrNot() throws Exception {
        List<Intent> changed = listen(BlockedPhoneNumbersQueryTaskParent.ACTION_BLOCK_CALLS_CHANGED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The online NetworkInfo is kept for later; clearing the active network makes the device
        // look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        int[] asked = {0};
        // Offline, the task calls the given callback instead of queuing work; this one counts its
        // calls and returns false, and no request is enqueued.
        BlockedPhoneNumbersQueryTaskParent.executeTask(ref, () -> { asked[0]++; return false; });
        assertEquals(1, asked[0]);
        assertTrue(blockedNumbersWork().isEmpty());

        // Online again: an outdated build is final, an unreachable server is retried; the screen hears of both.
        shadowOf(cm).setActiveNetworkInfo(online);
        // A minimum build above this app's version makes the server reject the request; the work
        // still ends SUCCEEDED, so this outcome is final and not retried.
        backend.setMinBuildVersion("99.0");
        BlockedPhoneNumbersQueryTaskParent.executeTask(ref, () -> { asked[0]++; return false; });
        TestSupport.idle();
        assertEquals(List.of(WorkInfo.State.SUCCEEDED), blockedNumbersWork());
        // With the server stopped, the next request can't connect; its work stays ENQUEUED for a
        // retry beside the earlier SUCCEEDED one.
        backend.stop();
        backend = null;
        BlockedPhoneNumbersQueryTaskParent.executeTask(ref);
        TestSupport.idle();
        assertEquals(List.of(WorkInfo.State.ENQUEUED, WorkInfo.State.SUCCEEDED), blockedNumbersWork());
        // One broadcast per online run, though neither run returned data.
        assertEquals(2, changed.size());
        // Still 1: while online the callback is never asked.
        assertEquals(1, asked[0]);
    }
}
