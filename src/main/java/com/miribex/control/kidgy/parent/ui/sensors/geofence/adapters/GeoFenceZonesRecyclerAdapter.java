/*
 * Lists the account's stored geo-fence zones, each with a badge of unviewed events, and passes a
 * tapped zone to the listener. Every refresh request goes through a Refresher, which calls
 * doRefresh; doRefresh must call refreshFinished at its end. mItems is the list the RecyclerView
 * reads. It is replaced only in the UI-scheduler step, together with the diff computed against its
 * previous contents. ZoneListItem pairs a zone with its count and tells DiffUtil when two rows are
 * the same zone and when they look alike.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.BgThread;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.parent.model.GeoFenceZone;
import com.miribex.control.kidgy.parent.model.UnviewedCount;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;
import com.miribex.control.kidgy.parent.ui.adapters.BaseEmptyStateObservableRecyclerAdapter;
import com.miribex.control.kidgy.parent.ui.adapters.DiffCallback;
import com.miribex.control.kidgy.parent.ui.adapters.ListItem;
import com.miribex.control.kidgy.parent.ui.adapters.Refresher;
import com.miribex.control.kidgy.parent.ui.custom.CounterView;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Stored zones of one account with their count of new events. Rows are read on the DB scheduler,
 * diffed on the background scheduler and applied on the UI scheduler.
 */
public class GeoFenceZonesRecyclerAdapter extends BaseEmptyStateObservableRecyclerAdapter<GeoFenceZonesRecyclerAdapter.ViewHolder> {

    public interface OnZoneSelectedListener {
        void onZoneSelected(GeoFenceZone zone);
    }

    @DbThread
    @Inject
    Scheduler mDbScheduler;
    @UiThread
    @Inject
    Scheduler mUiScheduler;
    @BgThread
    @Inject
    Scheduler mBgScheduler;
    @Inject
    GeoFenceDao mDao;
    @Inject
    UnviewedCountDao mUnviewedCountDao;

    /**
     * Only the last step of doRefresh changes this list; the diff step reads it as the old list.
     */
    final List<ZoneListItem> mItems = new ArrayList<>();
    final Refresher mRefresher;
    final OnZoneSelectedListener mListener;
    private final String mAccountRef;

    public GeoFenceZonesRecyclerAdapter(String accountRef, OnZoneSelectedListener listener) {
        mAccountRef = accountRef;
        mListener = listener;
        // Refresher takes a Kotlin function, so the lambda must return Unit.INSTANCE.
        mRefresher = new Refresher(() -> {
            doRefresh();
            return Unit.INSTANCE;
        });
        KidgyApp.getParentComponent().inject(this);
        // This comes after injection because doRefresh uses the injected DAOs and schedulers, and
        // it starts the first load on construction.
        refresh();
    }

    public void refresh() {
        mRefresher.requestRefresh();
    }

    /**
     * The zones are split into single emissions so each one can get its count, then collected back
     * into one list in DAO order.
     */
    void doRefresh() {
        mDao.getZonesAsync(mAccountRef)
                .subscribeOn(mDbScheduler)
                .flatMapObservable(Observable::fromIterable)
                .map(zone -> {
                    // New events of a zone are counted per zone id by the new-data helper.
                    UnviewedCount count = mUnviewedCountDao.getUnviewedCount(mAccountRef, SensorType.GEO_FENCING, zone.getZoneId());
                    // A null count means no unviewed row for that zone, and it shows as no badge.
                    return new ZoneListItem(zone, count == null ? 0 : count.getCount());
                })
                .toList()
                .observeOn(mBgScheduler)
                .map(items -> new Pair<>(items, DiffUtil.calculateDiff(new DiffCallback(mItems, items), true)))
                .observeOn(mUiScheduler)
                .subscribe(pair -> {
                    // mItems must hold the new list before the diff's notifications reach the
                    // RecyclerView, and the refresh is reported finished only after that.
                    mItems.clear();
                    mItems.addAll(pair.first);
                    pair.second.dispatchUpdatesTo(this);
                    mRefresher.refreshFinished();
                });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.geo_fence_zone_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        mItems.get(position).bind(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.address)
        TextView mAddress;
        @BindView(R.id.radius)
        TextView mRadius;
        @BindView(R.id.counter)
        CounterView mCounter;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * With no id, ButterKnife attaches the click to the whole row view that was bound.
         */
        @OnClick
        void onZoneSelected() {
            int position = getAdapterPosition();
            // A row that was just removed or is waiting for layout has no position, and a tap on
            // it is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mListener.onZoneSelected(mItems.get(position).mZone);
        }
    }

    static class ZoneListItem extends ListItem<ViewHolder> {

        final GeoFenceZone mZone;
        final int mNewEventsCount;

        ZoneListItem(GeoFenceZone zone, int newEventsCount) {
            mZone = zone;
            mNewEventsCount = newEventsCount;
        }

        @Override
        public void bind(ViewHolder holder) {
            holder.mName.setText(mZone.getName());
            // A null or empty address shows the placeholder text.
            if (TextUtils.isEmpty(mZone.getAddress())) {
                holder.mAddress.setText(R.string.address_not_defined);
            } else {
                holder.mAddress.setText(mZone.getAddress());
            }
            holder.mRadius.setText(holder.itemView.getContext().getString(R.string.geo_fence_radius_format, mZone.getRadius()));
            // The counter is hidden explicitly, so a recycled holder does not keep a previous
            // zone's number.
            if (mNewEventsCount > 0) {
                holder.mCounter.setCounter(mNewEventsCount);
            } else {
                holder.mCounter.hide();
            }
        }

        @Override
        public boolean isSameItem(ListItem<ViewHolder> other) {
            // The cast holds because mItems holds only ZoneListItems.
            return mZone.getZoneId().equals(((ZoneListItem) other).mZone.getZoneId());
        }

        @Override
        public boolean isSameContent(ListItem<ViewHolder> other) {
            ZoneListItem item = (ZoneListItem) other;
            // The count is part of the content, so a new event rebinds the row even when the zone
            // itself is unchanged.
            return mZone.equals(item.mZone) && mNewEventsCount == item.mNewEventsCount;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.geo_fence_zone_list_item;
        }
    }
}
