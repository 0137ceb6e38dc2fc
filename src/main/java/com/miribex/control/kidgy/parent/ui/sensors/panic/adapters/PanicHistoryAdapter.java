/*
 * Lists the stored panics of one account and passes a tapped one to the listener. Refresh requests
 * go through a Refresher that calls doRefresh. doRefresh loads the panics and diffs them against
 * mItems on the DB scheduler, then on the UI scheduler swaps mItems, dispatches the diff and
 * reports the refresh finished. ViewHolder.bind turns a panic into a title with its dates and an
 * optional line saying how it ended. The nested DiffCallback identifies panics by their panic ref.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.model.ItemsWithDiff;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.model.PanicItem;
import com.miribex.control.kidgy.parent.model.PanicTerminator;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;
import com.miribex.control.kidgy.parent.ui.adapters.BaseEmptyStateObservableRecyclerAdapter;
import com.miribex.control.kidgy.parent.ui.adapters.Refresher;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Stored panics of one account, newest first. Tapping a panic hands it to the listener.
 */
public class PanicHistoryAdapter extends BaseEmptyStateObservableRecyclerAdapter<PanicHistoryAdapter.ViewHolder> {

    public interface OnPanicSelectedListener {
        void onPanicSelected(PanicItem item);
    }

    @DbThread
    @Inject
    Scheduler mDbThread;
    @UiThread
    @Inject
    Scheduler mUiThread;
    @Inject
    PanicDao mPanicDao;

    final List<PanicItem> mItems = new ArrayList<>();
    final Refresher mRefresher;
    final OnPanicSelectedListener mListener;
    private final String mAccountRef;

    /**
     * Nothing is loaded here; the owner must call refresh.
     */
    public PanicHistoryAdapter(String accountRef, OnPanicSelectedListener listener) {
        mAccountRef = accountRef;
        mListener = listener;
        mRefresher = new Refresher(() -> {
            doRefresh();
            return Unit.INSTANCE;
        });
        KidgyApp.getParentComponent().inject(this);
    }

    public void refresh() {
        mRefresher.requestRefresh();
    }

    void doRefresh() {
        mPanicDao.getPanicItemsAsync(mAccountRef)
                .subscribeOn(mDbThread)
                .map(items -> new ItemsWithDiff<>(items, DiffUtil.calculateDiff(new DiffCallback(mItems, items), false)))
                .observeOn(mUiThread)
                .subscribe(itemsWithDiff -> {
                    // mItems must hold the new list before the diff is dispatched, and the refresh
                    // is reported finished only after that.
                    mItems.clear();
                    mItems.addAll(itemsWithDiff.getItems());
                    itemsWithDiff.getDiff().dispatchUpdatesTo(this);
                    mRefresher.refreshFinished();
                });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.panic_history_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.summary)
        TextView mSummary;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(PanicItem item) {
            Context context = itemView.getContext();
            // Start and stop dates are in seconds; a panic without a stop date reads as started.
            if (item.getActive() || item.getStopDate() == null) {
                mTitle.setText(DateUtils.getPanicActiveText(context, item.getStartDate()));
            } else {
                mTitle.setText(DateUtils.getPanicTerminatedText(context, item.getStartDate(), item.getStopDate()));
            }

            String summary = null;
            PanicTerminator terminator = item.getTerminator();
            // A timeout takes priority, so no terminator name is shown for it.
            if (item.getTimeout()) {
                summary = context.getString(R.string.panic_stopped_by_timeout);
            } else if (terminator != null) {
                // Either name may be missing.
                String name = ((terminator.getFirstName() == null ? "" : terminator.getFirstName()) + " "
                        + (terminator.getLastName() == null ? "" : terminator.getLastName())).trim();
                // A missing first or last name leaves only a space, which trim removes. For
                // example, first name F with no last name gives "F", and two missing names give an
                // empty string and so no summary.
                if (!TextUtils.isEmpty(name)) {
                    summary = context.getString(R.string.panic_stopped_by_format, name);
                }
            }
            mSummary.setText(summary);
            // The line is hidden when there is neither a timeout nor a named terminator, so the
            // row shows no blank line.
            mSummary.setVisibility(summary == null ? View.GONE : View.VISIBLE);
        }

        @OnClick
        void onPanicSelected() {
            int position = getAdapterPosition();
            // A row that was just removed or is waiting for layout has no position, and a tap on
            // it is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mListener.onPanicSelected(mItems.get(position));
        }
    }

    /**
     * Two rows are the same panic when their panic refs are equal. Their content matches only when
     * the whole items are equal, so any changed field rebinds the row.
     */
    static class DiffCallback extends DiffUtil.Callback {

        private final List<PanicItem> mOld;
        private final List<PanicItem> mNew;

        DiffCallback(List<PanicItem> old, List<PanicItem> newList) {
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
            return mOld.get(oldItemPosition).getPanicRef().equals(mNew.get(newItemPosition).getPanicRef());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return mOld.get(oldItemPosition).equals(mNew.get(newItemPosition));
        }
    }
}
