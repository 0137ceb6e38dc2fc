/*
 * Shows one contact of a child account as a dialog: its name, a list of its phone numbers where
 * each can be blocked or unblocked, and a button that toggles the favorite flag. The contact is
 * read from ContactDao by the account and contact ids in the arguments, again on every resume and
 * on each action, and the dialog closes itself when the lookup finds nothing. Block and unblock
 * requests run on the network scheduler and handle errors on the UI scheduler. onCreate injects
 * and builds the adapter before onViewCreated attaches it and registers the receiver that
 * refreshes it.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.custom.DividerItemDecoration;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.BlockPhoneNumberRequest;
import com.miribex.control.kidgy.parent.api.request.UnblockPhoneNumberRequest;
import com.miribex.control.kidgy.parent.enums.Feature;
import com.miribex.control.kidgy.parent.model.Contact;
import com.miribex.control.kidgy.parent.model.UnsupportedFeature;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao;
import com.miribex.control.kidgy.parent.network.BlockedPhoneNumbersQueryTaskParent;
import com.miribex.control.kidgy.parent.network.ContactsQueryTask;
import com.miribex.control.kidgy.parent.network.NotifyContactFavoriteTask;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.dialog.UnsupportedFeatureDialog;
import com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters.DetailedContactInfoRecyclerAdapter;

import dagger.Lazy;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class ContactInfoDialog extends KidgyDialog
        implements DetailedContactInfoRecyclerAdapter.OnBlockPhoneNumberListener {

    private static final String ACCOUNT_REF_KEY = "account_ref";
    private static final String CONTACT_ID_KEY = "contact_id";

    /**
     * Both ids go into the arguments bundle so they come back when the dialog is recreated; only
     * contactId is checked, in onCreate.
     */
    public static ContactInfoDialog create(final String accountRef, final String contactId) {
        final Bundle args = new Bundle();
        args.putString(CONTACT_ID_KEY, contactId);
        args.putString(ACCOUNT_REF_KEY, accountRef);
        final ContactInfoDialog infoDialog = new ContactInfoDialog();
        infoDialog.setArguments(args);
        return infoDialog;
    }

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.favorite_btn)
    RelativeLayout mFavoriteBtnLayout;
    @BindView(R.id.favorite_btn_text)
    AppCompatCheckedTextView mFavoriteBtnText;

    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;

    @UiThread
    @Inject
    Scheduler mUiScheduler;

    @Inject
    ContactDao mDao;

    /**
     * Lazy, so the unsupported-feature DAO is first obtained only when a block is attempted.
     */
    @Inject
    Lazy<UnsupportedFeatureDao> mUnsupportedFeatureDao;

    @Inject
    ParentApiService mApi;

    @Inject
    Analytics mAnalytics;

    /**
     * Built in onCreate before any view exists and given this dialog as its block listener, so row
     * actions end in blockPhoneNumber and unblockPhoneNumber.
     */
    DetailedContactInfoRecyclerAdapter mAdapter;

    private String mAccountRef;
    private String mContactId;

    public ContactInfoDialog() {
        setCancelable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because onResume, the click handlers and the block callbacks
        // all read the injected fields.
        KidgyApp.getParentComponent().inject(this);
        mAccountRef = getArguments().getString(ACCOUNT_REF_KEY);
        mContactId = getArguments().getString(CONTACT_ID_KEY);
        // A missing or empty contact id fails fast here, since every later lookup is keyed on it.
        if (TextUtils.isEmpty(mContactId)) {
            throw new IllegalArgumentException("You must provide contact id!");
        }
        mAdapter = new DetailedContactInfoRecyclerAdapter(mAccountRef, mContactId, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
        mRecycler.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.recycler_view_divider));
        mRecycler.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as the view. Block state changes come with the blocked numbers' broadcast.
        IntentFilter filter = new IntentFilter(ContactsQueryTask.ACTION_CONTACTS_CHANGED);
        filter.addAction(BlockedPhoneNumbersQueryTaskParent.ACTION_BLOCK_CALLS_CHANGED);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUpdateReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the contact on each resume means a contact deleted while the dialog was hidden
        // closes the dialog instead of showing stale data.
        final Contact contact = getContact();
        if (contact == null) {
            dismiss();
            return;
        }
        mAdapter.refresh();
        mName.setText(contact.getName());
        setupFavoriteBtn(contact.getFavorite());
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUpdateReceiver);
        super.onDestroyView();
    }

    @Override
    public void blockPhoneNumber(final String phone) {
        mAnalytics.logEvent("phonebook_block_click");

        // A stored feature record for this account means call blocking is not available there.
        // This dialog then closes, without failing if state was already saved, and the
        // unsupported-feature dialog shows the stored reason.
        final UnsupportedFeature unsupportedFeature = mUnsupportedFeatureDao.get().getFeature(
                mAccountRef, Feature.BLOCK_CALLS
        );
        if (unsupportedFeature != null) {
            dismissAllowingStateLoss();
            // The cast assumes the host activity is a ForegroundActionActivity; any other host
            // throws ClassCastException here.
            UnsupportedFeatureDialog.show(((ForegroundActionActivity) getActivity()), mAccountRef, unsupportedFeature.getReason());
            return;
        }
        final Contact contact = getContact();
        if (contact == null) {
            Logger.BLOCK_CALLS.e("Invalid state! No contact found");
            return;
        }
        // The request carries the contact's name along with the number. The success callback is
        // empty, and only the error path touches the adapter.
        mApi
                .blockPhoneNumber(new BlockPhoneNumberRequest(mAccountRef, phone, contact.getName()))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .subscribe(
                        () -> {

                        },
                        new ParentDefaultApiExceptionsHandler(true, Logger.BLOCK_CALLS) {
                            @Override
                            protected boolean onError(final ApiError error) {
                                // Cleared before delegating, so the number leaves the adapter's
                                // syncing state whatever the error is.
                                mAdapter.removeFromSyncing(phone);
                                // If the default handler reports the error as handled, nothing
                                // more happens. A duplicate block gets a toast, guarded by isAdded
                                // because the dialog may have been dismissed before the response,
                                // leaving no context.
                                if (super.onError(error))
                                    return true;
                                else {
                                    if (error == ApiError.ITEM_ALREADY_EXISTS) {
                                        if (isAdded()) {
                                            Toast.makeText(
                                                    getContext(),
                                                    "Phone number already blocked",
                                                    Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                }
                                // Returning true marks every remaining error as handled, so errors
                                // other than ITEM_ALREADY_EXISTS show nothing more here.
                                return true;
                            }
                        }
                );
    }

    @Override
    public void unblockPhoneNumber(final String phone, final String phoneId) {
        // The request is keyed by phoneId; phone is used only to clear the adapter's syncing state
        // when the request fails.
        mApi
                .unblockPhoneNumber(new UnblockPhoneNumberRequest(mAccountRef, phoneId))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .subscribe(
                        () -> {

                        },
                        new ParentDefaultApiExceptionsHandler(true, Logger.BLOCK_CALLS) {
                            @Override
                            protected boolean onError(final ApiError error) {
                                mAdapter.removeFromSyncing(phone);
                                return super.onError(error);
                            }
                        }
                );
    }

    @OnClick(R.id.close)
    void close() {
        dismiss();
    }

    @OnClick(R.id.favorite_btn)
    void onFavoriteClick() {
        mAnalytics.logEvent("phonebook_favorite_click");
        // The checked state is flipped and then read back, so isFavorite holds the new value.
        // Example: a non-favorite contact shows "add" with blue_border_btn_selector; one click
        // makes isFavorite true, and setupFavoriteBtn switches to "remove" with blue_btn_selector.
        mFavoriteBtnText.toggle();
        final boolean isFavorite = mFavoriteBtnText.isChecked();
        setupFavoriteBtn(isFavorite);
        final Contact contact = getContact();
        // getContact returns null once the contact was removed; the dialog then closes, as in
        // onResume.
        if (contact == null) {
            dismiss();
            return;
        }
        // The flag is saved locally first. The contacts-changed broadcast then reaches open
        // contact lists and this dialog's own receiver, and the new value goes to
        // NotifyContactFavoriteTask with the account and contact id.
        contact.setFavorite(isFavorite);
        mDao.insert(contact);
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent(ContactsQueryTask.ACTION_CONTACTS_CHANGED));
        NotifyContactFavoriteTask.executeTask(contact.getAccountRef(), contact.getContactId(), contact.getFavorite());
    }

    /**
     * Reacts to either action registered in onViewCreated by refreshing only the adapter; the name
     * and favorite button are reloaded only in onResume.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            mAdapter.refresh();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.contact_info_dialog_layout;
    }

    /**
     * Returns null when no contact matches this account and id, and every caller checks for that.
     */
    private Contact getContact() {
        return mDao.getContact(mAccountRef, mContactId);
    }

    /**
     * Sets the checked state, text and background together so they always match; used for the
     * stored value on resume and right after a toggle.
     */
    private void setupFavoriteBtn(final boolean isFavorite) {
        mFavoriteBtnText.setChecked(isFavorite);
        mFavoriteBtnText.setText(isFavorite ? R.string.remove : R.string.add);
        mFavoriteBtnLayout.setBackgroundResource(isFavorite ? R.drawable.blue_btn_selector : R.drawable.blue_border_btn_selector);
    }
}
