/*
 * Checks which screen SplashActivity starts for each stored state. No saved state leads to
 * onboarding, a token with the PARENT role leads to the accounts list, and the same token with the
 * CHILD role leads to the child settings screen. Each check builds a fresh SplashActivity, so it
 * reads the prefs as they stand at that moment.
 */
package com.miribex.control.kidgy.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.child.ui.ChildSettingsActivity;
import com.miribex.control.kidgy.common.enums.DeviceType;
import com.miribex.control.kidgy.common.preference.CommonPrefs;
import com.miribex.control.kidgy.common.ui.onboarding.OnboardingActivity;
import com.miribex.control.kidgy.parent.ui.AccountsViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher routes by the stored device role and session. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static String next() {
        // By the end of setup the splash has started its next screen, which the activity's shadow
        // records.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesByRoleAndSession() {
        // A fresh install has no token and no role.
        assertEquals(OnboardingActivity.class.getName(), next());

        CommonPrefs prefs = KidgyApp.getCommonComponent().getCommonPrefs();
        prefs.saveAuthToken("token");
        prefs.saveDeviceType(DeviceType.PARENT);
        assertEquals(AccountsViewActivity.class.getName(), next());

        prefs.saveDeviceType(DeviceType.CHILD);
        assertEquals(ChildSettingsActivity.class.getName(), next());
    }
}
