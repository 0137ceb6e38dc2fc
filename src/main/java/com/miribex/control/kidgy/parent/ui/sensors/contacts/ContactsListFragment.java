/*
 * Lists the contacts of one child account and opens a ContactInfoDialog for the contact that is
 * tapped, by overriding the hooks of BaseRecyclerSensorInfoFragment. Loading depends on an
 * unviewed-count record per account and sensor. checkContent starts a ContactsQueryTask only while
 * that record is not marked loaded. The list reloads when the contacts-changed broadcast arrives.
 * When the view is destroyed, setContactsViewed is sent if the DAO still counts unviewed contacts.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.AccountRequest;
import com.miribex.control.kidgy.parent.model.Contact;
import com.miribex.control.kidgy.parent.model.UnviewedCount;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;
import com.miribex.control.kidgy.parent.network.ContactsQueryTask;
import com.miribex.control.kidgy.parent.ui.custom.SectionedDividerItemDecoration;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.sensors.BaseRecyclerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters.ContactsRecyclerAdapter;

import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

public class ContactsListFragment extends BaseRecyclerSensorInfoFragment {

    private static final String CONTACT_INFO_DIALOG_TAG = "contact_info_dialog";

    public static ContactsListFragment create(final String accountRef) {
        final Bundle args = new Bundle();
        args.putString("account_ref", accountRef);
        final ContactsListFragment fragment = new ContactsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ContactsRecyclerAdapter mAdapter;

    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;

    @Inject
    ParentApiService mApi;

    @Inject
    ContactDao mDao;

    @Inject
    UnviewedCountDao mUnviewedCountDao;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidgyApp.getParentComponent().inject(this);
        // The adapter's click callback is a function that returns Unit, so the lambda has to
        // return Unit.INSTANCE after opening the dialog.
        mAdapter = new ContactsRecyclerAdapter(
                getAccountRef(),
                contact -> {
                    onContactSelected(contact);
                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void setupRecycler(final RecyclerView recycler) {
        recycler.setHasFixedSize(false);
        recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
        recycler.addItemDecoration(
                new SectionedDividerItemDecoration(getContext(), R.drawable.divider_with_paddings)
        );
    }

    @Override
    protected List<String> getBroadcastActionsToListen() {
        // Adds to the base class's list rather than replacing it, so the base actions are still
        // received; this relies on that list being mutable.
        final List<String> actionList = super.getBroadcastActionsToListen();
        actionList.add(ContactsQueryTask.ACTION_CONTACTS_CHANGED);
        return actionList;
    }

    @Override
    protected void onActionReceived(final Intent intent) {
        super.onActionReceived(intent);
        // The contacts broadcast ends the refreshing state and reloads the adapter from stored
        // data, whichever request caused it.
        if (ContactsQueryTask.ACTION_CONTACTS_CHANGED.equals(intent.getAction())) {
            Logger.CONTACTS.d("Contacts successfully loaded");
            setRefreshing(false);
            mAdapter.refresh();
        }
    }

    @Override
    protected void checkContent() {
        // Once the account's contacts are marked loaded, no query runs, so reopening the screen
        // shows stored data without a network call.
        if (isContactsLoaded()) return;
        setRefreshing(true);
        refresh();
    }

    @Override
    protected void refresh() {
        Logger.CONTACTS.d("Load contacts");
        // The callback given to the task clears the refreshing state and shows the no-internet
        // view before returning false.
        ContactsQueryTask.executeTask(getAccountRef(), null, true, () -> {
            setRefreshing(false);
            showNoInternet();
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        // Runs on every view teardown, so the viewed report is sent whenever the list's view goes
        // away.
        notifyViewed();
        super.onDestroyView();
    }

    /**
     * Only the contact id is passed; the dialog loads the contact itself and closes if it is gone.
     */
    void onContactSelected(final Contact contact) {
        ContactInfoDialog
                .create(getAccountRef(), contact.getContactId())
                .show(getChildFragmentManager(), CONTACT_INFO_DIALOG_TAG);
    }

    private void notifyViewed() {
        // Nothing is reported before contacts are loaded, or while the DAO counts zero unviewed.
        // Example: with 3 unviewed on teardown, one setContactsViewed request is sent, and on
        // success refresh starts a new ContactsQueryTask. That call runs on the network scheduler
        // because no observeOn is applied.
        if (!isContactsLoaded()) return;
        if (mDao.getUnviewedCount(getAccountRef()) == 0) {
            Logger.CONTACTS.d("Contacts viewed");
            return;
        }
        Logger.CONTACTS.d("Notify server that contacts viewed");
        mApi
                .setContactsViewed(new AccountRequest(getAccountRef()))
                .subscribeOn(mNetworkScheduler)
                .subscribe(
                        this::refresh,
                        new ParentDefaultApiExceptionsHandler(true, Logger.CONTACTS)
                );
    }

    /**
     * A missing record counts as not loaded, the same as a record whose loaded flag is false.
     */
    private boolean isContactsLoaded() {
        final UnviewedCount unviewedCount = mUnviewedCountDao.getUnviewedCount(getAccountRef(), SensorType.CONTACTS);
        return unviewedCount != null && unviewedCount.getLoaded();
    }
}
