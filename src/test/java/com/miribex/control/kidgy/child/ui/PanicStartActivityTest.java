/*
 * Checks that the panic activity, started with its own start intent on a device set up as a paired
 * child with fine location granted, finishes itself, marks the child as in panic and starts the
 * foreground service. The service is then built from that started intent and must post a
 * foreground notification without stopping itself.
 */
package com.miribex.control.kidgy.child.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.child.service.ChildForegroundService;
import com.miribex.control.kidgy.child.utils.ChildUtils;
import com.miribex.control.kidgy.common.enums.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 23: the panic button (its shortcut's intent) starts the panic service. */
@RunWith(RobolectricTestRunner.class)
public class PanicStartActivityTest {

    @Test
    public void panicButtonStartsPanicService() {
        TestSupport.prefs().saveAuthToken("child-token");
        TestSupport.prefs().saveDeviceType(DeviceType.CHILD);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        PanicStartActivity panic = Robolectric.buildActivity(PanicStartActivity.class,
                PanicStartActivity.getStartPanicIntent(app)).setup().get();
        // Drains the main looper so work posted while the activity started runs before the checks.
        TestSupport.idle();

        assertTrue(panic.isFinishing());
        assertTrue(ChildUtils.isChildInPanic());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChildForegroundService.class.getName(), started.getComponent().getClassName());
        ChildForegroundService service = Robolectric.buildService(ChildForegroundService.class, started)
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
