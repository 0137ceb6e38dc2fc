/*
 * Shows one row per sensor of a single account, each with its count of unviewed events, its
 * support state and a panic animation. refresh reads the account, the counts and the unsupported
 * features on the database handler's thread. It builds fresh rows from a fixed template list,
 * diffs them against a copy of the rows shown when it was called, and posts the swap to the UI
 * handler. Binding and clicks read mData and mAccount, so rows appear only after a refresh has
 * published them. Clicks pass the sensor, the account and the unsupported reason to the listener
 * given at construction.
 */
package com.miribex.control.kidgy.parent.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.enums.Mode;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.enums.Feature;
import com.miribex.control.kidgy.parent.enums.UnsupportedReason;
import com.miribex.control.kidgy.parent.model.Account;
import com.miribex.control.kidgy.parent.model.UnsupportedFeature;
import com.miribex.control.kidgy.parent.model.UnviewedCount;
import com.miribex.control.kidgy.parent.model.dao.AccountDao;
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;
import com.miribex.control.kidgy.parent.ui.custom.CounterView;
import com.skyfishjy.library.RippleBackground;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class SensorsListAdapter extends RecyclerView.Adapter<SensorsListAdapter.ViewHolder> {

    /**
     * Initial capacity of the row lists; the template list below holds six sensors.
     */
    private final static int SENSORS_CAPACITY = 7;
    final List<SensorItem> mData = new ArrayList<>(SENSORS_CAPACITY);
    final OnItemClickListener mListener;

    final String mAccountRef;
    /**
     * Written by refresh on the database thread and read by binding, clicks and isFreemium; it is
     * null until a refresh finds the account.
     */
    Account mAccount;

    /**
     * Fixed row order. refresh copies each template, so no two refreshes share item objects; the
     * identity check in refresh relies on this.
     */
    private final static List<SensorItem> DISPLAYABLE_SENSORS;

    @DbThread
    @Inject Handler mDbHandler;
    @UiThread
    @Inject Handler mUiHandler;
    @Inject Lazy<AccountDao> mDao;
    @Inject Lazy<UnviewedCountDao> mUnviewedCountDao;
    @Inject Lazy<UnsupportedFeatureDao> mUnsupportedFeatureDao;

    static {
        List<SensorItem> sensors = new ArrayList<>(SENSORS_CAPACITY);
        sensors.add(new SensorItem(SensorType.PANIC, Feature.PANIC));
        sensors.add(new SensorItem(SensorType.SCHEDULE, Feature.SCHEDULE));
        sensors.add(new SensorItem(SensorType.LOCATIONS, Feature.LOCATIONS));
        sensors.add(new SensorItem(SensorType.GEO_FENCING, Feature.GEO_FENCE));
        sensors.add(new SensorItem(SensorType.CONTACTS, Feature.CONTACTS));
        sensors.add(new SensorItem(SensorType.APPS, Feature.APPS));
        DISPLAYABLE_SENSORS = Collections.unmodifiableList(sensors);
    }

    public SensorsListAdapter(
            OnItemClickListener listener,
            String accountRef
    ) {
        mListener = listener;
        mAccountRef = accountRef;

        // Fills the handler and DAO fields, which refresh needs before it can post to mDbHandler.
        KidgyApp.getParentComponent().inject(this);
    }

    public void refresh() {
        // Copy taken on the calling thread. It is the list the diff starts from and the list the
        // UI step compares mData against.
        final List<SensorItem> oldData = new ArrayList<>(mData);
        mDbHandler.post(() -> {
            final Account account = mDao.get().getAccountByRef(mAccountRef);
            if (account == null) {
                // The account was deleted: no rows are published, and the shown rows keep their
                // account.
                Logger.ACCOUNTS.e("No such account " + mAccountRef);
                return;
            }
            mAccount = account;
            final List<SensorItem> newData = new ArrayList<>(SENSORS_CAPACITY);
            for (SensorItem template : DISPLAYABLE_SENSORS) {
                // A fresh copy starts with count zero, no reason and not in panic; the steps below
                // fill it in.
                final SensorItem item = new SensorItem(template);
                item.setCount(getNewCount(item.getSensor()));

                final UnsupportedFeature feature = mUnsupportedFeatureDao.get().getFeature(mAccountRef, item.getFeature());
                if (feature != null) {
                    // Skip silently on unsupported platform
                    if (feature.getReason() == UnsupportedReason.PLATFORM) continue;

                    // Other reasons keep the row, but bindItem changes its icon background,
                    // subtitle or status icon.
                    item.setUnsupportedReason(feature.getReason());
                }

                if (item.getSensor().equals(SensorType.PANIC)) {
                    // Only the panic row carries the account's mode; the other rows keep inPanic
                    // false.
                    item.setInPanic(Mode.PANIC.equals(mAccount.getMode()));
                }

                newData.add(item);
            }

            // The diff runs off the UI thread with move detection off. Rows match by sensor type,
            // so a row dropped for a PLATFORM reason shows as a single removal.
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldData, newData), false);
            mUiHandler.post(() -> {
                // The list swap and the diff dispatch must run together in one UI message. If the
                // adapter reports a size that differs from what the diff expects, RecyclerView
                // throws. A refresh that was asked for before the last one was shown diffed from
                // an older list, so then all rows are redrawn instead.
                final boolean diffedFromShown = mData.equals(oldData);
                mData.clear();
                mData.addAll(newData);
                // Example: refreshes A and B are both called before A's rows are shown, so both
                // copy the same rows. A's swap puts in new objects, and SensorItem keeps identity
                // equality, so B's check fails and B redraws every row.
                if (diffedFromShown) result.dispatchUpdatesTo(this);
                else notifyDataSetChanged();
            });
        });
    }

    /**
     * Valid only after a refresh has loaded an account.
     */
    boolean isFreemium() {
        return mAccount.isFreemium();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.sensor_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The account name fills the BUILD_VERSION and PLATFORM subtitles.
        holder.bindItem(position, mAccount.getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Sums every unviewed count of the account whose sensor type matches. For example, entries
     * LOCATIONS 2, LOCATIONS 3 and APPS 1 give 5 for LOCATIONS and 0 for PANIC. It runs one DAO
     * query per sensor on the database thread.
     */
    private int getNewCount(SensorType sensorType) {
        int result = 0;
        for (UnviewedCount u : mUnviewedCountDao.get().getUnviewedCounts(mAccountRef)) {
            if (u.getSensorType() == sensorType) result += u.getCount();
        }
        return result;
    }

    /**
     * Holds one row's views. Each bind sets every view, because a recycled holder still shows the
     * previous row's state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sensor_icon) ImageView mIcon;
        @BindView(R.id.sensor_status_icon) ImageView mStatusIcon;
        @BindView(R.id.new_count) CounterView mNewCount;
        @BindView(R.id.sensor_name) TextView mSensorName;
        @BindView(R.id.sensor_subtitle) TextView mSensorSubtitle;
        @BindView(R.id.ripple_panic_background) RippleBackground mPanicAnimation;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindItem(int position, String accountName) {
            final SensorItem item = mData.get(position);
            final SensorType sensor = item.getSensor();
            final UnsupportedReason unsupportedReason = item.getUnsupportedReason();
            int count = item.getCount();

            final Context context = mIcon.getContext();

            // Panic state takes precedence over any unsupported reason for the icon background.
            // Every other row stops the ripple, which a recycled holder may still be running.
            if (sensor.equals(SensorType.PANIC) && item.isInPanic()) {
                mPanicAnimation.startRippleAnimation();
                mIcon.setBackgroundResource(R.drawable.panic_icon_bg);
            } else {
                mPanicAnimation.stopRippleAnimation();
                // UNKNOWN and a missing reason both get the normal background.
                if (unsupportedReason != null && unsupportedReason != UnsupportedReason.UNKNOWN) {
                    if (unsupportedReason == UnsupportedReason.SUBSCRIPTION)
                        mIcon.setBackgroundResource(R.drawable.sensor_icon_renew_bg);
                    else if (unsupportedReason == UnsupportedReason.BUILD_VERSION)
                        mIcon.setBackgroundResource(R.drawable.sensor_icon_update_bg);
                    else if (unsupportedReason == UnsupportedReason.PLATFORM)
                        mIcon.setBackgroundResource(R.drawable.sensor_icon_os_bg);
                } else {
                    mIcon.setBackgroundResource(R.drawable.sensor_icon_normal_bg);
                }
            }

            mIcon.setImageResource(sensor.getIcon());
            mSensorName.setText(sensor.getDisplayNameResId());
            if (count > 0) {
                mNewCount.setCounter(count);
            } else {
                // A zero count hides the badge rather than showing 0.
                mNewCount.hide();
            }

            // Default subtitle. The switch below replaces it for BUILD_VERSION and PLATFORM with
            // text naming the account.
            mSensorSubtitle.setText(sensor.getDescResId());

            if (unsupportedReason != null) {
                switch (unsupportedReason) {
                    case SUBSCRIPTION:
                        mStatusIcon.setImageResource(R.drawable.sensor_status_renew);
                        break;
                    case BUILD_VERSION:
                        mSensorSubtitle.setText(context.getString(R.string.sensor_subtitle_update, accountName));
                        mStatusIcon.setImageResource(R.drawable.sensor_status_update);
                        break;

                    case PLATFORM:
                        mSensorSubtitle.setText(context.getString(R.string.sensor_subtitle_os, accountName));
                        mStatusIcon.setImageResource(R.drawable.sensor_status_os);
                        break;

                    // UNKNOWN and any other unlisted reason show the same arrow as a supported
                    // sensor.
                    default:
                        mStatusIcon.setImageResource(R.drawable.sensor_right_arrow);
                }
            } else {
                mStatusIcon.setImageResource(R.drawable.sensor_right_arrow);
            }
        }

        @OnClick
        void onClick() {
            int pos = getAdapterPosition();
            // A row that is being removed or is not yet laid out reports NO_POSITION. The click is
            // then dropped instead of indexing mData.
            if (pos == RecyclerView.NO_POSITION) return;
            SensorItem item = mData.get(pos);
            // Rows with an unsupported reason still report clicks, along with that reason.
            mListener.onClick(item.getSensor(), mAccount, item.getUnsupportedReason());
        }
    }

    /**
     * One row's state. equals is not overridden, so two items are equal only when they are the
     * same object.
     */
    static class SensorItem {
        private final SensorType mSensor;
        private final Feature mFeature;
        private int mCount = 0;
        private UnsupportedReason mUnsupportedReason = null;
        private boolean mInPanic;

        public SensorItem(SensorType sensor, Feature feature) {
            mSensor = sensor;
            mFeature = feature;
        }

        public SensorItem(SensorItem other) {
            this(other.mSensor, other.mFeature);
        }

        public SensorType getSensor() {
            return mSensor;
        }

        public Feature getFeature() {
            return mFeature;
        }

        public int getCount() {
            return mCount;
        }

        public void setCount(int count) {
            mCount = count;
        }

        public UnsupportedReason getUnsupportedReason() {
            return mUnsupportedReason;
        }

        public void setUnsupportedReason(UnsupportedReason unsupportedReason) {
            mUnsupportedReason = unsupportedReason;
        }

        public boolean isInPanic() {
            return mInPanic;
        }

        public void setInPanic(boolean inPanic) {
            mInPanic = inPanic;
        }
    }

    class DiffCallback extends DiffUtil.Callback {
        private final List<SensorItem> mOldData;
        private final List<SensorItem> mNewData;

        DiffCallback(List<SensorItem> oldData, List<SensorItem> newData) {
            mOldData = oldData;
            mNewData = newData;
        }

        @Override
        public int getOldListSize() {
            return mOldData.size();
        }

        @Override
        public int getNewListSize() {
            return mNewData.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Row identity is the sensor type, since each type appears at most once per list.
            return mOldData.get(oldItemPosition).getSensor() == mNewData.get(newItemPosition).getSensor();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final SensorItem oldItem = mOldData.get(oldItemPosition);
            final SensorItem newItem = mNewData.get(newItemPosition);
            // These are the fields bindItem shows. A matched row in which any of them differs is
            // rebound in place rather than removed and inserted.
            return oldItem.getCount() == newItem.getCount() &&
                    oldItem.getUnsupportedReason() == newItem.getUnsupportedReason() &&
                    oldItem.isInPanic() == newItem.isInPanic();
        }
    }

    public interface OnItemClickListener {
        void onClick(SensorType sensorType, Account account, UnsupportedReason reason);
    }
}
