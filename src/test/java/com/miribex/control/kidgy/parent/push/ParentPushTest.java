/*
 * Delivers data-only RemoteMessages to PushNotificationService and checks their effects on the
 * local MainDatabase, on posted notifications and on an open LinkWizardActivity. It runs against a
 * BackendServer where a parent is signed in with one child slot. Some pushes act at once; others
 * hand an intent to PushesHandleService, which Robolectric only records. handleNext takes that
 * recorded intent and runs onHandleIntent synchronously. setUp signs in before the service is
 * created, and tearDown stops the server.
 */
package com.miribex.control.kidgy.parent.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.common.push.PushNotificationService;
import com.miribex.control.kidgy.parent.model.Location;
import com.miribex.control.kidgy.parent.ui.LinkWizardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Job 6 (parent push routing) and job 20's panic notification: Firebase's part is the test's. */
@RunWith(RobolectricTestRunner.class)
public class ParentPushTest {
    private static final String EMAIL = "mum@mail.example";
    private BackendServer backend;
    private PushNotificationService service;
    /**
     * Account reference of the first child, returned by addChild. It is used as accountRef in the
     * payloads.
     */
    private String ref;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, EMAIL);
        ref = backend.addChild(EMAIL, "Kid");
        service = Robolectric.setupService(PushNotificationService.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void push(String call, String payload) {
        // Puts the call name and its JSON payload into the data fields, delivers the message
        // straight to onMessageReceived, then idles so any main-thread work it posted has run
        // before the checks.
        Map<String, String> data = new HashMap<>();
        data.put("call", call);
        data.put("payload", payload);
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com").setData(data).build());
        TestSupport.idle();
    }

    /** Runs the intent the push handed to PushesHandleService, as the platform would. */
    private void handleNext() {
        // getNextStartedService consumes the intent, so successive calls handle the services in
        // the order the pushes started them. It fails with NullPointerException when the push
        // started no service, and the assertion rejects a service of another class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushesHandleService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(PushesHandleService.class, intent).create().get().onHandleIntent(intent);
        TestSupport.idle();
    }

    @Test
    public void parentPushesDoWhatTheirKindSays() {
        MainDatabase db = KidgyApp.getCommonComponent().getMainDatabase();
        String ben = backend.addChild(EMAIL, "Ben");
        // After a change push for the accounts subject, the local account table must hold the
        // first child under the name the server knows.
        push("change", "[{\"subject\":\"accounts\"}]");
        assertEquals("Kid", db.getAccountDao().getAccountByRef(ref).getName());

        // The handled newData push stores its count of 3 as this child's unviewed CALLS count.
        push("newData", "[{\"sensor\":\"calls\",\"accountRef\":\"" + ref + "\",\"count\":3}]");
        handleNext();
        assertEquals(3, db.getUnviewedCountDao().getUnviewedCount(ref, SensorType.CALLS).getCount());

        push("panicStarted", "{\"accountRef\":\"" + ref + "\",\"panicRef\":\"p1\"}");
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by a tag ending in its panicRef and by id 1, so each panic
        // gets a notification of its own rather than replacing the previous one.
        Notification panic = shadowOf(manager).getNotification("com.miribex.control.kidgy.parent.notifications.PANIC:p1", 1);
        assertEquals("Kid", shadowOf(panic).getContentTitle());
        handleNext();
        // the panic row, marked loaded once the history query the service starts has run
        assertTrue(db.getUnviewedCountDao().getUnviewedCount(ref, SensorType.PANIC).getLoaded());
        // a second child's panic: each notification still opens its own child's panic
        push("panicStarted", "{\"accountRef\":\"" + ben + "\",\"panicRef\":\"p2\"}");
        // Handling the second child's panic must leave the first notification's PendingIntent
        // still carrying p1, which the next assertion checks.
        handleNext();
        assertEquals("p1", shadowOf(panic.contentIntent).getSavedIntent().getStringExtra("panic_ref"));

        // Two locations for the same child, stamped 100 and 3000. After the clearData push, the
        // newer one is the oldest left, so the cut-off given as timeTill falls between the two.
        db.getLocationDao().insert(Arrays.asList(new Location(null, ref, "old", null, 100L, 1.0, 2.0, 5f, null),
                new Location(null, ref, "new", null, 3000L, 1.0, 2.0, 5f, null)));
        push("clearData", "{\"accountRef\":\"" + ref + "\",\"timeTill\":2000000}");
        handleNext();
        assertEquals("new", db.getLocationDao().getOldestLocation(ref).getLocationId());
    }

    @Test
    public void pairRequestReachesLinkScreen() {
        // The link screen is opened for the slot with a pair code before the push arrives, so the
        // push has a live screen to update.
        LinkWizardActivity link = Robolectric.buildActivity(LinkWizardActivity.class,
                new Intent().putExtra("account_ref", ref).putExtra("pair_code", "123456")).setup().get();

        push("pairRequested", "{\"accountRef\":\"" + ref + "\",\"deviceId\":\"d1\",\"deviceLabel\":\"Pixel\"}");

        // Displayed child 1 is the switcher's second view, the device list. It holds exactly one
        // entry, for the single device named in the push.
        assertEquals(1, ((ViewSwitcher) link.findViewById(R.id.view_switcher)).getDisplayedChild());
        assertEquals(1, ((RecyclerView) link.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
