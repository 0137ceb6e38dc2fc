package com.miribex.control.kidgy.parent.ui.sensors.locations;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.common.util.OtherUtils;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.AccountRequest;
import com.miribex.control.kidgy.parent.api.request.LocationsRequest;
import com.miribex.control.kidgy.parent.model.Location;
import com.miribex.control.kidgy.parent.model.UnviewedCount;
import com.miribex.control.kidgy.parent.model.dao.LocationDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.sensors.BaseDoubleSideRefreshSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;
import com.miribex.control.kidgy.parent.ui.sensors.locations.adapters.LocationsTimelineAdapter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Action;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Timeline page. It pulls locations from the API in both directions, merges them into the local
 * database, and broadcasts ACTION_LOCATIONS_CHANGED so that both pages reload.
 */
public class LocationsTimelineFragment extends BaseDoubleSideRefreshSensorInfoFragment {

    @Inject
    Analytics mAnalytics;
    @Inject
    ParentApiService mApi;
    @Inject
    LocationDao mDao;
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;
    @UiThread
    @Inject
    Scheduler mUiScheduler;
    @DbThread
    @Inject
    Scheduler mDbScheduler;
    @Inject
    UnviewedCountDao mUnviewedCountDao;

    private LocationsTimelineAdapter mAdapter;

    public static LocationsTimelineFragment create(String accountRef) {
        Bundle args = new Bundle();
        // The key must match the one the base class reads through getAccountRef.
        args.putString("account_ref", accountRef);

        LocationsTimelineFragment fragment = new LocationsTimelineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the adapter is built and before any method that uses the
        // injected fields.
        KidgyApp.getParentComponent().inject(this);
        mAdapter = new LocationsTimelineAdapter(getAccountRef());
        // This assumes the host activity is a SensorInfoActivity. Any other host throws
        // ClassCastException.
        mAdapter.setListener(location -> ((SensorInfoActivity)getActivity()).openAtop(LocationInfoMapFragment.Companion.create(location.getId())));
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void setupRecycler(RecyclerView recycler) {
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
    }

    @Override
    public void onEmptyStateChanged(boolean empty) {
        super.onEmptyStateChanged(empty);
        if (!empty) {
            mAnalytics.logEvent("location_shown_success");
        }
        LocationsSensorInfoFragment parent = getParent();
        if (parent != null) {
            // The map tab is enabled only while there are locations, so the map page never opens
            // empty.
            parent.setMapTabEnabled(!empty);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.refresh();
    }

    @Override
    protected void refresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case TOP:
                loadNewLocations();
                break;
            case BOTTOM:
                loadOlderLocations();
                break;
        }
    }

    @Override
    protected void checkContent() {
        if (isLocationsLoaded()) {
            Logger.LOCATIONS.d("No need to load locations");
            notifyViewed();
        } else {
            loadNewLocations();
        }
    }

    @Override
    protected List<String> getBroadcastActionsToListen() {
        List<String> actions = super.getBroadcastActionsToListen();
        actions.add(LocationsSensorInfoFragment.ACTION_LOCATIONS_CHANGED);
        return actions;
    }

