/*
 * Lists one account's blocked phone numbers in a sectioned RecyclerView and reports when the list
 * becomes empty or non-empty. refresh goes through a Refresher, which runs doRefresh. doRefresh
 * loads the numbers from BlockDao on the DB scheduler, rebuilds the single section on the UI
 * scheduler, and then tells the Refresher it is done. Each row shows a number and a name, and its
 * remove button passes that row's number to the listener given at construction. The empty-state
 * listener is called with the current state when it is set, and again whenever a refresh changes
 * emptiness.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.BlockedPhoneNumber;
import com.miribex.control.kidgy.parent.model.dao.BlockDao;
import com.miribex.control.kidgy.parent.ui.adapters.Refresher;
import com.miribex.control.kidgy.parent.ui.custom.EmptyStateObservable;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

public class BlockedPhoneNumbersRecyclerAdapter extends SectionedRecyclerViewAdapter implements EmptyStateObservable {

    final String mAccountRef;
    final Refresher mRefresher;
    final OnRemoveBlockedPhoneNumberListener mListener;

    /**
     * The UiThread and DbThread qualifiers select two different Scheduler bindings: the query runs
     * on the DB one and its result is handled on the UI one.
     */
    @UiThread
    @Inject
    Scheduler mUiScheduler;

    @DbThread
    @Inject
    Scheduler mDbScheduler;

    @Inject
    BlockDao mDao;

    /**
     * Null until setEmptyStateListener is called; notifyEmptyListener does nothing while it is
     * null.
     */
    EmptyStateObservable.EmptyStateListener mEmptyListener;

    public interface OnRemoveBlockedPhoneNumberListener {

        void removeBlockedPhoneNumber(final BlockedPhoneNumber number);
    }

    public BlockedPhoneNumbersRecyclerAdapter(
            final String accountRef,
            final OnRemoveBlockedPhoneNumberListener listener) {
        // Injection runs first so mDao and both schedulers are set before anything can reach
        // doRefresh.
        KidgyApp.getParentComponent().inject(this);
        mListener = listener;
        mAccountRef = accountRef;
        // The Refresher calls this lambda to do the actual load; it returns Unit because the
        // callback is a Kotlin function type.
        mRefresher = new Refresher(() -> {
            doRefresh();
            return Unit.INSTANCE;
        });
    }

    /**
     * Refreshes are requested through the Refresher rather than by calling doRefresh directly, so
     * each refreshFinished at the end of doRefresh answers a request it started.
     */
    public void refresh() {
        mRefresher.requestRefresh();
    }

    @Override
    public void setEmptyStateListener(final EmptyStateObservable.EmptyStateListener emptyListener) {
        mEmptyListener = emptyListener;
        // Called at once so a newly set listener learns the current state, for example true before
        // the first load, when no section exists yet.
        notifyEmptyListener();
    }

    void doRefresh() {
        // Each result replaces every section: an empty list leaves none, and a list of three
        // numbers gives one section with a header and three rows.
        mDao.getPhonesAsync(mAccountRef)
                .subscribeOn(mDbScheduler)
                .observeOn(mUiScheduler)
                .subscribe(numbers -> {
                    // True when emptiness changed: one section before and an empty result gives
                    // false != true, which is true.
                    boolean emptinessChanged = getSectionsMap().isEmpty() != numbers.isEmpty();
                    removeAllSections();
                    if (!numbers.isEmpty()) {
                        addSection(new BlockedPhoneNumbersSection(numbers));
                    }
                    // A full data-set change is reported because the section is rebuilt rather
                    // than compared with the old one.
                    notifyDataSetChanged();
                    // Only a change fires the listener: going from two numbers to five keeps the
                    // list non-empty, so no call is made.
                    if (emptinessChanged) {
                        notifyEmptyListener();
                    }
                    // Reported only after the new data is in place and the listener has been told.
                    mRefresher.refreshFinished();
                });
    }

    /**
     * Empty means no section is registered, which doRefresh leaves only when the loaded list was
     * empty.
     */
    void notifyEmptyListener() {
        if (mEmptyListener != null) {
            mEmptyListener.onEmptyStateChanged(getSectionsMap().isEmpty());
        }
    }

    /**
     * Holds one loaded list with a single header above its rows; each row position indexes
     * straight into mNumbers.
     */
    class BlockedPhoneNumbersSection extends StatelessSection {

        private final List<BlockedPhoneNumber> mNumbers;

        public BlockedPhoneNumbersSection(final List<BlockedPhoneNumber> numbers) {
            super(R.layout.sensor_list_header_item, R.layout.blocked_phone_number_list_item);
            mNumbers = numbers;
        }

        @Override
        public int getContentItemsTotal() {
            return mNumbers.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(final View view) {
            return new NumberViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ((NumberViewHolder) holder).bind(mNumbers.get(position));
        }

        @Override
        public HeaderViewHolder getHeaderViewHolder(final View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
            ((HeaderViewHolder) holder).mHeader.setText(R.string.blocked_phone_numbers);
        }
    }

    /**
     * Static because it holds only a TextView and needs no adapter state.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_text)
        TextView mHeader;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Inner rather than static because remove needs the adapter's mListener.
     */
    class NumberViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.phone_number)
        TextView mNumberTxt;

        @BindView(R.id.name)
        TextView mNameTxt;

        private BlockedPhoneNumber mNumber;

        NumberViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Keeps the number so a later remove click reports the row shown now, since holders are
         * reused for other rows.
         */
        void bind(final BlockedPhoneNumber number) {
            mNumber = number;
            mNumberTxt.setText(number.getPhoneNumber());
            // TextUtils.isEmpty is true for both null and an empty string, and in either case the
            // no_name text is shown.
            if (TextUtils.isEmpty(mNumber.getName())) {
                mNameTxt.setText(R.string.no_name);
            } else {
                mNameTxt.setText(mNumber.getName());
            }
        }

        @OnClick(R.id.remove_btn)
        void remove() {
            mListener.removeBlockedPhoneNumber(mNumber);
        }
    }
}
