package com.miribex.control.kidgy.parent.ui.sensors.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.ChatViewedRequest;
import com.miribex.control.kidgy.parent.api.request.SmsChatsRequest;
import com.miribex.control.kidgy.parent.api.request.SmsMessagesRequest;
import com.miribex.control.kidgy.parent.model.Sms;
import com.miribex.control.kidgy.parent.model.SmsChat;
import com.miribex.control.kidgy.parent.model.dao.SmsDao;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.sensors.sms.adapters.SmsMessagesRecyclerAdapter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Messages of one chat, oldest at the top. The newest page loads on open and pulling down loads
 * the page before the oldest shown message. Opening the chat reports it to the server as viewed.
 */
public class SmsMessagesViewActivity extends ForegroundActionActivity {

    private static final String ACCOUNT_REF_EXTRA = "account_ref";
    private static final String CHAT_ID_EXTRA = "chat_id";
    private static final int MESSAGES_QUERY_LIMIT = 50;

    @Inject
    ParentApiService mApi;
    @Inject
    SmsDao mDao;
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;
    @DbThread
    @Inject
    Scheduler mDbScheduler;
    @UiThread
    @Inject
    Scheduler mUiScheduler;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.list)
    RecyclerView mList;

    private final BaseOptionsMenuHelper mOptionsMenuHelper = new BaseOptionsMenuHelper();
    SmsMessagesRecyclerAdapter mAdapter;

    public static void launch(Context context, String accountRef, String chatId) {
        Intent intent = new Intent(context, SmsMessagesViewActivity.class);
        intent.putExtra(ACCOUNT_REF_EXTRA, accountRef);
        intent.putExtra(CHAT_ID_EXTRA, chatId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().hasExtra(ACCOUNT_REF_EXTRA) || !getIntent().hasExtra(CHAT_ID_EXTRA)) {
            throw new IllegalArgumentException("You must provide account ref and chat id in order to use this activity");
        }
        setContentView(R.layout.activity_sms_messages);
        ButterKnife.bind(this);
        KidgyApp.getParentComponent().inject(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.arrow_back_white);
        setTitle(R.string.sensor_sms_display_name);

        mAdapter = new SmsMessagesRecyclerAdapter(getAccountRef(), getChatId());
        LinearLayoutManager layoutManager = new WrapperLinearLayoutManager(this);
        // The newest message sits at the bottom, as in a messenger.
        layoutManager.setStackFromEnd(true);
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);
        mRefresh.setOnRefreshListener(() -> {
            Sms oldest = mAdapter.getOldestMessage();
            loadMessages(oldest == null ? null : oldest.getTimestamp());
        });

        loadMessages(null);
        notifyViewed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mOptionsMenuHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item);
    }

    /**
     * A null timeTo asks for the newest page; otherwise the page ending at timeTo.
     */
    void loadMessages(Long timeTo) {
        final String accountRef = getAccountRef();
        mApi.getSmsMessages(new SmsMessagesRequest(accountRef, getChatId(), null, timeTo, MESSAGES_QUERY_LIMIT))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mDbScheduler)
                .flatMapObservable(Observable::fromIterable)
                .doOnNext(sms -> sms.setAccountRef(accountRef))
                .toList()
                .doOnSuccess(mDao::insertMessages)
                .observeOn(mUiScheduler)
                .doOnSubscribe(disposable -> mRefresh.setRefreshing(true))
                .doAfterTerminate(() -> mRefresh.setRefreshing(false))
                .subscribe(list -> mAdapter.refresh(), new ParentDefaultApiExceptionsHandler(true, Logger.SMS));
    }

    /**
     * After the server accepts the chat as viewed, the chat is fetched again so the chat lists
     * show its new state.
     */
    private void notifyViewed() {
        final String accountRef = getAccountRef();
        mApi.setChatViewed(new ChatViewedRequest(accountRef, getChatId()))
                .andThen(mApi.getSmsChats(new SmsChatsRequest(accountRef, Collections.singleton(getChatId()))))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mDbScheduler)
                .doOnSuccess(chats -> {
                    for (SmsChat chat : chats) {
                        chat.setAccountRef(accountRef);
                    }
                    mDao.insertChats(chats);
                })
                .observeOn(mUiScheduler)
                .subscribe(chats -> LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(new Intent(SmsSensorInfoFragment.ACTION_SMS_CHATS_CHANGED)),
                        new ParentDefaultApiExceptionsHandler(true, Logger.SMS));
    }

    private String getAccountRef() {
        return getIntent().getStringExtra(ACCOUNT_REF_EXTRA);
    }

    private String getChatId() {
        return getIntent().getStringExtra(CHAT_ID_EXTRA);
    }
}
