/*
 * Exercises parent sign-in and password restore against a BackendServer with one registered
 * parent. submit fills the email and, if given, the password, clicks the button, and waits until
 * either an activity has started or the WRONG_CRED_DIALOG fragment is shown. It then consumes the
 * next started intent, so a null result means the dialog was the outcome. Because submit removes
 * the intent it returns, later checks of started activities only see what came after.
 */
package com.miribex.control.kidgy.parent.ui;

import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.api.request.AuthRequest;
import com.miribex.control.kidgy.common.enums.DeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Job 3: parent sign-in and registration, wrong credentials, password restore. */
@RunWith(RobolectricTestRunner.class)
public class BaseAuthActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        backend.addParent("mum@mail.example", "secret");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Intent submit(Activity activity, int button, String email, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.email_edit)).setText(email);
        // A null password leaves the password field untouched; the restore screen is driven this
        // way.
        if (password != null) ((EditText) activity.findViewById(R.id.password_edit)).setText(password);
        TestSupport.idle();
        activity.findViewById(button).performClick();
        // peek leaves the intent in place for the get that follows. waitFor retries because the
        // server reply is asynchronous.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || dialog(activity) != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static DialogFragment dialog(Activity activity) {
        // Returns null while no fragment has that tag; the cast assumes the tagged fragment is a
        // DialogFragment.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("WRONG_CRED_DIALOG");
    }

    @Test
    public void signInOrRegisterSavesSessionAndRole() throws Exception {
        BaseAuthActivity auth = Robolectric.buildActivity(BaseAuthActivity.class).setup().get();
        // A wrong password starts no activity and saves no auth token.
        assertNull(submit(auth, R.id.sign_in_btn, "mum@mail.example", "wrong"));
        assertNull(TestSupport.prefs().getAuthToken());
        // Bad credentials: the dialog offers to restore the password.
        dialog(auth).requireView().findViewById(R.id.action).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());

        TestSupport.idle();
        // The right password opens AccountsViewActivity and saves the PARENT role. The saved
        // session then authenticates a profile call that returns this parent's email.
        Intent next = submit(auth, R.id.sign_in_btn, "mum@mail.example", "secret");
        assertEquals(AccountsViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DeviceType.PARENT, TestSupport.prefs().getDeviceType());
        assertEquals("mum@mail.example", KidgyApp.getParentComponent().getApi().profile(new AuthRequest()).blockingGet().getEmail());

        auth = Robolectric.buildActivity(BaseAuthActivity.class).setup().get();
        // An email the server does not know, sent through the same sign-in button, still ends with
        // a session whose profile has that email; this is how registration is checked.
        submit(auth, R.id.sign_in_btn, "dad@mail.example", "pass");
        assertEquals("dad@mail.example", KidgyApp.getParentComponent().getApi().profile(new AuthRequest()).blockingGet().getEmail());
    }

    @Test
    public void restorePassword() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // An unknown login starts nothing and shows the dialog with the unknown-login text.
        assertNull(submit(forgot, R.id.restore_btn, "nobody@mail.example", null));
        TextView text = dialog(forgot).requireView().findViewById(R.id.text);
        assertEquals(forgot.getString(R.string.restore_password_unknown_login), text.getText().toString());
        // The dialog's action dismisses it; after idling, no fragment with that tag is left.
        dialog(forgot).requireView().findViewById(R.id.action).performClick();
        TestSupport.idle();
        assertNull(dialog(forgot));

        ((EditText) forgot.findViewById(R.id.email_edit)).setText("mum@mail.example");
        // A known login makes the screen show the sent toast and finish. waitFor polls isFinishing
        // because the reply is asynchronous.
        forgot.findViewById(R.id.restore_btn).performClick();
        waitFor(forgot::isFinishing);
        assertEquals(forgot.getString(R.string.restore_password_sent), ShadowToast.getTextOfLatestToast());
    }
}
