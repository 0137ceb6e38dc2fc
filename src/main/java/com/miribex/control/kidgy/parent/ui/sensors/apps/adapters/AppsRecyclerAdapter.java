/*
 * Base adapter for a list of apps. Subclasses turn a list of App into rows; this class diffs those
 * rows against the ones shown before, swaps them in and notifies the RecyclerView. setApps builds
 * the rows and runs DiffUtil on the background scheduler, then applies the result on the UI
 * scheduler, where it also logs an analytics event for a non-empty list. Each row binds itself to
 * its holder, and a tap on a row's block icon hands that row's App to the listener given at
 * construction.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.common.di.BgThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.App;
import com.miribex.control.kidgy.parent.ui.adapters.BaseEmptyStateObservableRecyclerAdapter;
import com.miribex.control.kidgy.parent.ui.adapters.DiffCallback;
import com.miribex.control.kidgy.parent.ui.adapters.ListItem;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class AppsRecyclerAdapter extends BaseEmptyStateObservableRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Receives the App of the row whose block icon was tapped, called from the holder's click
     * handler.
     */
    public interface OnBlockAppSelectedListener {

        void onBlockAppSelected(App app);
    }

    @Inject @UiThread Scheduler mUiScheduler;
    @Inject @BgThread Scheduler mBgScheduler;
    @Inject Analytics mAnalytics;

    /**
     * Current rows. It is replaced only on the UI scheduler. The diff in setApps is computed
     * against mShownItems, the unchanging list last put in it.
     */
    final List<ListItem<RecyclerView.ViewHolder>> mItems = new ArrayList<>();
    /**
     * Holds the same list object as the last applied result, not a copy, so a finishing setApps
     * can tell by reference whether another call has replaced the rows since its diff started.
     */
    private List<ListItem<RecyclerView.ViewHolder>> mShownItems = new ArrayList<>();
    final OnBlockAppSelectedListener mListener;

    public AppsRecyclerAdapter(OnBlockAppSelectedListener listener) {
        mListener = listener;
        // Injection happens here, so both schedulers and analytics are set before setApps can run.
        KidgyApp.getParentComponent().inject(this);
    }

    public void setApps(List<App> items) {
        // Captured on the calling thread, so the background diff starts from the rows shown at
        // call time; the same reference is compared again when the result arrives.
        final List<ListItem<RecyclerView.ViewHolder>> oldItems = mShownItems;
        Single.just(items)
            .map(list -> {
                List<ListItem<RecyclerView.ViewHolder>> result = getNewListItems(list);
                // Passing true makes DiffUtil report reordered rows as moves. Example: old rows
                // A,B,C and new rows C,A,B give one move, not a removal and an insertion.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldItems, result), true);
                return new Pair<>(diffResult, result);
            })
            .subscribeOn(mBgScheduler)
            .observeOn(mUiScheduler)
            .subscribe(pair -> {
                // An empty list logs nothing, so only a list with rows counts as shown.
                if (!pair.second.isEmpty()) {
                    mAnalytics.logEvent("installed_apps_shown_success");
                }
                // Contents are replaced before dispatching, so the item count already matches the
                // new list when RecyclerView applies the updates. A diff from rows that another
                // setApps has replaced meanwhile no longer fits, so then all rows are redrawn.
                final boolean diffedFromShown = oldItems == mShownItems;
                mShownItems = pair.second;
                mItems.clear();
                mItems.addAll(pair.second);
                // Example: calls 1 and 2 both capture list L0. Call 1 finishes first and sets
                // mShownItems to L1, so call 2 sees L0 differ from L1 and redraws every row
                // instead of applying a diff made from L0.
                if (diffedFromShown) pair.first.dispatchUpdatesTo(this);
                else notifyDataSetChanged();
            });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets an app row here; the installed-apps subclass overrides this and
        // getItemViewType to add header rows.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is delegated to the row object, which casts the holder to the type it expects,
        // so a row and its view type have to match.
        mItems.get(position).bind(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Runs on the background scheduler inside setApps, so implementations only build fresh rows
     * and touch no views or mItems. The returned list becomes both the shown rows and the base for
     * the next diff.
     */
    protected abstract List<ListItem<RecyclerView.ViewHolder>> getNewListItems(List<App> appsList);

    class AppViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon) ImageView mIcon;
        @BindView(R.id.name) TextView mName;
        @BindView(R.id.blocked_icon) ImageView mBlockedIcon;
        @BindView(R.id.divider) View mDivider;

        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.blocked_icon)
        void blockApp() {
            // NO_POSITION comes back when the holder is no longer tied to a row, for example while
            // it is being removed, so the tap is dropped instead of reading a stale index.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is read against mItems, which matches the adapter's current rows
            // because setApps replaces mItems before it dispatches updates.
            mListener.onBlockAppSelected(((AppListItem)mItems.get(adapterPosition)).getApp());
        }
    }

    class AppListItem extends ListItem<RecyclerView.ViewHolder> {

        private final App mApp;
        /**
         * Set only by the subclass builders, on a section's final row; bind uses it to hide that
         * row's divider.
         */
        private boolean mLastInSection = false;

        public AppListItem(App app) {
            mApp = app;
        }

        @Override
        public void bind(RecyclerView.ViewHolder viewHolder) {
            AppViewHolder holder = (AppViewHolder)viewHolder;
            // A null or empty title falls back to the package name.
            if (!TextUtils.isEmpty(mApp.getTitle())) {
                holder.mName.setText(mApp.getTitle());
            } else {
                holder.mName.setText(mApp.getPackageName());
            }
            holder.mBlockedIcon.setVisibility(View.VISIBLE);
            holder.mBlockedIcon.setImageResource(mApp.getBlocked() ? R.drawable.app_blocked_icon : R.drawable.app_unlocked_icon);
            holder.mDivider.setVisibility(isLastInSection() ? View.GONE : View.VISIBLE);
        }

        @Override
        public boolean isSameItem(ListItem<RecyclerView.ViewHolder> other) {
            // Rows match across lists by package name alone, so a renamed or newly blocked app
            // counts as the same row with changed content, not as a removal plus an insertion.
            return (other instanceof AppListItem) && mApp.getPackageName().equals(((AppListItem) other).getApp().getPackageName());
        }

        @Override
        public boolean isSameContent(ListItem<RecyclerView.ViewHolder> other) {
            // Covers each value bind reads besides the package name used as identity, so a change
            // in title, blocked state or divider flag rebinds the row.
            AppListItem item = (AppListItem)other;
            return TextUtils.equals(mApp.getTitle(), item.getApp().getTitle()) &&
                    mApp.getBlocked() == item.getApp().getBlocked() &&
                    isLastInSection() == item.isLastInSection();
        }

        public App getApp() {
            return mApp;
        }

        public boolean isLastInSection() {
            return mLastInSection;
        }

        public void setLastInSection(boolean lastInSection) {
            mLastInSection = lastInSection;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.apps_list_item;
        }
    }
}
