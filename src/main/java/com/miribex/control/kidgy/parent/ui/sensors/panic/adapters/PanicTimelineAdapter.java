/*
 * Turns the stored locations of one panic into RecyclerView rows: a header, then one row per
 * location, each styled by its place in the sequence. refresh goes through a Refresher whose
 * callback is doRefresh. doRefresh queries PanicDao and computes a DiffUtil diff on the DB-thread
 * Handler. It then posts to the UI-thread Handler, which replaces mItems and dispatches the
 * changes. A single ViewHolder class serves both layouts. Each ListItem supplies its layout id as
 * the view type and binds only the fields that layout has.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic.adapters;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.model.Location;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;
import com.miribex.control.kidgy.parent.ui.adapters.BaseEmptyStateObservableRecyclerAdapter;
import com.miribex.control.kidgy.parent.ui.adapters.DiffCallback;
import com.miribex.control.kidgy.parent.ui.adapters.ListItem;
import com.miribex.control.kidgy.parent.ui.adapters.Refresher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

@SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
public class PanicTimelineAdapter extends BaseEmptyStateObservableRecyclerAdapter<PanicTimelineAdapter.ViewHolder> {

    @Inject
    @DbThread
    Handler mDbHandler;
    @Inject
    @UiThread
    Handler mUiHandler;
    @Inject
    PanicDao mDao;
    /**
     * Current rows. doRefresh replaces the contents only inside its UI-thread post, and the
     * adapter callbacks read them there too.
     */
    @NonNull
    final List<ListItem<ViewHolder>> mItems = new ArrayList<>();
    @NonNull
    final String mAccountRef;
    @NonNull
    private final String mPanicRef;
    /**
     * Wraps doRefresh. refreshFinished is called at the end of the UI-thread post, after the new
     * rows have been dispatched.
     */
    private final Refresher mRefresher;

    public PanicTimelineAdapter(String accountRef, String panicRef) {
        // Injection runs first, so the handlers and the DAO are set before any refresh can reach
        // doRefresh.
        KidgyApp.getParentComponent().inject(this);
        mAccountRef = accountRef;
        mPanicRef = panicRef;
        mRefresher = new Refresher(() -> {
            doRefresh();
            return Unit.INSTANCE;
        });
    }

    public void refresh() {
        mRefresher.requestRefresh();
    }

    void doRefresh() {
        mDbHandler.post( () -> {

            List<ListItem<ViewHolder>> list = new ArrayList<>();
            // The query runs on the DB-thread Handler, so the UI thread is not blocked by it.
            List<Location> locations = mDao.getLocations(mAccountRef, mPanicRef);
            // With no locations the new list is empty and has no header. The diff then removes
            // every existing row, and the base class can report the empty state.
            if (!locations.isEmpty()) {
                list.add(new Header(R.string.locations_timeline));
                // Type by index. With 3 locations this gives NEWEST, NORMAL, OLDEST. With 2 it
                // gives NEWEST, OLDEST. With 1 it gives SINGLE.
                for (int i = 0; i < locations.size(); i++) {
                    // first entry is the newest, last one the oldest
                    LocationListItem.LocationType type = locations.size() == 1
                            ? LocationListItem.LocationType.SINGLE
                            : (i == 0 ? LocationListItem.LocationType.NEWEST
                            : (i == locations.size() - 1 ? LocationListItem.LocationType.OLDEST
                            : LocationListItem.LocationType.NORMAL));
                    list.add(new LocationListItem(locations.get(i), type));
                }
            }

            // Computed off the UI thread with move detection turned off. Item identity and content
            // come from DiffCallback over ListItem.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(mItems, list), false);
            mUiHandler.post( () -> {
                // The list is swapped right before dispatchUpdatesTo, so item counts match the
                // diff at the moment the change notifications fire.
                mItems.clear();
                mItems.addAll(list);
                result.dispatchUpdatesTo(this);
                mRefresher.refreshFinished();
            });
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, which lets onCreateViewHolder inflate viewType
        // directly.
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

    /**
     * One holder for both layouts. Fields whose ids are absent from the inflated layout stay null,
     * which is why they are marked Nullable.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_text)
        @Nullable
        public TextView mHeader;
        @BindView(R.id.location_address)
        @Nullable
        public TextView mLocationAddress;
        @BindView(R.id.location_time)
        @Nullable
        public TextView mLocationTime;
        @BindView(R.id.location_path)
        @Nullable
        public ImageView mLocationPath;
        @BindView(R.id.location_icon)
        @Nullable
        public ImageView mLocationIcon;
        @BindView(R.id.divider)
        public View mDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class Header extends ListItem<ViewHolder> {
        private final int mHeaderResourceId;

        public Header(int headerTextResource) {
            mHeaderResourceId = headerTextResource;
        }

        @Override
        public void bind(ViewHolder holder) {
            // Fails fast if a header is bound to a holder that was inflated from a layout without
            // header_text.
            if (holder.mHeader == null) {
                throw new IllegalStateException("Invalid holder for header item!");
            }
            holder.mHeader.setText(mHeaderResourceId);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.list_header_item;
        }

        /**
         * Equality adds the text resource id on top of ListItem's own equality. hashCode mixes in
         * the same id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Header header = (Header) o;

            return mHeaderResourceId == header.mHeaderResourceId;

        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + mHeaderResourceId;
            return result;
        }
    }

    static class LocationListItem extends ListItem<ViewHolder> {
        private Location mLocation;
        private LocationType mType;

        public LocationListItem(Location location, LocationType type) {
            mLocation = location;
            mType = type;
        }

        public LocationType getType() {
            return mType;
        }

        /**
         * Assumes a holder inflated from location_list_item. These fields are used without null
         * checks.
         */
        @Override
        public void bind(ViewHolder viewHolder) {
            if (!TextUtils.isEmpty(mLocation.getAddress())) {
                viewHolder.mLocationAddress.setText(mLocation.getAddress());
            } else {
                viewHolder.mLocationAddress.setText(R.string.address_not_defined);
            }
            // Timestamps are stored in seconds and converted to milliseconds for formatting. For
            // example, 1000 becomes 1000000.
            viewHolder.mLocationTime.setText(DateUtils.getDateTime(TimeUnit.SECONDS.toMillis(mLocation.getTimestamp())));
            // NEWEST gets the green icon and the path end. NORMAL gets the red icon and the full
            // path. OLDEST gets the violet icon and the path start. SINGLE gets the violet icon
            // and no path image.
            switch (mType) {
                case NEWEST:
                    viewHolder.mLocationIcon.setImageResource(R.drawable.location_icon_green);
                    viewHolder.mLocationPath.setImageResource(R.drawable.location_path_end_red);
                    break;
                case NORMAL:
                    viewHolder.mLocationIcon.setImageResource(R.drawable.location_icon_red);
                    viewHolder.mLocationPath.setImageResource(R.drawable.location_path_full_red);
                    break;
                case OLDEST:
                    viewHolder.mLocationIcon.setImageResource(R.drawable.location_icon_violet);
                    viewHolder.mLocationPath.setImageResource(R.drawable.location_path_start_red);
                    break;
                case SINGLE:
                    viewHolder.mLocationIcon.setImageResource(R.drawable.location_icon_violet);
                    viewHolder.mLocationPath.setImageDrawable(null);
                    break;
            }
            // The divider shows under NEWEST and NORMAL rows and is hidden for OLDEST and SINGLE,
            // so the last row never has one.
            viewHolder.mDivider.setVisibility(mType.equals(LocationType.NEWEST) || mType.equals(LocationType.NORMAL)
                    ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.location_list_item;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            LocationListItem that = (LocationListItem) o;

            // The type is part of equality. When a newer location arrives, the row that was NEWEST
            // becomes NORMAL and no longer equals its old item.
            if (!mLocation.equals(that.mLocation)) return false;
            return mType == that.mType;

        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + mLocation.hashCode();
            result = 31 * result + mType.hashCode();
            return result;
        }

        enum LocationType {
            NEWEST, OLDEST, NORMAL, SINGLE
        }
    }
}
