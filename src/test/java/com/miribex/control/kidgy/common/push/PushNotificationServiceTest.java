package com.miribex.control.kidgy.common.push;

import static org.junit.Assert.assertEquals;

import com.miribex.control.kidgy.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Job 6: a refreshed push token reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newTokenIsSentToServer() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, "mum@mail.example");

        Robolectric.setupService(PushNotificationService.class).onNewToken("push-2");
        TestSupport.idle();

        assertEquals("push-2", backend.pushToken(TestSupport.prefs().getAuthToken()));
    }
}
