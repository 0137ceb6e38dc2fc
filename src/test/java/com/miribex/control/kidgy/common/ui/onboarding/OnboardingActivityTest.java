/*
 * Drives OnboardingActivity under Robolectric by clicking real buttons in whichever fragment sits
 * in R.id.fragment_container, then checks which activity was started and which DeviceType was
 * saved to prefs. The helpers page, next and started follow one pattern: idle the main looper so
 * pending fragment transactions commit, look up the current page, then act on it or read the
 * started intent. The variant test edits the remote config value map by reflection and routes the
 * RxJava computation scheduler to a TestScheduler. For that reason tearDown must reset
 * RxJavaPlugins after every test.
 */
package com.miribex.control.kidgy.common.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.child.ui.ChildPermissionsSettingsActivity;
import com.miribex.control.kidgy.common.enums.DeviceType;
import com.miribex.control.kidgy.common.ui.onboarding.paywall.november.NovemberOnboardingPaywallFragment;
import com.miribex.control.kidgy.common.ui.onboarding.phone.input.NovemberOnboardingPhoneInputFragment;
import com.miribex.control.kidgy.common.ui.onboarding.phone.loading.NovemberOnboardingPhoneSearchFragment;
import com.miribex.control.kidgy.parent.ui.BaseAuthActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Job 2: onboarding slides, the existing-account popup, the paywall (no store: unpaid) and the track-a-number variant. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @After
    public void tearDown() {
        // Undoes the computation-scheduler hook that trackNumberVariant installs. Without this,
        // every later test in the same JVM would get that TestScheduler, whose time only moves
        // when a test advances it.
        RxJavaPlugins.reset();
    }

    private static Fragment page(OnboardingActivity activity) {
        // Fragment replacement is committed asynchronously, so querying the container before
        // idling could return the page that was there before the last click.
        TestSupport.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void next(OnboardingActivity activity, int button) {
        // requireView throws when the current page has no view, so a transition that did not
        // happen fails loudly instead of clicking something else.
        page(activity).requireView().findViewById(button).performClick();
    }

    private static String started(OnboardingActivity activity) {
        // Consumes the next started intent, so a second call sees the one after it. It throws
        // NullPointerException when nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void slidesThenPaywallWithoutStore() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        next(activity, R.id.b_onboarding_slide_1_next);
        next(activity, R.id.b_onboarding_slide_2_next);
        next(activity, R.id.b_onboarding_slide_3_next);
        // In the default flow, three slide clicks lead to OnboardingPaywallFragment. With the
        // track_november variant on, the same three clicks lead to the phone input instead, as
        // trackNumberVariant shows.
        Fragment paywall = page(activity);
        assertTrue(paywall instanceof OnboardingPaywallFragment);

        // No store here: no price arrives, so buying starts nothing.
        paywall.requireView().findViewById(R.id.ll_onboarding_paywall_buy).performClick();
        TestSupport.idle();
        // Null here means the buy click started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Closing the paywall moves on without a purchase. It saves PARENT as the device type,
        // starts BaseAuthActivity and finishes onboarding.
        paywall.requireView().findViewById(R.id.iv_onboarding_paywall_close).performClick();
        assertEquals(BaseAuthActivity.class.getName(), started(activity));
        assertEquals(DeviceType.PARENT, TestSupport.prefs().getDeviceType());
        assertTrue(activity.isFinishing());
    }

    private static void pickExisting(int item) {
        // Robolectric keeps a reference to the last popup shown. Its click listener is called
        // directly with the chosen menu item, because the popup's items cannot be clicked as views
        // here.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void existingAccountPopup() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // Slides 1 and 2 both have an "existing" link. This run uses the one on slide 1 and picks
        // parent sign-in.
        next(activity, R.id.tv_onboarding_slide_1_existing);
        pickExisting(R.id.parent_sign_in);
        assertEquals(BaseAuthActivity.class.getName(), started(activity));
        assertEquals(DeviceType.PARENT, TestSupport.prefs().getDeviceType());

        // A fresh activity is needed because the first one has already moved on to
        // BaseAuthActivity. This run reaches slide 2 and picks the child device item, which must
        // save CHILD and open the permissions screen.
        activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        next(activity, R.id.b_onboarding_slide_1_next);
        next(activity, R.id.tv_onboarding_slide_2_existing);
        pickExisting(R.id.child_device);
        assertEquals(ChildPermissionsSettingsActivity.class.getName(), started(activity));
        assertEquals(DeviceType.CHILD, TestSupport.prefs().getDeviceType());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void trackNumberVariant() throws Exception {
        // Remote config (host) turns the variant on; the search animation's clock is the test's.
        KidgyApp.getParentComponent().getParentPrefs();
        // mValues is a private field of FirebaseRemoteConfig, reached by reflection. The entry put
        // under track_november has an empty data list and a default of true, and the test relies
        // on that to switch the variant on.
        Field values = FirebaseRemoteConfig.class.getDeclaredField("mValues");
        values.setAccessible(true);
        ((Map<String, String>) values.get(FirebaseRemoteConfig.getInstance()))
                .put("track_november", "{\"data\": [], \"default\": true}");
        TestScheduler clock = new TestScheduler();
        // The handler returns the same TestScheduler for every request, so nothing scheduled on
        // the computation scheduler fires until clock.advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);

        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        next(activity, R.id.b_onboarding_slide_1_next);
        next(activity, R.id.b_onboarding_slide_2_next);
        next(activity, R.id.b_onboarding_slide_3_next);
        Fragment input = page(activity);
        assertTrue(input instanceof NovemberOnboardingPhoneInputFragment);

        // With the phone field still empty, tapping track must not advance; it only shows the
        // invalid-number toast.
        input.requireView().findViewById(R.id.b_november_onboarding_track).performClick();
        assertEquals(activity.getString(R.string.november_onboarding_invalid_phone_number), ShadowToast.getTextOfLatestToast());

        EditText phone = input.requireView().findViewById(R.id.et_november_onboarind_phone_input_phone);
        // The search screen shows the entered digits with something in front of them, so the check
        // below uses endsWith rather than equals.
        phone.setText("2015550123");
        input.requireView().findViewById(R.id.b_november_onboarding_track).performClick();
        TestSupport.idle();
        // The search step is a child fragment inside the input fragment's own container, not a
        // replacement in the activity's container, so it is found through getChildFragmentManager.
        Fragment search = input.getChildFragmentManager().findFragmentById(R.id.cl_november_onboarding_phone_input);
        assertTrue(search instanceof NovemberOnboardingPhoneSearchFragment);
        TextView number = search.requireView().findViewById(R.id.tv_november_onboarding_phone_search_number);
        assertTrue(number.getText().toString(), number.getText().toString().endsWith("2015550123"));

        // Main-looper time and the RxJava clock are separate and must be moved in this order. The
        // first idle runs UI work posted by the search screen. Advancing the TestScheduler by 5
        // seconds fires whatever waits on the computation scheduler. The last idle runs the
        // main-thread work that follows, which ends on the November paywall.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        Fragment paywall = page(activity);
        // Passing the fragment as the assertion message names the page that was actually showing
        // if the timing left the flow on an earlier step.
        assertTrue(String.valueOf(paywall), paywall instanceof NovemberOnboardingPaywallFragment);
        paywall.requireView().findViewById(R.id.iv_november_onboarding_paywall_close).performClick();
        assertEquals(BaseAuthActivity.class.getName(), started(activity));
    }
}
