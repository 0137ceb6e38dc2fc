/*
 * Runs the browsers sensor screen against a local BackendServer. The list shows a filter switch, a
 * header and the blocked domains. The test turns the filter on, then uses the block form: its
 * button stays disabled while the address is empty, and it sends a domain together with a
 * category. Last, it removes a domain from its row. Each change is checked on screen through
 * ListRows and on the server through ParentApiService.
 */
package com.miribex.control.kidgy.parent.ui.sensors.browsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.request.AccountRequest;
import com.miribex.control.kidgy.parent.enums.DomainCategory;
import com.miribex.control.kidgy.parent.ui.sensors.ListRows;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 18: blocked domains and filters, blocking a website (an empty one is refused), removing a domain. */
@RunWith(RobolectricTestRunner.class)
public class BrowsersInfoTest {

    /**
     * The filter row's switch has no text, so it appears as "" in the expected lists, ahead of the
     * header and domain rows.
     */
    private static final int[] ROW = {R.id.filter_switch, R.id.header_text, R.id.domain};
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsBlocksAndRemovesDomains() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, "mum@mail.example");
        String ref = backend.addChild("mum@mail.example", "Kid");
        // The filter starts unapplied so the switch tap has something to change.
        backend.put(ref, "blockFilters", "{filterName:'browser', applied:false}");
        backend.put(ref, "blockedDomains", "[{domain:'games.test', category:'games'}, {domain:'bad.test'}]");
        ParentApiService api = KidgyApp.getParentComponent().getApi();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorInfoActivity.class)
                .putExtra("sensor", SensorType.BROWSERS).putExtra("account_ref", ref);
        SensorInfoActivity activity = Robolectric.buildActivity(SensorInfoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Domains are listed by name, bad.test before games.test, not in the order the server
        // holds them.
        ListRows.waitFor(list, ROW, "", "Blocked websites", "bad.test", "games.test");

        list.getChildAt(0).findViewById(R.id.filter_switch).performClick();
        // Reads the server's first filter again and again until applied turns true.
        TestSupport.waitFor(() -> api.getBlockFilters(new AccountRequest(ref)).blockingGet().get(0).getApplied(), true);

        // The fab replaces the list with the block form, whose views are then found on the
        // activity.
        activity.findViewById(R.id.fab).performClick();
        TestSupport.idle();
        EditText url = activity.findViewById(R.id.url_edit);
        Button block = activity.findViewById(R.id.block_btn);
        // An empty address leaves block disabled, and the click that follows must send nothing.
        url.setText("");
        assertFalse(block.isEnabled());
        block.performClick();
        TestSupport.idle();
        url.setText("https://www.fun.test");
        assertTrue(block.isEnabled());
        ((Spinner) activity.findViewById(R.id.category_spinner)).setSelection(DomainCategory.GAMES.ordinal());
        block.performClick();
        // Back on the list, which asks the server again; the empty domain never reached it.
        TestSupport.waitFor(() -> activity.findViewById(R.id.list) != null, true);
        list = activity.findViewById(R.id.list);
        ListRows.waitFor(list, ROW, "", "Blocked websites", "bad.test", "fun.test", "games.test");
        // Index 2 of the server's list must carry the category chosen in the spinner, whose
        // positions follow the DomainCategory ordinals.
        assertEquals(DomainCategory.GAMES, api.getBlockedDomains(new AccountRequest(ref)).blockingGet().get(2).getCategory());

        // Child 2 is bad.test; after it is removed the server keeps two domains.
        list.getChildAt(2).findViewById(R.id.remove_btn).performClick();
        ListRows.waitFor(list, ROW, "", "Blocked websites", "fun.test", "games.test");
        assertEquals(2, api.getBlockedDomains(new AccountRequest(ref)).blockingGet().size());
    }
}