    /**
     * The fragment listens to its own broadcast, so the list refreshes after both newer and older
     * loads.
     */
    @Override
    protected void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        switch (intent.getAction()) {
            case LocationsSensorInfoFragment.ACTION_LOCATIONS_CHANGED:
                mAdapter.refresh();
                break;
        }
    }

    /**
     * If nothing is stored yet, this fetches the whole day of the newest server location.
     * Otherwise it fetches everything after the newest stored location up to the end of today.
     */
    private void loadNewLocations() {
        Logger.LOCATIONS.d("Load new locations");
        String accountRef = getAccountRef();
        Location lastLocation = mDao.getLatestLocation(accountRef);
        Logger.LOCATIONS.d("Latest DB location = " + lastLocation);

        long timeToDefault = DateUtils.getDayEndTimestamp(System.currentTimeMillis());
        Single<List<Location>> single;
        if (lastLocation != null) {
            // Adding 1 excludes the stored newest location, so it is not fetched again.
            long timeFrom = lastLocation.getTimestamp() + 1;
            single = mApi.getLocations(new LocationsRequest(accountRef, timeFrom, timeToDefault, null));
        } else {
            single = getLocationsForDayRequest(accountRef, timeToDefault);
        }

        handleLocationsRequest(single, this::onNewLocationsLoaded, accountRef);
    }

    /**
     * This pages backwards by one calendar day at a time, starting strictly before the oldest
     * stored location. Empty history yields an empty list.
     */
    private void loadOlderLocations() {
        Logger.LOCATIONS.d("Load older locations");

        String accountRef = getAccountRef();
        Location oldestLocation = mDao.getOldestLocation(accountRef);

        long timeTo;
        if (oldestLocation != null) {
            // End timestamp equal to oldest location - 1
            timeTo = oldestLocation.getTimestamp() - 1;
        } else {
            // Start timestamp of the current day
            timeTo = DateUtils.getDayStartTimestamp(System.currentTimeMillis());
        }

        handleLocationsRequest(getLocationsForDayRequest(accountRef, timeTo), this::notifyLocationsChanged, accountRef);
    }

    /**
     * Two calls. The first asks for at most one location at or before timeTo, which gives the
     * newest earlier point. The second fetches from the start of that point's day up to timeTo.
     */
    private Single<List<Location>> getLocationsForDayRequest(String accountRef, long timeTo) {
        return mApi
                .getLocations(new LocationsRequest(accountRef, null, timeTo, 1))
                .flatMap(locations -> {
                    if (locations == null || locations.isEmpty()) {
                        // Empty locations for all time
                        return Single.just(Collections.emptyList());
                    } else {
                        // Return all locations for the day of the latest location before timeTo
                        Location olderLocation = locations.get(0);
                        long dayStart = DateUtils.getDayStartTimestamp(TimeUnit.SECONDS.toMillis(olderLocation.getTimestamp()));
                        return mApi.getLocations(new LocationsRequest(accountRef, dayStart, timeTo, null));
                    }
                });
    }

    /**
     * For each location, this keeps the existing row id and address. It geocodes only when no
     * address is known, then inserts the batch in one call. Mapping runs on the DB scheduler
     * because it makes blocking DAO and geocoder calls.
     */
    private void handleLocationsRequest(Single<List<Location>> apiRequest, Action onComplete, String accountRef) {
        apiRequest
            .subscribeOn(mNetworkScheduler)
            .observeOn(mDbScheduler)
            .flatMapObservable(Observable::fromIterable)
            .map(location -> {
                location.setAccountRef(accountRef);
                Location dbLocation = mDao.getLocation(accountRef, location.getLocationId());
                if (dbLocation != null) {
                    // Reusing the stored id makes the insert replace the existing row instead of
                    // adding a duplicate.
                    location.setId(dbLocation.getId()); // Use existing id
                    location.setAddress(dbLocation.getAddress());
                }
                if (TextUtils.isEmpty(location.getAddress())) {
                    location.setAddress(OtherUtils.getAddress(location.getLatitude(), location.getLongitude()));
                }
                return location;
            })
            .toList()
            .doOnSuccess(list -> mDao.insert(list))
            .observeOn(mUiScheduler)
            .toCompletable()
            .doOnSubscribe(disposable -> setRefreshing(true))
            .doOnTerminate(() -> setRefreshing(false))
            .subscribe(onComplete, new ParentDefaultApiExceptionsHandler(true) {
                @Override
                protected boolean onError(ApiError error) {
                    // Errors the base handler does not consume fall through to
                    // onFailLoadLocations. Returning true marks every error as handled.
                    if (!super.onError(error)) {
                        onFailLoadLocations(error);
                    }
                    return true;
                }
            });
    }

    void notifyLocationsChanged() {
        LocalBroadcastManager broadcastManager = getBroadcastManager();
        if (broadcastManager != null) {
            broadcastManager.sendBroadcast(new Intent(LocationsSensorInfoFragment.ACTION_LOCATIONS_CHANGED));
        }
    }

    /**
     * Marks the account as loaded so checkContent skips the fetch next time. If no counter row
     * exists, a new one is created with count 0.
     */
    void onNewLocationsLoaded() {
        Logger.LOCATIONS.d("Locations successfully loaded");
        UnviewedCount unviewedCount = getUnviewedLocationsCount();
        if (unviewedCount == null) {
            unviewedCount = new UnviewedCount(null, getAccountRef(), SensorType.LOCATIONS, 0, true, null);
        } else {
            unviewedCount.setLoaded(true);
        }
        mUnviewedCountDao.insert(unviewedCount);

        // notifyViewed runs after the insert, so it reads the saved row.
        notifyViewed();
        notifyLocationsChanged();
    }

    private void notifyViewed() {
        UnviewedCount unviewedCount = getUnviewedLocationsCount();
        // A count of 0 means nothing is unviewed, so the server call is skipped. A missing row
        // still triggers the call.
        if (unviewedCount != null && unviewedCount.getCount() == 0) {
            Logger.LOCATIONS.d("Server already notified");
        } else {
            Logger.LOCATIONS.d("Notify server locations viewed");
            mApi
                .setLocationsViewed(new AccountRequest(getAccountRef()))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .subscribe(
                    () -> {},
                    new ParentDefaultApiExceptionsHandler(true, Logger.LOCATIONS)
                );
        }
    }

    void onFailLoadLocations(ApiError error) {
        Logger.LOCATIONS.d("Fail load locations: " + error);
        switch (error) {
            case NO_INTERNET:
            case NETWORK_ERROR:
                // Guarded because the error can arrive after the fragment has been detached, when
                // getContext would be null.
                if (isAdded()) {
                    Toast.makeText(getContext(), R.string.no_internet_message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private boolean isLocationsLoaded() {
        UnviewedCount unviewedCount = getUnviewedLocationsCount();
        return unviewedCount != null && unviewedCount.getLoaded();
    }

    private UnviewedCount getUnviewedLocationsCount() {
        return mUnviewedCountDao.getUnviewedCount(getAccountRef(), SensorType.LOCATIONS);
    }

    private LocationsSensorInfoFragment getParent() {
        return (LocationsSensorInfoFragment) getParentFragment();
    }
}
