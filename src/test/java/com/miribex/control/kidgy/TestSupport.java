/*
 * Shared setup for Robolectric tests. backend starts the stub server, stores its address as the
 * app's base URL and installs a WorkManager whose executors and database run inline, with a
 * scheduler that starts each new request at once. signInParent and prefs put the device in a
 * signed-in state. waitFor polls a value while draining the main looper, for results made on other
 * threads.
 */
package com.miribex.control.kidgy;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.miribex.control.kidgy.common.enums.DeviceType;
import com.miribex.control.kidgy.common.preference.CommonPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Test helper: a fresh stubs/backend that the app's saved backend address points at, and WorkManager
 * running queued network tasks at once on the caller's thread (work-testing is not served).
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static BackendServer backend() throws Exception {
        // ButterKnife ignores taps until a main-looper post re-enables them; a test that ends right
        // after a tap drops that post, so each test starts with taps enabled.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is not public, so access must be opened; it is static, so setBoolean takes
        // null as the instance.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Port 0 lets the system pick a free port, so separate test runs do not clash.
        BackendServer backend = BackendServer.start(0);
        String url = backend.baseUrl();
        // The trailing slash of baseUrl is cut before saving; ServerApiTest checks that getBaseUrl
        // gives the full address back.
        prefs().saveBaseUrl(url.substring(0, url.length() - 1));
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run runs each task on the thread that hands it over, instead of on a pool.
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).build();
        TaskExecutor executor = new WorkManagerTaskExecutor(Runnable::run);
        // The true flag selects WorkManager's in-memory test database, so no queued work outlives
        // the test.
        WorkDatabase database = WorkDatabase.create(context, Runnable::run, true);
        // One-slot array so the anonymous scheduler can reach the manager, which can only be built
        // after the scheduler list exists.
        WorkManagerImpl[] manager = {null};
        // Runs each new request at once, as if its network constraint were met; a retry waits.
        Scheduler scheduler = new Scheduler() {
            @Override
            public void schedule(WorkSpec... specs) {
                for (WorkSpec spec : specs) {
                    // A request that failed and was rescheduled has a run count above 0 and is
                    // skipped here, so a retrying worker does not run again inline.
                    if (spec.runAttemptCount == 0) manager[0].startWork(spec.id);
                }
            }

            @Override
            public void cancel(String id) {
            }

            @Override
            public boolean hasLimitedSchedulingSlots() {
                return false;
            }
        };
        List<Scheduler> schedulers = Collections.singletonList(scheduler);
        manager[0] = new WorkManagerImpl(context, configuration, executor, database, schedulers,
                new Processor(context, configuration, executor, database, schedulers));
        // From here WorkManager.getInstance returns this manager, so app code that enqueues work
        // uses it.
        WorkManagerImpl.setDelegate(manager[0]);
        return backend;
    }

    /** A parent registered on the backend and signed in on this device, as sign-in leaves it. */
    public static void signInParent(BackendServer backend, String email) {
        // The token addParent returns becomes the saved session, so later API calls go out as this
        // parent.
        prefs().saveAuthToken(backend.addParent(email, "secret"));
        prefs().saveDeviceType(DeviceType.PARENT);
    }

    public static CommonPrefs prefs() {
        return KidgyApp.getCommonComponent().getCommonPrefs();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the value is the expected one (the DB and network answer on their own threads); up to 10 s. */
    public static <T> void waitFor(Supplier<T> actual, T expected) throws InterruptedException {
        // Stops as soon as the values match; if all 1000 rounds pass, the assert below fails with
        // the last value read. expected.equals is called, so expected must not be null.
        for (int i = 0; i < 1000 && !expected.equals(actual.get()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(expected, actual.get());
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is boxed and waited on until it equals true.
        waitFor(condition::getAsBoolean, true);
    }
}
