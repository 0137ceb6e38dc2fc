/*
 * Tests the parent settings screens against a stub backend with a signed-in parent. It covers
 * notification toggles reaching the server, unlinking a child through a confirm dialog, and the
 * about page's links. open() builds the activity and checks its title. tap() finds a row by its
 * text, clicks the whole row and checks that the title became that text, so every screen is
 * entered through the same settings list.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import static com.miribex.control.kidgy.parent.ui.AccountsViewActivityTest.find;
import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.api.request.AuthRequest;
import com.miribex.control.kidgy.parent.network.AccountsQueryTask;
import com.miribex.control.kidgy.parent.ui.AccountsViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 11: the settings list, notification settings sent to the server, unlinking a child, about. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {
    /**
     * One account email serves sign-in, linking the child and looking up the stored notification
     * config.
     */
    private static final String EMAIL = "parent@mail.example";

    private BackendServer backend;
    private AppSettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, EMAIL);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        assertEquals(activity.getString(R.string.settings_title), activity.getTitle());
    }

    /** Taps the settings row with the title and lets the next screen come up. */
    private void tap(int title) {
        // Walks up from the view holding the text to the RecyclerView's direct child, so the click
        // lands on the row itself.
        View view = find(activity.findViewById(R.id.fragment_container), activity.getString(title));
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        view.performClick();
        TestSupport.idle();
        assertEquals(activity.getString(title), activity.getTitle());
    }

    @Test
    public void notificationSettingsGoToTheServer() throws Exception {
        // All other sensors' notifications were turned off before: turning off calls turns them all off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("notifications_phone_book", false).putBoolean("notifications_sms", false)
                .putBoolean("notifications_locations", false).putBoolean("notifications_apps", false).commit();
        // The preferences are committed before the activity is built, so the screen opens with
        // them already in place.
        open();
        tap(R.string.settings_notifications);
        tap(R.string.sensor_calls_display_name);
        ListView list = activity.findViewById(android.R.id.list);
        find(list, "");
        // Clicking position 0 turns the calls notifications off. With every other sensor already
        // off, the config sent to the server has enabled false.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TestSupport.idle();
        assertFalse(backend.notificationConfig(EMAIL).get("enabled").getAsBoolean());
    }

    @Test
    public void unlinksAChild() throws Exception {
        String ref = backend.addChild(EMAIL, "Anna");
        // Runs the accounts query after the child is added, so the unlink screen can list it.
        AccountsQueryTask.executeTask();
        open();
        tap(R.string.settings_unlink_title);
        waitFor(() -> find(activity.findViewById(R.id.fragment_container), "Anna") != null);
        ((View) find(activity.findViewById(R.id.fragment_container), "Anna").getParent()).findViewById(R.id.remove_btn).performClick();
        TestSupport.idle();

        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UNLINK_CONFIRM_DIALOG");
        // Removal stays disabled until the confirm checkbox is ticked.
        assertFalse(confirm.getView().findViewById(R.id.remove_btn).isEnabled());
        confirm.getView().findViewById(R.id.confirm_check_box).performClick();
        confirm.getView().findViewById(R.id.remove_btn).performClick();
        // Unlinking ends by starting AccountsViewActivity. The server must no longer report the
        // child as linked.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AccountsViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(KidgyApp.getParentComponent().getApi().getAccounts(new AuthRequest()).blockingGet().stream()
                .anyMatch(a -> a.getAccountRef().equals(ref) && a.getLinked()));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLicenceAndHelp() throws Exception {
        open();
        tap(R.string.settings_about_kidgy);
        assertNotNull(find(activity.findViewById(R.id.fragment_container), activity.getString(R.string.app_version, "1.1.6")));
        activity.findViewById(R.id.license_agreement).performClick();
        // Each link click must be let through before the next recorded intent is read.
        TestSupport.idle(); // ButterKnife's click debounce re-arms on the main looper
        Intent licence = shadowOf(activity).getNextStartedActivity();
        // The licence row starts an intent whose data is the licence address. The help row below
        // does the same with the help address.
        assertEquals("http://vendor.example/eula", licence.getDataString());
        activity.findViewById(R.id.help_center).performClick();
        TestSupport.idle();
        assertEquals("http://vendor.example/help", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
