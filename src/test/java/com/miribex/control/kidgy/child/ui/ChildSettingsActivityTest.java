/*
 * Robolectric tests of the child's screens. One taps permissions on the settings screen, builds
 * the next screen from the started intent, and checks its switcher moves to the second view once
 * contacts, fine location and usage access are granted and it resumes. The other creates two tasks
 * through the parent API on the stub backend, switches to the child's session, and checks a
 * scheduler push fills the list ongoing first, then pending. It also checks the time-left text
 * stops changing once the screen is destroyed.
 */
package com.miribex.control.kidgy.child.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.google.firebase.messaging.RemoteMessage;
import com.miribex.control.kidgy.common.enums.DeviceType;
import com.miribex.control.kidgy.common.enums.TaskType;
import com.miribex.control.kidgy.common.push.PushNotificationService;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.request.CreateTaskRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Jobs 22 and 24: the child's settings and permissions screens, the child's tasks list. */
@RunWith(RobolectricTestRunner.class)
public class ChildSettingsActivityTest {

    /**
     * Runs before each test; the tasks test later replaces the token with one the stub backend
     * issued.
     */
    @Before
    public void setUp() {
        // as pairing leaves the child's device
        TestSupport.prefs().saveAuthToken("child-token");
        TestSupport.prefs().saveDeviceType(DeviceType.CHILD);
    }

    @Test
    public void settingsOpenPermissionsScreen() {
        ChildSettingsActivity settings = Robolectric.buildActivity(ChildSettingsActivity.class).setup().get();
        settings.findViewById(R.id.permissions).performClick();
        // Robolectric only records the start request, so the test builds the next screen from this
        // intent itself.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChildPermissionsSettingsActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ChildPermissionsSettingsActivity> permissions =
                Robolectric.buildActivity(ChildPermissionsSettingsActivity.class, next).setup();
        ViewSwitcher switcher = permissions.get().findViewById(R.id.view_switcher);
        // Before any grant the switcher shows its first child.
        assertEquals(0, switcher.getDisplayedChild());

        // granted in the system dialog and the usage-access settings, then back on the screen
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION);
        // Usage access is an app-op, not a runtime permission, so it is allowed through
        // AppOpsManager for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Pause then resume replays coming back from the system screens, which is when the screen
        // is expected to re-read the grants.
        permissions.pause().resume();
        assertEquals(1, switcher.getDisplayedChild());
    }

    @Test
    public void tasksListShowsOngoingThenPendingTasks() throws Exception {
        BackendServer backend = TestSupport.backend();
        TestSupport.signInParent(backend, "mum@mail.example");
        String ref = backend.addChild("mum@mail.example", "Ann");
        // Seconds since the epoch, the unit the task start times use here.
        long now = System.currentTimeMillis() / 1000;
        ParentApiService api = KidgyApp.getParentComponent().getApi();
        // Starts 86400 s, one day, ahead, so it is still pending.
        api.createTask(new CreateTaskRequest(ref).title("Walk the dog").startTime(now + 86400).type(TaskType.ONE_TIME)).blockingAwait();
        // Started 60 s ago with a 3600 s duration, so it is in progress with about 59 minutes left
        // and must come first.
        api.createTask(new CreateTaskRequest(ref).title("Homework").startTime(now - 60).duration(3600).type(TaskType.ONE_TIME)).blockingAwait();
        // the child's device, with the session the pair-confirmed push brought
        TestSupport.prefs().saveAuthToken(backend.childToken(ref));
        TestSupport.prefs().saveDeviceType(DeviceType.CHILD);

        ActivityController<ChildSettingsActivity> controller = Robolectric.buildActivity(ChildSettingsActivity.class).setup();
        ChildSettingsActivity settings = controller.get();
        RecyclerView list = settings.findViewById(R.id.tasks_list);
        // The empty view shows the first load has finished before the push, so the rows that
        // follow come from the push.
        TestSupport.waitFor(() -> settings.findViewById(R.id.tasks_empty).getVisibility(), View.VISIBLE);
        // the parent's new tasks reach the open screen through a scheduler push
        Map<String, String> data = new HashMap<>();
        data.put("call", "change");
        data.put("payload", "[{\"subject\":\"scheduler\"}]");
        // The data map stands in for an FCM message: call change with a payload naming the
        // scheduler subject.
        Robolectric.setupService(PushNotificationService.class).onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com").setData(data).build());
        // the adapter reads the rows on the DB thread and shows them on the main thread
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Stopped once the rows are in, so the rest of the test works only on local data.
        backend.stop();
        // Robolectric does not lay views out by itself, so the list is measured and laid out at a
        // fixed 1080 by 4000 px, tall enough to create both task rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.task_name);
            // Rows without a task_name view are skipped, so only task rows are counted.
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals(Arrays.asList("Homework", "Walk the dog"), names);

        // the ongoing task's countdown stops with the screen
        TextView timeLeft = list.getChildAt(0).findViewById(R.id.task_time_left);
        // The time-left view was taken before destroy; pause, stop and destroy run in the order
        // the system uses.
        controller.pause().stop().destroy();
        String shown = timeLeft.getText().toString();
        // Advances the main looper clock by 3 s; a countdown still ticking would change the text
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, timeLeft.getText().toString());
    }
}
