/*
 * Opens UpgradeSubActivity through launchActivity, with an optional current subscription id, and
 * checks which plans are listed. It also checks that, with no billing store, a plan click only
 * repeats the billing_unavailable toast and records no purchase on the server. open idles after
 * setup so that work posted while the screen starts has run before anything is asserted.
 */
package com.miribex.control.kidgy.parent.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 10: the upgrade screen offers the longer plans, and without the store nothing can be bought. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeSubActivityTest {
    private static final String EMAIL = "parent@mail.example";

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

    private static UpgradeSubActivity open(String currentSubscription) {
        // launchActivity is called from a bare Activity, so the test builds UpgradeSubActivity
        // from exactly the intent that launchActivity produced.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeSubActivity.launchActivity(home, currentSubscription);
        UpgradeSubActivity activity = Robolectric.buildActivity(UpgradeSubActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        return activity;
    }

    @Test
    public void billingUnavailableBuysNothing() {
        // Null means no current subscription. In that case two plans are listed.
        UpgradeSubActivity activity = open(null);
        String unavailable = activity.getString(R.string.billing_unavailable);
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
        ViewGroup plans = activity.findViewById(R.id.plans);
        assertEquals(2, plans.getChildCount());

        // Clears the toast shown on opening, so the next assertion proves that the click itself
        // showed it again.
        ShadowToast.reset();
        plans.getChildAt(0).performClick();
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The server holds no purchase for this parent after the click.
        assertTrue(backend.purchases(EMAIL).isEmpty());

        // A monthly subscriber is offered only the yearly plan.
        assertEquals(1, ((ViewGroup) open("sub_1_device_1_month").findViewById(R.id.plans)).getChildCount());
    }
}
