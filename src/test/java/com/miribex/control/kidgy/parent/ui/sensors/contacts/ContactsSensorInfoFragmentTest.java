/*
 * Tests the contacts sensor screen against a local BackendServer using the shared sensor helpers:
 * page 0 lists contacts and page 1 lists blocked numbers. It covers the details dialog, making a
 * contact a favourite, blocking and unblocking a number from the details and from the blocked
 * page's form, the form's empty-number error, the dialog closing once its contact is gone, and the
 * unsupported-feature dialog when calls#block is limited. Blocked-list sizes are polled through
 * waitForBlocked.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.click;
import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.open;
import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.pages;
import static com.miribex.control.kidgy.parent.ui.sensors.SensorsListActivityTest.row;
import static com.miribex.control.kidgy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.TestSupport;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.parent.network.BlockedPhoneNumbersQueryTaskParent;
import com.miribex.control.kidgy.parent.network.UnsupportedFeaturesQueryTask;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

/** Job 15: contacts, details, favourite, blocking numbers. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSensorInfoFragmentTest {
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

    /** Waits for the blocked list to reach the size, asking for it as the block-calls push does. */
    private void waitForBlocked(RecyclerView blocked, int rows) throws InterruptedException {
        // Each poll runs the query task again, since no push arrives during the test, so the list
        // catches up once the server has the change.
        waitFor(() -> {
            BlockedPhoneNumbersQueryTaskParent.executeTask(ref, null);
            return blocked.getAdapter().getItemCount() == rows;
        });
    }

    @Test
    public void listDetailsFavouriteAndBlockFromDetails() throws Exception {
        // The first contact has one phone and the second none; 3 rows means row 0 is not a contact
        // and row 1 is the first contact.
        backend.put(ref, "contacts", "[{\"contactId\":\"k1\",\"name\":\"Bob\",\"phones\":[\"+15550001\"]},{\"contactId\":\"k2\",\"name\":\"Eve\"}]");
        List<Fragment> pages = pages(open(SensorType.CONTACTS, ref));
        RecyclerView contacts = pages.get(0).getView().findViewById(R.id.list);
        RecyclerView blocked = pages.get(1).getView().findViewById(R.id.list);
        waitFor(() -> contacts.getAdapter().getItemCount() == 3);

        // Row 1's details dialog is tagged contact_info_dialog on the page's child fragment
        // manager and lists that contact's one phone.
        click(row(contacts, 1));
        DialogFragment details = (DialogFragment) pages.get(0).getChildFragmentManager().findFragmentByTag("contact_info_dialog");
        RecyclerView phones = details.getView().findViewById(R.id.recycler);
        waitFor(() -> phones.getAdapter().getItemCount() == 1);
        assertEquals("Bob", ((TextView) details.getView().findViewById(R.id.name)).getText().toString());

        click(details.getView().findViewById(R.id.favorite_btn));
        waitFor(() -> contacts.getAdapter().getItemCount() == 5);  // a favourites section on top

        // Blocking the phone gives the blocked page two rows, the number plus one more, and the
        // button's text then turns to unblock.
        click(row(phones, 0).findViewById(R.id.block_btn));
        waitForBlocked(blocked, 2);
        String unblock = RuntimeEnvironment.getApplication().getString(R.string.unblock);
        waitFor(() -> unblock.equals(((TextView) row(phones, 0).findViewById(R.id.block_btn)).getText().toString()));
        // The second tap unblocks, and the blocked page drops to no rows at all rather than one.
        click(row(phones, 0).findViewById(R.id.block_btn));
        waitForBlocked(blocked, 0);

        // the contact is deleted while its details are open: a favourite tap closes them
        KidgyApp.getCommonComponent().getMainDatabase().getDatabase().execSQL("DELETE FROM contacts");
        // With the contacts table emptied, the favourite tap finds no contact and dismisses the
        // dialog instead.
        click(details.getView().findViewById(R.id.favorite_btn));
        assertNull(pages.get(0).getChildFragmentManager().findFragmentByTag("contact_info_dialog"));
    }

    @Test
    public void addAndRemoveABlockedNumber() throws Exception {
        List<Fragment> pages = pages(open(SensorType.CONTACTS, ref));
        RecyclerView blocked = pages.get(1).getView().findViewById(R.id.list);
        // The fab on the blocked page opens the add-number dialog on that page's child fragment
        // manager.
        click(pages.get(1).getView().findViewById(R.id.fab));
        DialogFragment add = (DialogFragment) pages.get(1).getChildFragmentManager().findFragmentByTag("BLOCK_PHONE_NUMBER_DIALOG");
        // Saving an empty number sets an error on the input layout and keeps the dialog open.
        click(add.getView().findViewById(R.id.save_btn));
        assertNotNull(((TextInputLayout) add.getView().findViewById(R.id.phone_edit_layout)).getError());

        ((EditText) add.getView().findViewById(R.id.phone_number_edit)).setText("+15550009");
        click(add.getView().findViewById(R.id.save_btn));
        waitForBlocked(blocked, 2);
        // The new number sits in row 1, the second of the two rows.
        assertEquals("+15550009", ((TextView) row(blocked, 1).findViewById(R.id.phone_number)).getText().toString());

        click(row(blocked, 1).findViewById(R.id.remove_btn));
        waitForBlocked(blocked, 0);
    }

    @Test
    public void blockingANumberWithoutTheFeatureTellsWhy() throws Exception {
        // calls#block is limited by subscription and loaded before the screen opens.
        backend.put(ref, "unsupportedFeatures", "{\"name\":\"calls#block\",\"reason\":\"limitedSubscription\"}");
        UnsupportedFeaturesQueryTask.executeTask(ref);
        TestSupport.idle();
        SensorInfoActivity activity = open(SensorType.CONTACTS, ref);
        Fragment blocked = pages(activity).get(1);
        click(blocked.getView().findViewById(R.id.fab));
        // The refusal dialog is shown on the activity's fragment manager and the add dialog never
        // opens.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("UNSUPPORTED_FEATURE_DIALOG"));
        assertNull(blocked.getChildFragmentManager().findFragmentByTag("BLOCK_PHONE_NUMBER_DIALOG"));
    }
}
