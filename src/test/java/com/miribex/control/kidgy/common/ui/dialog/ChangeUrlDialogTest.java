/*
 * Checks that the backend address chosen in ChangeUrlDialog is saved, and that an API built
 * afterwards talks to the new address. Two BackendServers run at once: the first is the app's
 * current backend, and the second, started on port 0 so the OS picks a free port, is the new
 * target. A long click on the auth title opens the dialog. Applying calls System.exit, which the
 * test intercepts with a SecurityManager. The test then builds a fresh DaggerAppComponent, as the
 * next start would, and registers through its API.
 */
package com.miribex.control.kidgy.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.EditText;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.di.CommonModule;
import com.miribex.control.kidgy.common.di.DaggerAppComponent;
import com.miribex.control.kidgy.parent.api.request.RegisterRequest;
import com.miribex.control.kidgy.parent.ui.BaseAuthActivity;
import com.miribex.control.kidgy.parent.ui.BaseAuthActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import backend.BackendServer;

/** Job 5: the backend address typed in ChangeUrlDialog is saved and used by the API from the next start. */
@RunWith(RobolectricTestRunner.class)
public class ChangeUrlDialogTest {
    private BackendServer first;
    private BackendServer second;

    @After
    public void tearDown() {
        // Removes the SecurityManager even when the test fails before its catch, so later tests
        // can exit normally.
        System.setSecurityManager(null);
        first.stop();
        second.stop();
    }

    @SuppressWarnings("removal")
    @Test
    public void savedUrlIsUsedByTheApi() throws Exception {
        first = TestSupport.backend();
        second = BackendServer.start(0);
        BaseAuthActivity auth = Robolectric.buildActivity(BaseAuthActivity.class).setup().get();
        auth.findViewById(R.id.auth_title).performLongClick();
        TestSupport.idle();
        ChangeUrlDialog dialog = (ChangeUrlDialog) auth.getSupportFragmentManager().findFragmentByTag("change_url_dialog_tag");
        EditText url = dialog.requireView().findViewById(R.id.base_url_et);
        // The dialog opens pre-filled with the base url in use.
        assertEquals(first.baseUrl(), url.getText().toString());
        url.setText("");
        // Apply is disabled for empty text and enabled once the field holds an address.
        assertFalse(dialog.requireView().findViewById(R.id.apply).isEnabled());
        url.setText(second.baseUrl());
        assertTrue(dialog.requireView().findViewById(R.id.apply).isEnabled());

        // Applying ends the process; the test keeps it alive to look at what the next start sees.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission leaves exit as the only blocked operation.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit, and the exception comes out of performClick
                // into the catch below.
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.requireView().findViewById(R.id.apply).performClick();
            fail("the process goes on");
        } catch (SecurityException exit) {
            // Removed at once, so the rest of the test runs without it.
            System.setSecurityManager(null);
        }
        assertEquals(second.baseUrl(), TestSupport.prefs().getBaseUrl());

        // A new component built from the application reads the saved base url, as a restarted
        // process would; registering then stores the push token on whichever server it reached.
        String token = DaggerAppComponent.builder().commonModule(new CommonModule(RuntimeEnvironment.getApplication()))
                .build().parentComponentBuilder().build().getApi()
                .register(new RegisterRequest("mum@mail.example", "secret", "push")).blockingGet().getAuthToken();
        // The token is found on the second server, so the API used the newly saved address.
        assertEquals("push", second.pushToken(token));
    }
}
