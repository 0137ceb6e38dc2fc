/*
 * Checks the SMS sensor against a stub backend seeded with two chats, one contact and three
 * messages. The all and most-active pages must name the chats in their own orders, with a known
 * contact's name in place of the number. Opening chat c1 must then list its messages and mark it
 * viewed on the server.
 */
package com.miribex.control.kidgy.parent.ui.sensors.sms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.parent.api.request.SmsChatsRequest;
import com.miribex.control.kidgy.parent.ui.sensors.ListRows;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.BackendServer;

/** Job 16: SMS chats, all and most active, and one chat's messages. */
@RunWith(RobolectricTestRunner.class)
public class SmsSensorInfoTest {

    /**
     * Passed to ListRows.waitFor to choose which text view of each row is compared.
     */
    private static final int[] NAME = {R.id.contact_name};
    private BackendServer backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsChatsAndOneChatsMessages() throws Exception {
        backend = TestSupport.backend();
        TestSupport.signInParent(backend, "mum@mail.example");
        String ref = backend.addChild("mum@mail.example", "Kid");
        // The two chats order differently by each rule. c2 has the newer lastMessageTime but only
        // 1 message, so it leads "all". c1 has 9 messages, so it leads "most active". c2's
        // contactId k2 resolves to the seeded contact, so it shows a name; c1 shows its number.
        backend.put(ref, "smsChats", "[{chatId:'c1', number:'+100', messagesCount:9, lastMessageText:'old', lastMessageTime:1700000000},"
                + "{chatId:'c2', number:'+200', contactId:'k2', messagesCount:1, lastMessageText:'new', lastMessageTime:1700009000}]");
        backend.put(ref, "contacts", "{contactId:'k2', name:'Granny'}");
        backend.put(ref, "sms", "[{chatId:'c1', messageId:'m1', type:'sms', state:'incoming', timestamp:1699990000, text:'hello'},"
                + "{chatId:'c1', messageId:'m2', type:'sms', state:'outgoing', timestamp:1700000000, text:'old'},"
                + "{chatId:'c2', messageId:'m3', type:'sms', state:'incoming', timestamp:1700009000, text:'new'}]");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorInfoActivity.class)
                .putExtra("sensor", SensorType.SMS).putExtra("account_ref", ref);
        SensorInfoActivity activity = Robolectric.buildActivity(SensorInfoActivity.class, intent).setup().get();
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView all = page(pager, 0), mostActive = page(pager, 1);
        // All chats newest first, most active by message count; a known contact's name replaces the number.
        ListRows.waitFor(all, NAME, "Granny", "+100");
        ListRows.waitFor(mostActive, NAME, "+100", "Granny");

        // Row 1 of "all" is c1, so its chat shows only m1 and m2, oldest first. m3 belongs to c2
        // and is left out.
        all.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        SmsMessagesViewActivity messages = Robolectric.buildActivity(SmsMessagesViewActivity.class, next).setup().get();
        RecyclerView list = messages.findViewById(R.id.list);
        ListRows.waitFor(list, new int[]{R.id.message_txt}, "hello", "old");
        // Opening the chat told the server it was viewed.
        TestSupport.waitFor(() -> KidgyApp.getParentComponent().getApi()
                .getSmsChats(new SmsChatsRequest(ref, Collections.singleton("c1"))).blockingGet().get(0).getViewed(), true);
    }

    /**
     * Returns the list of the pager page at the given position.
     */
    private static RecyclerView page(Fragment pager, int position) {
        return ListRows.page(pager, position).getView().findViewById(R.id.list);
    }
}
