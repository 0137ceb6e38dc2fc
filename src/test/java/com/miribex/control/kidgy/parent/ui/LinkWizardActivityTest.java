/*
 * Walks the full pairing of the first child slot. LinkWizardActivity, started through its start
 * helper, shows a pair code from the server. The backend then acts as the child's phone redeeming
 * that code, and a hand-built pairRequested push makes the wizard switch to its device list.
 * Picking the device, naming the child and linking must mark the slot as linked on the server and
 * open ParentLinkSuccessActivity, whose continue button leads back to the home screen. Each stage
 * waits for the result of the one before, so the steps cannot be reordered.
 */
package com.miribex.control.kidgy.parent.ui;

import static com.miribex.control.kidgy.parent.ui.AccountsViewActivityTest.EMAIL;
import static com.miribex.control.kidgy.parent.ui.AccountsViewActivityTest.find;
import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.firebase.messaging.RemoteMessage;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.api.request.AuthRequest;
import com.miribex.control.kidgy.common.push.PushNotificationService;
import com.miribex.control.kidgy.parent.model.Account;
import com.miribex.control.kidgy.parent.ui.link.ParentLinkSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/** Job 9: linking a child's phone to a free slot. */
@RunWith(RobolectricTestRunner.class)
public class LinkWizardActivityTest {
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

    private static List<Account> accounts() {
        // Reads the slots straight from the server with the signed-in session, blocking. The test
        // uses it both to pick the slot and to check the result.
        return KidgyApp.getParentComponent().getApi().getAccounts(new AuthRequest()).blockingGet();
    }

    @Test
    public void pairCodeThenPairRequestPushThenNameLinksTheChild() throws Exception {
        String ref = accounts().get(0).getAccountRef();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // start is called from a bare Activity, so the intent it builds, with its extras, is
        // exactly what LinkWizardActivity is then created with.
        LinkWizardActivity.start(home, ref);
        LinkWizardActivity activity = Robolectric.buildActivity(LinkWizardActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView code = activity.findViewById(R.id.pair_code);
        // The code comes from the server asynchronously; until then the TextView is empty.
        waitFor(() -> code.getText().length() > 0);

        // The child's phone enters the code; Firebase brings the parent the pair request.
        assertEquals(ref, backend.requestPair(code.getText().toString(), "device-1", "Pixel 5"));
        // requestPair has just returned this slot's ref for the code. Here the call field is a
        // quoted JSON string, while ParentPushTest sends it bare.
        RemoteMessage push = new RemoteMessage.Builder("parent").addData("call", "\"pairRequested\"")
                .addData("payload", "{\"accountRef\":\"" + ref + "\",\"deviceId\":\"device-1\",\"deviceLabel\":\"Pixel 5\"}")
                .build();
        Robolectric.setupService(PushNotificationService.class).onMessageReceived(push);
        TestSupport.idle();
        // Displayed child 1 of the switcher is the list of requesting devices.
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.view_switcher)).getDisplayedChild());

        // Selecting the device enables the link button; a name is still entered before linking.
        find(activity.findViewById(R.id.list), "Pixel 5").performClick();
        assertTrue(activity.findViewById(R.id.link_device_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.name_edit_text)).setText("Anna");
        activity.findViewById(R.id.link_device_btn).performClick();
        // Linking is a server call; the wait ends once the success screen's intent has been
        // recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParentLinkSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The server's own slot list must now show the slot as linked and carrying the entered
        // name.
        Account linked = accounts().get(0);
        assertTrue(linked.getLinked());
        assertEquals("Anna", linked.getName());

        // Continuing opens the child's sensors over a fresh home screen.
        ParentLinkSuccessActivity done = Robolectric.buildActivity(ParentLinkSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.continue_btn).performClick();
        TestSupport.idle(); // ButterKnife's click debounce re-arms on the main looper
        assertEquals(AccountsViewActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
