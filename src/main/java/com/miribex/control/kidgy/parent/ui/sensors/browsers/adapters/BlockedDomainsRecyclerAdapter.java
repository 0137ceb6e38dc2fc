/*
 * Keeps a flat list of typed items that both decides each row's view type and binds it; the view
 * type is the item's layout id, which onCreateViewHolder inflates and then switches on. A refresh
 * reads filters and domains from the database together, builds the new item list, and diffs it
 * against the current one on the database thread. On the UI thread it then swaps the list and
 * dispatches the diff. Refresh requests go through a Refresher, which runs doRefresh and is told
 * when a pass ends. User actions leave only through the two listener interfaces.
 */
package com.miribex.control.kidgy.parent.ui.sensors.browsers.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.enums.DomainCategory;
import com.miribex.control.kidgy.parent.model.BlockFilter;
import com.miribex.control.kidgy.parent.model.BlockedDomain;
import com.miribex.control.kidgy.parent.model.dao.BlockDao;
import com.miribex.control.kidgy.parent.ui.adapters.DiffCallback;
import com.miribex.control.kidgy.parent.ui.adapters.ListItem;
import com.miribex.control.kidgy.parent.ui.adapters.Refresher;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * The stored browser filters of one account as switches, then its manually blocked websites under
 * a header.
 */
