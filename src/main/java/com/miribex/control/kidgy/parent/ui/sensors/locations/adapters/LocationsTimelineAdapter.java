/*
 * Loads every stored location of one account and shows them as rows under day headers, passing a
 * tapped location to an optional listener. refresh reads the locations and builds the rows with
 * toListItems on the DB scheduler, then swaps mItems and redraws the whole list on the UI
 * scheduler. Both row kinds share one ViewHolder. The view type is the row's layout id, so
 * onCreateViewHolder inflates that id directly and only the views present in that layout get
 * bound.
 */
package com.miribex.control.kidgy.parent.ui.sensors.locations.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.model.Location;
import com.miribex.control.kidgy.parent.model.dao.LocationDao;
import com.miribex.control.kidgy.parent.ui.adapters.BaseEmptyStateObservableRecyclerAdapter;
import com.miribex.control.kidgy.parent.ui.adapters.ListItem;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Every stored location of one account, newest first, under a header for each day.
 */
public class LocationsTimelineAdapter extends BaseEmptyStateObservableRecyclerAdapter<LocationsTimelineAdapter.ViewHolder> {

    public interface OnLocationSelectedListener {
        void onLocationSelected(Location location);
    }

    @Inject
    @DbThread
    Scheduler mDbThread;
    @Inject
    @UiThread
    Scheduler mUiThread;
    @Inject
    LocationDao mDao;

    final List<ListItem<ViewHolder>> mItems = new ArrayList<>();
    private final String mAccountRef;
    /**
     * May be null. It is read at tap time, so it can be set after the rows are bound.
     */
    OnLocationSelectedListener mListener;

    /**
     * Nothing is loaded until refresh is called.
     */
    public LocationsTimelineAdapter(String accountRef) {
        KidgyApp.getParentComponent().inject(this);
        mAccountRef = accountRef;
    }

    public void setListener(OnLocationSelectedListener listener) {
        mListener = listener;
    }

    public void refresh() {
        mDao.getAllLocationsAsync(mAccountRef)
                .map(this::toListItems)
                .subscribeOn(mDbThread)
                .observeOn(mUiThread)
                .subscribe(items -> {
                    mItems.clear();
                    mItems.addAll(items);
                    // No diff is made here; every refresh redraws all rows.
                    notifyDataSetChanged();
                }, throwable -> Logger.LOCATIONS.e("Can't load locations", throwable));
    }

    /**
     * A header is added whenever the day label differs from the previous row's label. For example,
     * labels Today, Today, Yesterday give Header, row, row, Header, row. Locations of one day must
     * arrive next to each other, or that day gets a second header. An empty list gives no rows.
     */
    List<ListItem<ViewHolder>> toListItems(List<Location> locations) {
        List<ListItem<ViewHolder>> items = new ArrayList<>();
        // Starting from null means the first location always gets a header, because equals(null)
        // is false.
        String day = null;
        for (Location location : locations) {
            // Timestamps are in seconds and are converted to milliseconds for DateUtils.
            String locationDay = DateUtils.getRelativeDate(TimeUnit.SECONDS.toMillis(location.getTimestamp()));
            if (!locationDay.equals(day)) {
                items.add(new Header(locationDay));
                day = locationDay;
            }
            items.add(new LocationItem(location));
        }
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id lets onCreateViewHolder inflate it without a lookup table.
        return mItems.get(position).getItemLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mItems.get(position).bind(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_text)
        @Nullable
        TextView mHeader;
        @BindView(R.id.location_address)
        @Nullable
        TextView mAddress;
        @BindView(R.id.location_time)
        @Nullable
        TextView mTime;
        @BindView(R.id.location_accuracy)
        @Nullable
        TextView mAccuracy;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class Header extends ListItem<ViewHolder> {
        private final String mDay;

        Header(String day) {
            mDay = day;
        }

        @Override
        public void bind(ViewHolder holder) {
            // Only holders inflated from the header layout reach this method, so mHeader is set.
            holder.mHeader.setText(mDay);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.sensor_list_header_item;
        }
    }

    /**
     * This class is not static so the click handler can read the adapter's current mListener.
     */
    class LocationItem extends ListItem<ViewHolder> {
        private final Location mLocation;

        LocationItem(Location location) {
            mLocation = location;
        }

        @Override
        public void bind(ViewHolder holder) {
            if (!TextUtils.isEmpty(mLocation.getAddress())) {
                holder.mAddress.setText(mLocation.getAddress());
            } else {
                // Without an address the row shows coordinates to five decimals, such as
                // "12.34567, -8.90000". Locale.US keeps the decimal point a dot.
                holder.mAddress.setText(String.format(Locale.US, "%.5f, %.5f",
                        mLocation.getLatitude(), mLocation.getLongitude()));
            }
            holder.mTime.setText(DateUtils.getTime(TimeUnit.SECONDS.toMillis(mLocation.getTimestamp())));
            // The accuracy value picks a bucket that supplies both the caption and the color.
            LocationAccuracyType accuracy = LocationAccuracyType.Companion.getAccuracyType(mLocation.getAccuracy());
            holder.mAccuracy.setText(accuracy.getCaptionId());
            holder.mAccuracy.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), accuracy.getColorId()));
            // The listener is set again on every bind, so a recycled row reports its current
            // location.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) mListener.onLocationSelected(mLocation);
            });
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.location_timeline_list_item;
        }
    }
}
