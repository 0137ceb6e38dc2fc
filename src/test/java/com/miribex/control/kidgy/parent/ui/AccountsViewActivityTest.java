/*
 * Checks the parent's AccountsViewActivity against a BackendServer. It covers the slot list after
 * a refresh, where a tap on each kind of slot leads, the upgrade button while offline, and how a
 * notification intent routes to one child's sensor list. Rows are found by their text: find walks
 * the view tree, laying out RecyclerViews first so their rows exist, and row climbs from the
 * matching TextView up to the list's item view. tap clicks that item and reads which activity it
 * started.
 */
package com.miribex.control.kidgy.parent.ui;

import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.push.PushNotificationService;
import com.miribex.control.kidgy.parent.api.request.AccountRequest;
import com.miribex.control.kidgy.parent.ui.purchase.UpgradeSubActivity;
import com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Job 8: the parent's home lists the child slots from the server and opens what a tap on a slot or a notification asks for. */
@RunWith(RobolectricTestRunner.class)
public class AccountsViewActivityTest {
    /**
     * Package-visible because LinkWizardActivityTest signs in the same parent.
     */
    static final String EMAIL = "parent@mail.example";

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, EMAIL);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The view under root (laid out first) that shows the text, or null. */
    public static View find(View root, String text) {
        if (root instanceof RecyclerView) {
            // A RecyclerView creates no item views until it is measured and laid out. A fixed 1080
            // by 1920 size makes its visible rows exist before the search goes down into them.
            // Only rows that fit in that area are bound, so an item far down a long list would not
            // be found.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        // Only an exact match of the whole text counts, not a substring. contentEquals is used so
        // styled CharSequence text compares too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            // Searches depth-first; the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(AccountsViewActivity activity, String text) {
        View view = find(activity.findViewById(R.id.list), text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static String tap(AccountsViewActivity activity, String text) {
        // Throws NullPointerException when no row shows the text or when the click started no
        // activity.
        row(activity, text).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsLinkedAndFreeSlotsOnRefresh() throws Exception {
        AccountsViewActivity activity = Robolectric.buildActivity(AccountsViewActivity.class).setup().get();
        // The child is added after the activity's first load, so only the explicit onRefresh can
        // bring it into the list. waitFor polls because the reply arrives asynchronously.
        backend.addChild(EMAIL, "Anna");
        activity.onRefresh();
        waitFor(() -> row(activity, "Anna") != null);
        // The free slot's row is labelled with add_device, and the empty view is hidden once there
        // are rows.
        assertNotNull(row(activity, activity.getString(R.string.add_device)));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void tapOpensSensorsLinkWizardOrUpgradeForALockedSlot() throws Exception {
        backend.addChild(EMAIL, "Anna");
        // A slot whose child was unlinked is a paid one: locked while the (unpaid) subscription is expired.
        String unlinked = backend.addChild(EMAIL, "Ben");
        // Unlinking through the API leaves a paid slot that the list must show as locked. The wait
        // covers both rows so that neither tap below runs on a half-filled list.
        KidgyApp.getParentComponent().getApi().unlinkChild(new AccountRequest(unlinked)).blockingAwait();
        AccountsViewActivity activity = Robolectric.buildActivity(AccountsViewActivity.class).setup().get();
        activity.onRefresh();
        waitFor(() -> row(activity, activity.getString(R.string.slot_locked)) != null && row(activity, "Anna") != null);

        assertEquals(SensorsListActivity.class.getName(), tap(activity, "Anna"));
        // Here the free slot is found by its summary text rather than its title.
        assertEquals(LinkWizardActivity.class.getName(), tap(activity, activity.getString(R.string.add_device_summary)));
        assertEquals(UpgradeSubActivity.class.getName(), tap(activity, activity.getString(R.string.slot_locked)));
    }

    @Test
    public void upgradeButtonOpensTheUpgradeScreenBeforeTheProfileLoads() {
        // With the server stopped, the profile request never succeeds, so the fab must open
        // UpgradeSubActivity without waiting for profile data.
        backend.stop();  // offline: no profile comes
        AccountsViewActivity activity = Robolectric.buildActivity(AccountsViewActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(UpgradeSubActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A notification push with a click action, handed over as Firebase would. */
    private static Notification notificationPush(PushNotificationService service, String accountRef) {
        Bundle message = new Bundle();
        // The keys mirror the bundle Firebase delivers for a notification message. gcm.n.e marks
        // it as a notification, and the body and click action fill it in. action and account_ref
        // are plain data that are carried into the tap intent.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "New data");
        message.putString("gcm.n.click_action", "com.miribex.control.kidgy.ACTION_ACCOUNTS_VIEW");
        message.putString("action", "open_sensor_list");
        message.putString("account_ref", accountRef);
        service.onMessageReceived(new RemoteMessage(message));
        // Reads the notification posted with id 0 and no tag. Both pushes in the test post under
        // that id, so a caller must keep the returned object before the next push replaces it in
        // the manager.
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void notificationTapOpensTheSensorListOfItsOwnChild() {
        String anna = backend.addChild(EMAIL, "Anna");
        String ben = backend.addChild(EMAIL, "Ben");
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        Notification first = notificationPush(service, anna);
        Intent tap = shadowOf(notificationPush(service, ben).contentIntent).getSavedIntent();
        // This is checked after the second push: if both taps shared one PendingIntent, the first
        // would now carry the second child's ref.
        assertEquals(anna, shadowOf(first.contentIntent).getSavedIntent().getStringExtra("account_ref"));

        // Resolving the tap intent through the package manager confirms that the click action
        // reaches AccountsViewActivity.
        assertEquals(AccountsViewActivity.class.getName(),
                service.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // Started with that intent, the home screen forwards at once to SensorsListActivity,
        // passing on the same account_ref.
        AccountsViewActivity activity = Robolectric.buildActivity(AccountsViewActivity.class, tap).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SensorsListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ben, opened.getStringExtra("account_ref"));
    }
}
