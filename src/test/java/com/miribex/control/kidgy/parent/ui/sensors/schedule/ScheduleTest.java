/*
 * Exercises the schedule sensor: its "to be done" and "report" lists, and deleting a one-time task
 * versus a single occurrence of a weekly one. It also covers creating tasks through
 * AddTaskActivity and a threading check on BaseTaskActionsLiveData. setUp gives each test a fresh
 * backend, a signed-in parent, one child and the parent API. Assertions read that API, so they
 * check server state rather than what the UI shows. open() builds SensorInfoActivity for the
 * schedule sensor, and page() idles the main looper before reaching into a pager page's list.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.enums.TaskType;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.request.AccountRequest;
import com.miribex.control.kidgy.parent.api.request.SchedulerTasksActionsRequest;
import com.miribex.control.kidgy.parent.model.SchedulerAction;
import com.miribex.control.kidgy.parent.model.SchedulerTask;
import com.miribex.control.kidgy.parent.ui.sensors.ListRows;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.BaseTaskActionsLiveData;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.TaskActionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import backend.BackendServer;

/** Job 21: the schedule's "to be done" and "report" lists, adding tasks, deleting a task or one occurrence. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private BackendServer backend;
    private String ref;
    /**
     * Taken after sign-in so its calls run as the signed-in parent.
     */
    private ParentApiService api;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, "mum@mail.example");
        ref = backend.addChild("mum@mail.example", "Kid");
        api = KidgyApp.getParentComponent().getApi();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private SensorInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorInfoActivity.class)
                .putExtra("sensor", SensorType.SCHEDULE).putExtra("account_ref", ref);
        return Robolectric.buildActivity(SensorInfoActivity.class, intent).setup().get();
    }

    @Test
    public void listsThenDeletesTaskAndOccurrence() throws Exception {
        // Seconds, matching the seeded startTime and statusTime values. t1 is a one-time task an
        // hour ahead; t2 repeats on Mondays with timeOfTheDay 3600.
        long now = System.currentTimeMillis() / 1000;
        backend.put(ref, "schedulerTasks", "[{id:'t1', title:'Homework', type:'oneTime', startTime:" + (now + 3600) + ", canceled:false},"
                + "{id:'t2', title:'Piano', type:'regular', days:['mon'], timeOfTheDay:3600, canceled:false}]");
        // a1 (+3600) and a2 (+7200) are pending and upcoming, so "to be done" lists Homework then
        // Piano. a3 succeeded a day ago, so "report" lists Piano.
        backend.put(ref, "schedulerActions", "[{actionId:'a1', taskId:'t1', status:'pending', startTime:" + (now + 3600) + ", statusTime:" + now + "},"
                + "{actionId:'a2', taskId:'t2', status:'pending', startTime:" + (now + 7200) + ", statusTime:" + now + "},"
                + "{actionId:'a3', taskId:'t2', status:'success', startTime:" + (now - 86400) + ", statusTime:" + now + "}]");
        SensorInfoActivity activity = open();
        RecyclerView toBeDone = page(activity, 0), report = page(activity, 1);
        // The occurrences come first; their tasks are fetched when missing.
        ListRows.waitFor(toBeDone, new int[]{R.id.task_title}, "Homework", "Piano");
        ListRows.waitFor(report, new int[]{R.id.task_title}, "Piano");

        // A one-time task goes at once; for a weekly one the dialog offers this occurrence only.
        toBeDone.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        TestSupport.idle();
        toBeDone.getChildAt(1).findViewById(R.id.delete_btn).performClick();
        TestSupport.idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("task_action_delete").getView();
        dialog.findViewById(R.id.action_layout).performClick();
        TestSupport.idle();
        dialog.findViewById(R.id.delete_btn).performClick();
        TestSupport.idle();
        // Only a3 must remain. a1 went with its task t1, and a2 went alone, so t2 survives, as the
        // next assertion checks.
        waitFor(() -> api.getSchedulerTasksActions(new SchedulerTasksActionsRequest(ref)).blockingGet().stream()
                .map(SchedulerAction::getActionId).collect(Collectors.toList()), Collections.singletonList("a3"));
        assertEquals(Collections.singletonList("t2"), serverTasks().stream().map(SchedulerTask::getTaskId).collect(Collectors.toList()));
    }

    @Test
    public void addsOneTimeAndWeeklyTasks() throws Exception {
        SensorInfoActivity activity = open();
        page(activity, 0);
        // The fab records the AddTaskActivity intent. The same intent builds both creation
        // activities below.
        activity.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();

        AddTaskActivity oneTime = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
        View send = oneTime.findViewById(R.id.task_send);
        // Send stays disabled until a title is typed.
        assertFalse(send.isEnabled());
        ((EditText) oneTime.findViewById(R.id.task_title)).setText("Read");
        send.performClick();
        // The activity finishes once the send has gone through, which is what waitFor watches for.
        waitFor(oneTime::isFinishing, true);

        AddTaskActivity weekly = Robolectric.buildActivity(AddTaskActivity.class, add).setup().get();
        ((EditText) weekly.findViewById(R.id.task_title)).setText("Swim");
        // Ticking repeat turns the task weekly. Idle lets the form update before send. The default
        // days come out as 5 in the assertion below.
        weekly.findViewById(R.id.repeat_checkbox).performClick();
        TestSupport.idle();
        weekly.findViewById(R.id.task_send).performClick();
        waitFor(weekly::isFinishing, true);

        // Index 0 is "Read" and index 1 "Swim", so this relies on the server listing tasks in the
        // order they were added.
        List<SchedulerTask> tasks = serverTasks();
        assertEquals(TaskType.ONE_TIME, tasks.get(0).getType());
        // A one-time task defaults to 15 minutes ahead, in seconds. The 120-second slack covers
        // the time between creating the task and this check.
        long inFifteenMinutes = System.currentTimeMillis() / 1000 + 15 * 60;
        assertTrue(Math.abs(tasks.get(0).getStartTime() - inFifteenMinutes) < 120);
        assertEquals(TaskType.REGULAR, tasks.get(1).getType());
        assertEquals("Swim", tasks.get(1).getTitle());
        assertEquals(5, tasks.get(1).getDays().size());
    }

    /** A load asked for on the main thread reads the stored occurrences on the DB thread. */
    @Test
    public void occurrencesAreReadOffTheMainThread() throws Exception {
        // Copy-on-write because getTasksActions appends from the DB thread while the test thread
        // polls the list.
        List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        // The subclass neutralises sorting, request timing and the stored read, so the only thing
        // observed is which thread calls getTasksActions. Both listener callbacks are ignored.
        BaseTaskActionsLiveData data = new BaseTaskActionsLiveData(ref, new BaseTaskActionsLiveData.TasksActionsDataListener() {
            @Override
            public void onTasksAbsent() {
            }

            @Override
            public void onError(ApiError error) {
            }
        }) {
            @Override
            protected Comparator<TaskActionItem> getComparator() {
                return (first, second) -> 0;
            }

            @Override
            protected SchedulerTasksActionsRequest setupRequestTime(SchedulerTasksActionsRequest request, long timeAnchor) {
                return request;
            }

            @Override
            protected List<SchedulerAction> getTasksActions(int limit) {
                // Records for each call whether it ran on the main looper.
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
                return Collections.emptyList();
            }
        };
        Thread.sleep(500);  // the loading stream subscribes on the DB thread
        data.refresh();
        waitFor(() -> !onMainThread.isEmpty());
        // The first recorded read must have happened off the main thread.
        assertFalse(onMainThread.get(0));
    }

    private List<SchedulerTask> serverTasks() {
        return api.getSchedulerTasks(new AccountRequest(ref)).blockingGet();
    }

    /**
     * Idles first so the pager fragment and its pages are attached before the list at that
     * position is looked up.
     */
    private static RecyclerView page(SensorInfoActivity activity, int position) {
        TestSupport.idle();
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return ListRows.page(pager, position).getView().findViewById(R.id.list);
    }
}
