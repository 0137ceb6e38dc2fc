package com.miribex.control.kidgy.parent.ui.sensors.sms.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.enums.MessageState;
import com.miribex.control.kidgy.common.model.ItemsWithDiff;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.model.Sms;
import com.miribex.control.kidgy.parent.model.dao.SmsDao;
import com.miribex.control.kidgy.parent.ui.adapters.Refresher;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Stored messages of one chat, oldest first. Outgoing messages use their own row layout.
 */
public class SmsMessagesRecyclerAdapter extends RecyclerView.Adapter<SmsMessagesRecyclerAdapter.ViewHolder> {

    final List<Sms> mMessages = new ArrayList<>();
    final Refresher mRefresher;
    private final String mAccountRef;
    private final String mChatId;

    @Inject
    SmsDao mDao;

    @DbThread
    @Inject
    Scheduler mDbThread;

    @UiThread
    @Inject
    Scheduler mUiThread;

    public SmsMessagesRecyclerAdapter(String accountRef, String chatId) {
        mAccountRef = accountRef;
        mChatId = chatId;
        mRefresher = new Refresher(() -> {
            doRefresh();
            return Unit.INSTANCE;
        });
        KidgyApp.getParentComponent().inject(this);
        refresh();
    }

    public void refresh() {
        mRefresher.requestRefresh();
    }

    public Sms getOldestMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(0);
    }

    void doRefresh() {
        mDao.getMessagesAsync(mAccountRef, mChatId)
                .subscribeOn(mDbThread)
                .map(messages -> new ItemsWithDiff<>(messages, DiffUtil.calculateDiff(new DiffCallback(mMessages, messages), false)))
                .observeOn(mUiThread)
                .subscribe(itemsWithDiff -> {
                    mMessages.clear();
                    mMessages.addAll(itemsWithDiff.getItems());
                    itemsWithDiff.getDiff().dispatchUpdatesTo(this);
                    mRefresher.refreshFinished();
                });
    }

    @Override
    public int getItemViewType(int position) {
        return mMessages.get(position).getState() == MessageState.OUTGOING
                ? R.layout.sms_outgoing_message_item : R.layout.sms_incoming_message_item;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.message_txt)
        TextView mMessageText;

        @BindView(R.id.date_txt)
        TextView mMessageDate;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(Sms sms) {
            mMessageText.setText(sms.getText());
            // Stored timestamps are in seconds.
            mMessageDate.setText(DateUtils.getRelativeDateWithTime(TimeUnit.SECONDS.toMillis(sms.getTimestamp())));
        }
    }

    static class DiffCallback extends DiffUtil.Callback {

        private final List<Sms> mOld;
        private final List<Sms> mNew;

        DiffCallback(List<Sms> old, List<Sms> newList) {
            mOld = old;
            mNew = newList;
        }

        @Override
        public int getOldListSize() {
            return mOld.size();
        }

        @Override
        public int getNewListSize() {
            return mNew.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOld.get(oldItemPosition).getMessageId().equals(mNew.get(newItemPosition).getMessageId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return mOld.get(oldItemPosition).equals(mNew.get(newItemPosition));
        }
    }
}
