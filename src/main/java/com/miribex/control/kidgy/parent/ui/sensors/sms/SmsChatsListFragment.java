package com.miribex.control.kidgy.parent.ui.sensors.sms;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.parent.network.ContactsQueryTask;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.sensors.BaseRecyclerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.sms.adapters.SmsChatsRecyclerAdapter;

import java.util.List;

import kotlin.Unit;

/**
 * One page of SMS chats, all or most active, hosted inside SmsSensorInfoFragment. Tapping a chat
 * opens its messages.
 */
public class SmsChatsListFragment extends BaseRecyclerSensorInfoFragment {

    private static final String PAGE_TYPE_KEY = "page_type";

    SmsChatsRecyclerAdapter mAdapter;

    public static SmsChatsListFragment create(String accountRef, PageType pageType) {
        Bundle args = new Bundle();
        args.putString("account_ref", accountRef);
        args.putSerializable(PAGE_TYPE_KEY, pageType);
        SmsChatsListFragment fragment = new SmsChatsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageType pageType = (PageType) getArguments().getSerializable(PAGE_TYPE_KEY);
        mAdapter = new SmsChatsRecyclerAdapter(getAccountRef(), pageType, chat -> {
            SmsMessagesViewActivity.launch(getActivity(), getAccountRef(), chat.getChatId());
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshing(getParent().isChatsLoading());
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void setupRecycler(RecyclerView recycler) {
        recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
    }

    @Override
    protected List<String> getBroadcastActionsToListen() {
        List<String> actions = super.getBroadcastActionsToListen();
        actions.add(SmsSensorInfoFragment.ACTION_SMS_CHATS_CHANGED);
        actions.add(SmsSensorInfoFragment.ACTION_REFRESH);
        actions.add(ContactsQueryTask.ACTION_CONTACTS_CHANGED);
        return actions;
    }

    @Override
    protected void onActionReceived(Intent intent) {
        if (TextUtils.isEmpty(intent.getAction())) return;
        switch (intent.getAction()) {
            case SmsSensorInfoFragment.ACTION_SMS_CHATS_CHANGED:
                mAdapter.refresh();
                setRefreshing(false);
                break;
            case SmsSensorInfoFragment.ACTION_REFRESH:
                setRefreshing(true);
                break;
            case ContactsQueryTask.ACTION_CONTACTS_CHANGED:
                // Names resolved by the contacts query replace the numbers shown so far.
                mAdapter.refresh();
                break;
            default:
                super.onActionReceived(intent);
        }
    }

    @Override
    protected void refresh() {
        getParent().loadChats();
    }

    private SmsSensorInfoFragment getParent() {
        return (SmsSensorInfoFragment) getParentFragment();
    }
}
