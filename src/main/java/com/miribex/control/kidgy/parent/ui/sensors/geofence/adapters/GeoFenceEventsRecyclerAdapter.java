/*
 * Lists the events of one geofence zone for one account in a RecyclerView. refresh asks the
 * Refresher, whose callback runs doRefresh. doRefresh loads events from the DAO on the database
 * scheduler and computes a DiffUtil diff against the current list there. Then, on the UI
 * scheduler, it swaps the list contents, dispatches the diff and reports the refresh finished.
 * ViewHolder fills one row from an event, and DiffCallback decides which old and new rows match.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.miribex.control.kidgy.common.model.ItemsWithDiff;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.model.GeoFenceEvent;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;
import com.miribex.control.kidgy.parent.ui.adapters.Refresher;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

public class GeoFenceEventsRecyclerAdapter extends RecyclerView.Adapter<GeoFenceEventsRecyclerAdapter.ViewHolder> {

    /**
     * One list that is changed in place, never replaced. Every adapter callback reads it, and
     * doRefresh passes it to DiffCallback as the old list.
     */
    final List<GeoFenceEvent> mEvents;

    final Refresher mRefresher;

    private final String mAccountRef;

    private final String mZoneId;

    @Inject
    GeoFenceDao mDao;

    @DbThread
    @Inject
    Scheduler mDbThread;

    @UiThread
    @Inject
    Scheduler mUiThread;

    public GeoFenceEventsRecyclerAdapter(String accountRef, String zoneId) {
        mAccountRef = accountRef;
        mZoneId = zoneId;

        // The lambda returns Unit.INSTANCE to match the Kotlin function type that Refresher is
        // built with.
        mRefresher = new Refresher(() -> {
            doRefresh();
            return Unit.INSTANCE;
        });

        mEvents = new ArrayList<>();

        // Injection fills mDao and both schedulers, which doRefresh reads, so it must come before
        // refresh. mEvents is created earlier because doRefresh diffs against it.
        KidgyApp.getParentComponent().inject(this);

        refresh();
    }

    public void refresh() {
        mRefresher.requestRefresh();
    }

    void doRefresh() {
        mDao
            .getEventsAsync(mAccountRef, mZoneId)
            .subscribeOn(mDbThread)
            .map(events -> new ItemsWithDiff<>(events, DiffUtil.calculateDiff(new DiffCallback(mEvents, events), false)))
            .observeOn(mUiThread)
            .subscribe(itemsWithDiff -> {
                // The list is replaced before the diff is dispatched. The notify calls that
                // dispatch triggers make RecyclerView read getItemCount and onBindViewHolder, and
                // those must see the new contents.
                mEvents.clear();
                mEvents.addAll(itemsWithDiff.getItems());

                itemsWithDiff.getDiff().dispatchUpdatesTo(this);

                // Reached only after the rows have been updated, so the Refresher hears the cycle
                // is over once the adapter already matches the new data.
                mRefresher.refreshFinished();
            });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new ViewHolder(inflater.inflate(R.layout.geo_fence_event_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mEvents.get(position));
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView mIcon;

        @BindView(R.id.name)
        TextView mEventType;

        @BindView(R.id.time)
        TextView mEventTime;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        void bind(GeoFenceEvent event) {
            // The direction supplies both the drawable id for the icon and the string resource id
            // for the label.
            mIcon.setImageResource(event.getDirection().getIconId());
            mEventType.setText(event.getDirection().getLabelId());

            // Event timestamps are in seconds and are converted to milliseconds before formatting;
            // for example, 1500 becomes 1,500,000.
            long timestamp = TimeUnit.SECONDS.toMillis(event.getTimestamp());
            mEventTime.setText(DateUtils.getDateTime(timestamp));
        }

    }

    static class DiffCallback extends DiffUtil.Callback {

        private final List<GeoFenceEvent> mOld;

        private final List<GeoFenceEvent> mNew;

        DiffCallback(List<GeoFenceEvent> old, List<GeoFenceEvent> newList) {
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
            GeoFenceEvent oldEvent = mOld.get(oldItemPosition);
            GeoFenceEvent newEvent = mNew.get(newItemPosition);

            // Two rows are the same item when their event ids are equal. The old event's id must
            // not be null, or equals throws.
            return oldEvent.getEventId().equals(newEvent.getEventId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            GeoFenceEvent oldEvent = mOld.get(oldItemPosition);
            GeoFenceEvent newEvent = mNew.get(newItemPosition);

            // Only the timestamp is compared, so a change in another field with the same timestamp
            // does not rebind the row.
            return oldEvent.getTimestamp() == newEvent.getTimestamp();
        }

    }

}
