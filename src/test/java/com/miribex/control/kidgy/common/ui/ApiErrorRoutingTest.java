/*
 * Checks how API errors route the user. A server that demands a newer build sends the app to
 * UpdateBuildActivity, whose dialog opens a link for this package and then closes the screen. A
 * rejected session token logs the parent out to SplashActivity and clears stored data. Both flows
 * run through real activities or query tasks against a BackendServer. awaitStarted polls the
 * application's started-activity queue, because the start only happens after background work
 * finishes.
 */
package com.miribex.control.kidgy.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.DeviceType;
import com.miribex.control.kidgy.parent.network.AccountsQueryTask;
import com.miribex.control.kidgy.parent.network.ProfileQueryTask;
import com.miribex.control.kidgy.parent.ui.BaseAuthActivity;
import com.miribex.control.kidgy.parent.ui.BaseAuthActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 4: an outdated build is sent to the update screen; an expired session logs out to the start. */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorRoutingTest {
    private BackendServer backend;
    /**
     * The same application the app code starts activities from, so its shadow records those
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent awaitStarted() throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus TestSupport.idle (about 5 s); peek leaves the
        // intent queued and the final get takes it, giving null if nothing started in time.
        for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void unsupportedBuildOpensUpdateScreen() throws Exception {
        // A minimum above this build's version makes the sign-in request fail as outdated.
        backend.setMinBuildVersion("2.0.0");
        BaseAuthActivity auth = Robolectric.buildActivity(BaseAuthActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.email_edit)).setText("mum@mail.example");
        ((EditText) auth.findViewById(R.id.password_edit)).setText("secret");
        auth.findViewById(R.id.sign_in_btn).performClick();
        Intent update = awaitStarted();
        assertEquals(UpdateBuildActivity.class.getName(), update.getComponent().getClassName());

        UpdateBuildActivity screen = Robolectric.buildActivity(UpdateBuildActivity.class, update).setup().get();
        // Found by the tag UpdateBuildActivity shows it under; the update button must start an
        // intent whose data contains this app's package name and finish the screen.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("update_build_dialog");
        assertTrue(dialog.requireDialog().isShowing());
        dialog.requireView().findViewById(R.id.update_btn).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().contains(app.getPackageName()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void expiredSessionLogsOutAndClearsData() throws Exception {
        TestSupport.signInParent(backend, "mum@mail.example");
        String child = backend.addChild("mum@mail.example", "Kid");
        // Loads the child account first, so its absence after logout shows that the stored data
        // was cleared.
        AccountsQueryTask.executeTask();
        TestSupport.idle();
        assertNotNull(KidgyApp.getParentComponent().getAccountsDao().getAccountByRef(child));

        // A token the backend doesn't know, so the next request is refused as an expired session.
        TestSupport.prefs().saveAuthToken("expired");
        ProfileQueryTask.executeTask();
        Intent start = awaitStarted();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so the back stack doesn't lead back
        // to the signed-in screens.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(TestSupport.prefs().getAuthToken());
        assertEquals(DeviceType.UNDEFINED, TestSupport.prefs().getDeviceType());
        assertNull(KidgyApp.getParentComponent().getAccountsDao().getAccountByRef(child));
    }
}
