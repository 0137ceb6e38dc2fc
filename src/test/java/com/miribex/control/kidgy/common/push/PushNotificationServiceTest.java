/*
 * Drives PushNotificationService directly. Each test creates the service with
 * Robolectric.setupService and hands it RemoteMessage objects built in the test. It then inspects
 * what the service left behind in the shadow NotificationManager, the backend, the preferences,
 * the Room database or the process state. Data messages carry a "call" key that names the action
 * and a "payload" JSON string. Work that lands on the app's background handler only runs when the
 * test idles that looper, so each step idles it before asserting. The unlink case ends by killing
 * the process, which Robolectric's ShadowProcess records instead of carrying out.
 */
package com.miribex.control.kidgy.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.google.firebase.messaging.RemoteMessage;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.child.model.ChildSchedulerAction;
import com.miribex.control.kidgy.child.model.ChildSchedulerTask;
import com.miribex.control.kidgy.child.model.dao.ChildSchedulerDao;
import com.miribex.control.kidgy.child.utils.ChildUtils;
import com.miribex.control.kidgy.common.enums.DeviceType;
import com.miribex.control.kidgy.common.enums.TaskStatus;
import com.miribex.control.kidgy.common.enums.TaskType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Job 6: notification pushes are shown, a refreshed push token reaches the server; child pushes (task deleted, panic
 * stopped) and job 25: an unlink push wipes the child's device. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
    /**
     * A fresh server for each test, stopped in tearDown.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void notificationPushesArePosted() {
        // setupService runs the service's creation, so it has a context for getString and system
        // services.
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        Bundle notification = new Bundle();
        // These gcm.n keys make RemoteMessage expose a notification part, as Firebase does for
        // notification messages; title_loc_key names a string resource for the title.
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.title_loc_key", "panic_activated");
        notification.putString("gcm.n.body", "Hello");
        // an icon that this version doesn't have: the app's own is shown
        notification.putString("gcm.n.icon", "icon_of_a_later_version");
        service.onMessageReceived(new RemoteMessage(notification));
        Map<String, String> data = new HashMap<>();
        data.put("call", "openUrl");
        data.put("url", "https://kidgy.example/offer");
        // A data-only message asking to open a url; its notification is checked below under id 11.
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com").setData(data).build());

        ShadowNotificationManager manager = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // The title is the string resource the key names, not the key itself; notification id 0
        // holds the message with that key.
        assertEquals(service.getString(R.string.panic_activated), shadowOf(manager.getNotification(0)).getContentTitle());
        // An icon name the app doesn't have falls back to R.drawable.notification_icon.
        assertEquals(R.drawable.notification_icon, manager.getNotification(0).getSmallIcon().getResId());
        // a title key that this version has no string for: the app's name is the title
        notification.putString("gcm.n.title_loc_key", "title_of_a_later_version");
        // Posted again under id 0, so it replaces the earlier notification and the check reads the
        // new title.
        service.onMessageReceived(new RemoteMessage(notification));
        assertEquals(service.getString(R.string.app_name), shadowOf(manager.getNotification(0)).getContentTitle());
        // The content intent's saved Intent is what a tap opens: ACTION_VIEW on the url from the
        // data message.
        Intent open = shadowOf(manager.getNotification(11).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://kidgy.example/offer", open.getDataString());
    }

    @Test
    public void newTokenIsSentToServer() {
        // The parent is signed in first, so there is an auth token; the backend then reports the
        // push token stored for that auth token.
        TestSupport.signInParent(backend, "mum@mail.example");

        Robolectric.setupService(PushNotificationService.class).onNewToken("push-2");
        TestSupport.idle();

        assertEquals("push-2", backend.pushToken(TestSupport.prefs().getAuthToken()));
    }

    /**
     * Builds a data-only message as the server sends it: call names the action and payload holds
     * its JSON text.
     */
    private static void push(PushNotificationService service, String call, String payload) {
        Map<String, String> data = new HashMap<>();
        data.put("call", call);
        data.put("payload", payload);
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm.googleapis.com").setData(data).build());
    }

    @Test
    public void childPushesDoWhatTheirKindSays() throws InterruptedException {
        // These prefs make the service treat the device as a child's.
        TestSupport.prefs().saveAuthToken("child-token");
        TestSupport.prefs().saveDeviceType(DeviceType.CHILD);
        KidgyApp.getChildComponent().getChildPrefs().setInPanicMode(true);
        ChildSchedulerDao dao = KidgyApp.getCommonComponent().getMainDatabase().getChildSchedulerDao();
        // Two pending tasks, so deleting one can be shown to leave the other.
        dao.insertTasks(Arrays.asList(
                new ChildSchedulerTask("t1", "Homework", "", TaskType.ONE_TIME, 100L, null, null, false, null, null),
                new ChildSchedulerTask("t2", "Walk the dog", "", TaskType.ONE_TIME, 100L, null, null, false, null, null)));
        dao.insertActions(Arrays.asList(new ChildSchedulerAction(null, "a1", "t1", TaskStatus.PENDING, 100, 0),
                new ChildSchedulerAction(null, "a2", "t2", TaskStatus.PENDING, 100, 0)));
        PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
        Looper background = KidgyApp.getCommonComponent().getBackgroundHandler().getLooper();

        // The payload is a list of changes; schedulerTaskDeleted with taskId t1 is handled on the
        // background looper, hence the idle before checking that only t2's action remains.
        push(service, "change", "[{\"subject\":\"schedulerTaskDeleted\",\"taskId\":\"t1\"}]");
        shadowOf(background).idle();
        assertEquals("Walk the dog", dao.getPendingActionItems(0).get(0).getTitle());
        assertEquals(1, dao.getPendingActionItems(0).size());

        // Clears the panic mode switched on at the start of the test.
        push(service, "panicStopped", "{}");
        assertFalse(ChildUtils.isChildInPanic());

        // unlinked: the wipe runs on the background thread, its last steps on the main thread
        push(service, "unlinked", "{}");
        // Polls up to 500 rounds of 10 ms (about 5 s) and stops as soon as the kill is recorded;
        // each round idles both the background looper and the main-thread work, since the wipe
        // moves between them.
        for (int i = 0; i < 500 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            shadowOf(background).idle();
            Thread.sleep(10);
            TestSupport.idle();
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // After the wipe the session is gone, the role is UNDEFINED and the scheduler rows are
        // deleted.
        assertNull(TestSupport.prefs().getAuthToken());
        assertEquals(DeviceType.UNDEFINED, TestSupport.prefs().getDeviceType());
        assertTrue(dao.getPendingActionItems(0).isEmpty());
    }
}
