/*
 * Shows the calls of one conversation for one account. refresh asks CallDao for those calls on the
 * database scheduler, then replaces mCalls and redraws on the UI scheduler. Each row shows the
 * call type's icon and title, plus a summary built from the call's date, time and duration.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.enums.CallType;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.model.Call;
import com.miribex.control.kidgy.parent.model.dao.CallDao;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class CallsConversationInfoRecyclerAdapter extends RecyclerView.Adapter<CallsConversationInfoRecyclerAdapter.ViewHolder> {

    /**
     * Changed only in the refresh callback on the UI scheduler, where binding also reads it, so a
     * row never sees a half-filled list.
     */
    final List<Call> mCalls = new ArrayList<>();
    @Inject @DbThread Scheduler mDbThread;
    @Inject @UiThread Scheduler mUiThread;
    @Inject CallDao mDao;
    private final String mConversationId;
    private final String mAccountRef;

    public CallsConversationInfoRecyclerAdapter(String accountRef, String conversationId) {
        mAccountRef = accountRef;
        mConversationId = conversationId;
        // Must run before refresh(), which uses the DAO and both schedulers.
        KidgyApp.getParentComponent().inject(this);

        refresh();
    }

    public void refresh() {
        mDao.getCallsAsync(mAccountRef, mConversationId)
                .subscribeOn(mDbThread)
                .observeOn(mUiThread)
                .subscribe(list -> {
                    // The whole list is replaced and fully redrawn, with no per-item change
                    // notices. An empty result shows an empty list.
                    mCalls.clear();
                    mCalls.addAll(list);
                    notifyDataSetChanged();
                });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.call_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mCalls.get(position));
    }

    @Override
    public int getItemCount() {
        return mCalls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon) ImageView mIcon;
        @BindView(R.id.call_type) TextView mCallType;
        @BindView(R.id.summary) TextView mSummary;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Call call) {
            final CallType type = call.getType();
            mIcon.setImageResource(type.getIconId());
            mCallType.setText(type.getTitleId());

            // The stored timestamp is in seconds and is turned into milliseconds for formatting;
            // for example, 1000 becomes 1000000.
            final long timeMillis = TimeUnit.SECONDS.toMillis(call.getTimestamp());
            final StringBuilder sb = new StringBuilder(DateUtils.getDateTime(timeMillis))
                    .append(" ");

            // A missing duration counts as zero, which shows as "0 sec".
            final long duration = (call.getDuration() == null) ? 0 : call.getDuration();
            final long minutes = TimeUnit.SECONDS.toMinutes(duration);
            // Only whole minutes are shown, with the rest in seconds. For example, 125 s gives "2
            // min 5 sec" and 45 s gives "45 sec".
            if (minutes > 0)
                sb.append(minutes)
                        .append(" min ");

            sb.append(duration - TimeUnit.MINUTES.toSeconds(minutes))
                    .append(" sec");

            mSummary.setText(sb.toString());
        }

    }

}
