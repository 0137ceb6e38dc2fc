package com.miribex.control.kidgy.child.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.child.model.ChildSchedulerAction;
import com.miribex.control.kidgy.child.model.ChildSchedulerTask;
import com.miribex.control.kidgy.child.model.dao.ChildSchedulerDao;
import com.miribex.control.kidgy.common.enums.DeviceType;
import com.miribex.control.kidgy.common.enums.TaskStatus;
import com.miribex.control.kidgy.common.enums.TaskType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 22 and 24: the child's settings and permissions screens, the child's tasks list. */
@RunWith(RobolectricTestRunner.class)
public class ChildSettingsActivityTest {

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
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChildPermissionsSettingsActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ChildPermissionsSettingsActivity> permissions =
                Robolectric.buildActivity(ChildPermissionsSettingsActivity.class, next).setup();
        ViewSwitcher switcher = permissions.get().findViewById(R.id.view_switcher);
        assertEquals(0, switcher.getDisplayedChild());

        // granted in the system dialog and the usage-access settings, then back on the screen
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        permissions.pause().resume();
        assertEquals(1, switcher.getDisplayedChild());
    }

    @Test
    public void tasksListShowsOngoingThenPendingTasks() throws InterruptedException {
        long now = System.currentTimeMillis() / 1000;
        ChildSchedulerDao dao = KidgyApp.getCommonComponent().getMainDatabase().getChildSchedulerDao();
        dao.insertTasks(Arrays.asList(
                new ChildSchedulerTask("t1", "Homework", "", TaskType.ONE_TIME, now - 60, null, 3600L, false, null, null),
                new ChildSchedulerTask("t2", "Walk the dog", "", TaskType.ONE_TIME, now + 86400, null, null, false, null, null)));
        dao.insertActions(Arrays.asList(
                new ChildSchedulerAction(null, "a1", "t1", TaskStatus.IN_PROGRESS, now - 60, 0),
                new ChildSchedulerAction(null, "a2", "t2", TaskStatus.PENDING, now + 86400, 0)));

        RecyclerView list = Robolectric.buildActivity(ChildSettingsActivity.class).setup().get().findViewById(R.id.tasks_list);
        // the adapter reads the rows on the DB thread and shows them on the main thread
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.task_name);
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals(Arrays.asList("Homework", "Walk the dog"), names);
    }
}
