/*
 * Tests the calls sensor screen against a local BackendServer with the open, pages, row and click
 * helpers shared from SensorsListActivityTest. One test stops the server before opening the
 * screen, so the load fails, and checks that every page's refresh indicator ends. The other seeds
 * two conversations and their calls, checks the last and popular pages, opens a conversation's
 * dialog, and waits for that conversation to leave the new section.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls;

import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.click;
import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.open;
import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.pages;
import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.row;
import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/** Job 14: last and popular calls conversations, one conversation's calls. */
@RunWith(RobolectricTestRunner.class)
public class CallsInfoFragmentTest {
    private BackendServer backend;
    private String ref;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, "mum@mail.example");
        ref = backend.addChild("mum@mail.example", "Ann");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The server is out of reach: once the load has failed, no page keeps its refresh indicator on. */
    @Test
    public void failedLoadEndsEveryRefreshIndicator() throws Exception {
        // Stopped before the screen opens so every request fails; tearDown stops it a second time.
        backend.stop();
        SensorInfoActivity activity = open(SensorType.CALLS, ref);
        List<Fragment> pages = pages(activity);
        CallsInfoFragment calls = (CallsInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // isCallsLoading turning false marks the end of the failed load; the idle then runs what
        // it posted before the indicators are read.
        waitFor(() -> !calls.isCallsLoading());
        TestSupport.idle();
        for (Fragment page : pages) {
            assertFalse(((SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_refresh)).isRefreshing());
        }
    }

    @Test
    public void listsConversationsAndOpensOne() throws Exception {
        // c1 has one new call and the latest call time; c2 has none new, is viewed, and has more
        // calls.
        backend.put(ref, "callsConversations", "[{\"conversationId\":\"c1\",\"number\":\"+15550001\",\"callsCount\":2,\"newCallsCount\":1,\"lastCallTimestamp\":200},"
                + "{\"conversationId\":\"c2\",\"number\":\"+15550002\",\"callsCount\":5,\"newCallsCount\":0,\"viewed\":true,\"lastCallTimestamp\":100}]");
        backend.put(ref, "calls", "[{\"callId\":\"k1\",\"conversationId\":\"c1\",\"timestamp\":150,\"type\":\"incoming\",\"duration\":30},"
                + "{\"callId\":\"k2\",\"conversationId\":\"c1\",\"timestamp\":200,\"type\":\"missed\"}]");
        List<Fragment> pages = pages(open(SensorType.CALLS, ref));
        RecyclerView last = pages.get(0).getView().findViewById(R.id.list);
        RecyclerView popular = pages.get(1).getView().findViewById(R.id.list);
        // last: the new ones, then all; popular: one section by calls count
        waitFor(() -> last.getAdapter().getItemCount() == 5 && popular.getAdapter().getItemCount() == 3);
        // Last has 5 rows (new header, c1, all header, c1, c2). Popular has 3: its header, then c2
        // with 5 calls ahead of c1 with 2, so row 1 there is c2.
        assertEquals("+15550002", ((TextView) row(popular, 1).findViewById(R.id.summary)).getText().toString());
        // Row 1 of last is c1, the only conversation under the new header.
        assertEquals("+15550001", ((TextView) row(last, 1).findViewById(R.id.summary)).getText().toString());

        // Opening c1 shows the conversation dialog on the page's child fragment manager, listing
        // its two calls, k1 and k2.
        click(row(last, 1));
        DialogFragment dialog = (DialogFragment) pages.get(0).getChildFragmentManager().findFragmentByTag("CALLS_CONVERSATION_INFO_DIALOG");
        RecyclerView calls = dialog.getView().findViewById(R.id.recycler);
        waitFor(() -> calls.getAdapter().getItemCount() == 2);
        // The dialog is titled with the conversation's number.
        assertEquals("+15550001", ((TextView) dialog.getView().findViewById(R.id.name)).getText().toString());
        // viewed: once the server has it, the last calls no longer show it as new
        waitFor(() -> last.getAdapter().getItemCount() == 3);
    }
}