public class BlockedDomainsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFilterChangedListener {
        void onFilterChanged(BlockFilter filter, boolean applied);
    }

    public interface OnRemoveDomainListener {
        void removeDomain(BlockedDomain domain);
    }

    @Inject
    BlockDao mDao;
    @DbThread
    @Inject
    Scheduler mDbScheduler;
    @UiThread
    @Inject
    Scheduler mUiScheduler;

    /**
     * The diff reads this list as the old list on the database thread, while binding reads it on
     * the UI thread; it is only written in the subscribe callback on the UI thread.
     */
    final List<ListItem<RecyclerView.ViewHolder>> mItems = new ArrayList<>();
    final Refresher mRefresher;
    final OnFilterChangedListener mFilterListener;
    final OnRemoveDomainListener mRemoveListener;
    private final String mAccountRef;

    public BlockedDomainsRecyclerAdapter(String accountRef, OnFilterChangedListener filterListener,
                                         OnRemoveDomainListener removeListener) {
        mAccountRef = accountRef;
        mFilterListener = filterListener;
        mRemoveListener = removeListener;
        KidgyApp.getParentComponent().inject(this);
        // The Refresher takes a Kotlin function, hence the returned Unit; each pass must end with
        // refreshFinished.
        mRefresher = new Refresher(() -> {
            doRefresh();
            return Unit.INSTANCE;
        });
    }

    public void refresh() {
        mRefresher.requestRefresh();
    }

    void doRefresh() {
        // zip waits for both DAO singles and hands their lists to createItems, so filters and
        // domains in one list always come from the same pass; the diff is then computed with move
        // detection on the database thread.
        Single.zip(mDao.getFiltersAsync(mAccountRef), mDao.getDomainsAsync(mAccountRef), this::createItems)
                .subscribeOn(mDbScheduler)
                .map(items -> new Pair<>(DiffUtil.calculateDiff(new DiffCallback(mItems, items), true), items))
                .observeOn(mUiScheduler)
                .subscribe(pair -> {
                    // The list is swapped before the dispatch, because the dispatched
                    // notifications make the RecyclerView read the new items.
                    mItems.clear();
                    mItems.addAll(pair.second);
                    pair.first.dispatchUpdatesTo(this);
                    // Tells the Refresher that this pass is over, after the views have been
                    // updated.
                    mRefresher.refreshFinished();
                });
    }

    private List<ListItem<RecyclerView.ViewHolder>> createItems(List<BlockFilter> filters, List<BlockedDomain> domains) {
        List<ListItem<RecyclerView.ViewHolder>> items = new ArrayList<>();
        // Example: two filters and three domains give six items, in the order filter, filter,
        // header, domain, domain, domain; with no domains there are only the two filter items.
        for (BlockFilter filter : filters) {
            items.add(new FilterListItem(filter));
        }
        // The header is shown only above a non-empty list.
        if (!domains.isEmpty()) {
            items.add(new HeaderListItem());
        }
        for (BlockedDomain domain : domains) {
            items.add(new DomainListItem(domain));
        }
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's layout resource id doubles as the view type, which onCreateViewHolder
        // inflates directly.
        return mItems.get(position).getItemLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Any view type other than the filter and header layouts becomes a domain row.
        switch (viewType) {
            case R.layout.browser_filter_list_item:
                return new FilterViewHolder(view);
            case R.layout.list_header_item:
                return new HeaderViewHolder(view);
            default:
                return new DomainViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mItems.get(position).bind(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filter_switch)
        CompoundButton mSwitch;

        FilterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_text)
        TextView mHeader;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Inner rather than static, because its remove click needs the adapter's remove listener.
     */
    class DomainViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.domain)
        TextView mDomain;
        @BindView(R.id.category)
        TextView mCategory;

        /**
         * Set on every bind, so a remove tap reports the domain that the recycled holder currently
         * shows.
         */
        BlockedDomain mBlockedDomain;

        DomainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.remove_btn)
        void remove() {
            mRemoveListener.removeDomain(mBlockedDomain);
        }
    }

    class FilterListItem extends ListItem<RecyclerView.ViewHolder> {

        private final BlockFilter mFilter;

        FilterListItem(BlockFilter filter) {
            mFilter = filter;
        }

        @Override
        public void bind(RecyclerView.ViewHolder viewHolder) {
            FilterViewHolder holder = (FilterViewHolder) viewHolder;
            // The listener is detached while the stored state is set, so binding sends nothing.
            holder.mSwitch.setOnCheckedChangeListener(null);
            holder.mSwitch.setChecked(mFilter.getApplied());
            // The listener captures this item's filter, so a recycled switch reports for the
            // filter that was bound last.
            holder.mSwitch.setOnCheckedChangeListener((button, checked) -> mFilterListener.onFilterChanged(mFilter, checked));
        }

        @Override
        public boolean isSameItem(ListItem<RecyclerView.ViewHolder> other) {
            // Filters are matched by type, so a filter keeps its row across refreshes.
            return other instanceof FilterListItem && mFilter.getFilterType() == ((FilterListItem) other).mFilter.getFilterType();
        }

        @Override
        public boolean isSameContent(ListItem<RecyclerView.ViewHolder> other) {
            // Only the applied flag is compared, so changes to other filter fields do not rebind
            // the row.
            return mFilter.getApplied() == ((FilterListItem) other).mFilter.getApplied();
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.browser_filter_list_item;
        }
    }

    class HeaderListItem extends ListItem<RecyclerView.ViewHolder> {

        @Override
        public void bind(RecyclerView.ViewHolder viewHolder) {
            ((HeaderViewHolder) viewHolder).mHeader.setText(R.string.blocked_websites);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.list_header_item;
        }
    }

    class DomainListItem extends ListItem<RecyclerView.ViewHolder> {

        private final BlockedDomain mDomain;

        DomainListItem(BlockedDomain domain) {
            mDomain = domain;
        }

        @Override
        public void bind(RecyclerView.ViewHolder viewHolder) {
            DomainViewHolder holder = (DomainViewHolder) viewHolder;
            holder.mBlockedDomain = mDomain;
            holder.mDomain.setText(mDomain.getDomain());
            DomainCategory category = mDomain.getCategory();
            // A domain without a category shows the NO_CATEGORY label.
            holder.mCategory.setText((category == null ? DomainCategory.NO_CATEGORY : category).getLabelId());
        }

        @Override
        public boolean isSameItem(ListItem<RecyclerView.ViewHolder> other) {
            // Rows are matched by domain id, while content is compared through the whole domain's
            // equals, so a change in any field rebinds the row.
            return other instanceof DomainListItem && mDomain.getDomainId().equals(((DomainListItem) other).mDomain.getDomainId());
        }

        @Override
        public boolean isSameContent(ListItem<RecyclerView.ViewHolder> other) {
            return mDomain.equals(((DomainListItem) other).mDomain);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.blocked_domain_list_item;
        }
    }
}
