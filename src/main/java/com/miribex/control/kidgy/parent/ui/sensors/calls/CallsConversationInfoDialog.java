/*
 * A dialog that starts in onCreate by fetching one conversation's calls from the server. It stamps
 * each call with the account and stores them on the database thread, then on the UI thread
 * refreshes the adapter and reports the conversation as viewed. The adapter shows what is stored,
 * so the list fills in once the insert is done. The name and number come from the stored
 * conversation and contact when the view is created. Reporting viewed then fetches the account's
 * conversations again, keeps only this one, stores it and broadcasts the calls-conversations
 * change.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.CallsConversationViewedRequest;
import com.miribex.control.kidgy.parent.api.request.CallsConversationsRequest;
import com.miribex.control.kidgy.parent.api.request.CallsRequest;
import com.miribex.control.kidgy.parent.model.Call;
import com.miribex.control.kidgy.parent.model.CallsConversation;
import com.miribex.control.kidgy.parent.model.Contact;
import com.miribex.control.kidgy.parent.model.dao.CallDao;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.sensors.calls.adapters.CallsConversationInfoRecyclerAdapter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * The calls of one conversation: shows the stored ones, loads them from the server, then tells the
 * server the conversation was viewed.
 */
public class CallsConversationInfoDialog extends KidgyDialog {

    /**
     * The tag under which show adds the dialog to the fragment manager.
     */
    private static final String TAG = "CALLS_CONVERSATION_INFO_DIALOG";
    /**
     * Argument keys shared by show and onCreate.
     */
    private static final String ACCOUNT_REF_KEY = "account_ref";
    private static final String CONVERSATION_ID_KEY = "conversation_id";

    @Inject
    CallDao mCallDao;
    @Inject
    ContactDao mContactDao;
    @UiThread
    @Inject
    Scheduler mUiScheduler;
    @DbThread
    @Inject
    Scheduler mDbScheduler;
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;
    @Inject
    ParentApiService mApi;

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.summary)
    TextView mNumber;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    private String mAccountRef;
    private String mConversationId;
    private CallsConversationInfoRecyclerAdapter mAdapter;

    /**
     * The dialog is built and shown inside the activity's performInForeground; the lambda returns
     * Unit because that callback is a Kotlin function type.
     */
    public static void show(ForegroundActionActivity activity, FragmentManager fm, String accountRef, String conversationId) {
        activity.performInForeground(() -> {
            Bundle args = new Bundle();
            args.putString(ACCOUNT_REF_KEY, accountRef);
            args.putString(CONVERSATION_ID_KEY, conversationId);
            CallsConversationInfoDialog dialog = new CallsConversationInfoDialog();
            dialog.setArguments(args);
            dialog.show(fm, TAG);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidgyApp.getParentComponent().inject(this);
        // Requires the arguments that show sets; without them getArguments returns null and this
        // line throws.
        mAccountRef = getArguments().getString(ACCOUNT_REF_KEY);
        mConversationId = getArguments().getString(CONVERSATION_ID_KEY);
        mAdapter = new CallsConversationInfoRecyclerAdapter(mAccountRef, mConversationId);
        // The load starts before any view exists; its results reach the screen through the
        // adapter, which onViewCreated attaches.
        loadCalls();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.calls_conversation_info_dialog_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
        mRecycler.setAdapter(mAdapter);

        // Read synchronously on the UI thread; if the conversation is not stored, the name and
        // number keep what the layout gives them.
        CallsConversation conversation = mCallDao.getConversation(mAccountRef, mConversationId);
        if (conversation != null) {
            mNumber.setText(conversation.getNumber());
            Contact contact = TextUtils.isEmpty(conversation.getContactId())
                    ? null : mContactDao.getContact(mAccountRef, conversation.getContactId());
            // Example: with no contact id, or a contact id that has no stored contact, the number
            // appears in both text views.
            mName.setText(contact != null ? contact.getName() : conversation.getNumber());
        }
    }

    @OnClick(R.id.close)
    void close() {
        dismissAllowingStateLoss();
    }

    private void loadCalls() {
        // The request runs on the network scheduler, the insert on the database scheduler, and the
        // adapter update last on the UI thread.
        mApi.getCalls(new CallsRequest(mAccountRef, mConversationId, null, null, null))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mDbScheduler)
                .doOnSuccess(calls -> {
                    // The server's calls carry no account, so each gets this one before it is
                    // stored.
                    for (Call call : calls) {
                        call.setAccountRef(mAccountRef);
                    }
                    mCallDao.insertCalls(calls);
                })
                .observeOn(mUiScheduler)
                .subscribe(calls -> {
                    mAdapter.refresh();
                    // Viewed is only reported after the calls have been loaded and stored, so a
                    // failed load leaves the conversation unmarked.
                    notifyViewed();
                }, new ParentDefaultApiExceptionsHandler(true, Logger.CALLS) {
                    @Override
                    protected boolean onError(ApiError error) {
                        // A toast appears only when the base handler returns false, the error is
                        // NO_INTERNET and the dialog is still added, so getContext is not null.
                        if (!super.onError(error) && error == ApiError.NO_INTERNET && isAdded()) {
                            Toast.makeText(getContext(), R.string.no_internet_message, Toast.LENGTH_SHORT).show();
                        }
                        // Always returns true, whatever the base handler returned.
                        return true;
                    }
                });
    }

    /**
     * After the server accepts the conversation as viewed, the conversation is fetched again so the
     * calls lists show its new state.
     */
    private void notifyViewed() {
        // andThen starts the conversations request only after the viewed request completes; a
        // failure at any step skips both the store and the broadcast.
        mApi.setCallsConversationViewed(new CallsConversationViewedRequest(mAccountRef, mConversationId))
                .andThen(mApi.getCallsConversations(new CallsConversationsRequest(mAccountRef)))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mDbScheduler)
                .flatMapObservable(Observable::fromIterable)
                .filter(conversation -> mConversationId.equals(conversation.getConversationId()))
                .doOnNext(conversation -> conversation.setAccountRef(mAccountRef))
                .toList()
                .doOnSuccess(mCallDao::insertConversations)
                .observeOn(mUiScheduler)
                .subscribe(conversations -> LocalBroadcastManager.getInstance(KidgyApp.getParentComponent().getContext())
                                .sendBroadcast(new Intent(CallsInfoFragment.ACTION_CALLS_CONVERSATIONS_CHANGED)),
                        new ParentDefaultApiExceptionsHandler(Logger.CALLS));
    }
}
