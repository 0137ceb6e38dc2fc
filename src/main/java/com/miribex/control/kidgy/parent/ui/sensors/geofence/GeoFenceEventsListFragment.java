/*
 * Shows the event history of one geofence zone for an account, using the local DAO as the source
 * of truth and the server as the feed. A pull from the top runs checkContent: it refreshes the
 * zone header and fetches events newer than the newest stored one, or the latest page if none are
 * stored. A pull from the bottom runs loadOlderEvents, which pages back from the oldest stored
 * event. Fetched events are tagged with account and zone, inserted on the DB scheduler, and then
 * picked up by an adapter refresh on the UI scheduler. Once the stored events are current, the
 * server is told the zone was viewed if the zone is still marked unviewed.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.GeoFenceEventsRequest;
import com.miribex.control.kidgy.parent.api.request.SetGeoFenceZoneViewedRequest;
import com.miribex.control.kidgy.parent.model.GeoFenceEvent;
import com.miribex.control.kidgy.parent.model.GeoFenceZone;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.sensors.BaseDoubleSideRefreshSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;
import com.miribex.control.kidgy.parent.ui.sensors.geofence.adapters.GeoFenceEventsRecyclerAdapter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;

public class GeoFenceEventsListFragment extends BaseDoubleSideRefreshSensorInfoFragment {

    private static final String GEO_FENCE_ZONE_ID_KEY = "geo_fence_zone_id";
    /**
     * Page size for requests bounded by an older timestamp; the request for newer events sets no
     * limit.
     */
    private static final int EVENTS_QUERY_LIMIT = 20;

    GeoFenceEventsRecyclerAdapter mAdapter;
    @Inject
    ParentApiService mApi;
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;
    @DbThread
    @Inject
    Scheduler mDbScheduler;
    @UiThread
    @Inject
    Scheduler mUiScheduler;
    @Inject
    GeoFenceDao mGeoFenceDao;
    @BindView(R.id.name)
    TextView mZoneName;
    @BindView(R.id.address)
    TextView mZoneAddress;

    /**
     * Set once in onCreate from the arguments; every DAO and API call uses it to scope work to
     * this zone.
     */
    String mZoneId;

    /**
     * Only this factory sets the zone id argument that onCreate reads.
     */
    static GeoFenceEventsListFragment create(String accountRef, String zoneId) {
        Bundle args = new Bundle();
        args.putString("account_ref", accountRef);
        args.putString(GEO_FENCE_ZONE_ID_KEY, zoneId);

        GeoFenceEventsListFragment fragment = new GeoFenceEventsListFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run before checkContent or loadOlderEvents touch the API, DAO or
        // schedulers.
        KidgyApp.getParentComponent().inject(this);

        mZoneId = getArguments().getString(GEO_FENCE_ZONE_ID_KEY);

        // The adapter needs the zone id, which is why the id is read on the line above first.
        mAdapter = new GeoFenceEventsRecyclerAdapter(getAccountRef(), mZoneId);

        // Without this, onCreateOptionsMenu would not be called and the zone settings item would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.geo_fence_events_info_list_layout, container, false);
    }

    @Override
    protected void setupRecycler(RecyclerView recycler) {
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.geo_fence_zone_options_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.zone_settings) {
            // The cast assumes the host activity is a SensorInfoActivity.
            SensorInfoActivity activity = (SensorInfoActivity) getActivity();
            activity.openAtop(GeoFenceZoneSettingsFragment.create(getAccountRef(), mZoneId));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void refresh(SwipyRefreshLayoutDirection direction) {
        // Only TOP and BOTTOM are handled; any other direction does nothing.
        switch (direction) {
            case TOP:
                checkContent();
                break;
            case BOTTOM:
                loadOlderEvents();
                break;
        }
    }

    @Override
    protected void checkContent() {
        GeoFenceZone zone = getZone();

        // A zone deleted while this screen is open ends here: the error is logged and the screen
        // is backed out of.
        if (zone == null) {
            Logger.GEO_FENCING.e("Can't find specified zone! Zone id = " + mZoneId);
            getActivity().onBackPressed();
            return;
        }

        // Header views are updated only while visible; the event sync below runs either way.
        if (isVisible()) {
            mZoneName.setText(zone.getName());
            // A null or empty address shows the placeholder text.
            if(TextUtils.isEmpty(zone.getAddress())){
                mZoneAddress.setText(R.string.address_not_defined);
            }else {
                mZoneAddress.setText(zone.getAddress());
            }
            setTitle(zone.getName());
        }

        GeoFenceEvent newestEvent = mGeoFenceDao.getLatestEvent(getAccountRef(), mZoneId);

        // Target to query to equal newest saved time. So if it is not latest one we will fetch it too
        if (newestEvent == null || newestEvent.getTimestamp() != zone.getLastEventTime()) {
            GeoFenceEventsRequest request;
            // With events stored, the newest stored timestamp goes in the first time slot, with no
            // second slot and no limit. With none stored, the zone's last event time goes in the
            // second slot with a limit of 20, the same shape loadOlderEvents uses with the oldest
            // timestamp.
            if (newestEvent != null) {
                request = new GeoFenceEventsRequest(
                        getAccountRef(), mZoneId,
                        newestEvent.getTimestamp(), null,
                        null
                );
            } else {
                request = new GeoFenceEventsRequest(
                        getAccountRef(), mZoneId,
                        null, zone.getLastEventTime(),
                        EVENTS_QUERY_LIMIT
                );
            }

            // The request subscribes on the network scheduler and switches to the DB scheduler
            // before tagging and inserting. It then switches to the UI scheduler for
            // onEventsLoaded. An empty response still completes, so onEventsLoaded runs, and the
            // spinner is cleared on success or error.
            mApi.getGeoFenceEvents(request)
                    .subscribeOn(mNetworkScheduler)
                    .observeOn(mDbScheduler)
                    .flatMapObservable(Observable::fromIterable)
                    .doOnNext(geoFenceEvent -> {
                        // Each event is stamped with this fragment's account and zone so that DAO
                        // lookups by account and zone find it after insertion.
                        geoFenceEvent.setAccountRef(getAccountRef());
                        geoFenceEvent.setZoneId(mZoneId);
                    })
                    .toList()
                    .doOnSuccess(mGeoFenceDao::insertEvents)
                    .toCompletable()
                    .observeOn(mUiScheduler)
                    .doOnSubscribe(disposable -> setRefreshing(true))
                    .doOnTerminate(() -> setRefreshing(false))
                    .subscribe(this::onEventsLoaded, mExceptionsHandler);
        } else {
            // The timestamps are equal, so nothing is fetched, but the viewed notice is still sent
            // if the zone is unviewed.
            Logger.GEO_FENCING.d("New events already loaded");
            setRefreshing(false);

            if (!zone.getViewed()) {
                notifyServerViewed();
            }
        }
    }

    private GeoFenceZone getZone() {
        return mGeoFenceDao.getZone(getAccountRef(), mZoneId);
    }

    /**
     * Re-reads the zone from the DAO after the list refresh, then reports viewed if it is still
     * there and unviewed.
     */
    void onEventsLoaded() {
        // The zone is read again after the refresh because it may have been removed or marked
        // viewed while the request was running.
        mAdapter.refresh();

        final GeoFenceZone zone = getZone();
        if (zone != null && !zone.getViewed()) {
            notifyServerViewed();
        }
    }

    private void notifyServerViewed() {
        // This is a one-off call: its result is only logged, and failures go to the shared error
        // handler.
        mApi.setGeoFenceZoneViewed(new SetGeoFenceZoneViewedRequest(getAccountRef(), mZoneId))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .subscribe(
                        () -> Logger.GEO_FENCING.d("Server notified zones viewed"),
                        mExceptionsHandler
                );
    }

    private void loadOlderEvents() {
        GeoFenceEvent oldest = mGeoFenceDao.getOldestEvent(getAccountRef(), mZoneId);

        // With no stored events there is nothing to page back from, so this falls back to the
        // initial load in checkContent.
        if (oldest == null) {
            checkContent();
            return;
        }

        // For example, if the oldest stored event is at time 800, this asks for up to 20 events
        // bounded by 800 in the second slot.
        GeoFenceEventsRequest request = new GeoFenceEventsRequest(
                getAccountRef(), mZoneId, null,
                oldest.getTimestamp(),
                EVENTS_QUERY_LIMIT
        );

        mApi.getGeoFenceEvents(request)
                .subscribeOn(mNetworkScheduler)
                .observeOn(mDbScheduler)
                .flatMapObservable(Observable::fromIterable)
                .doOnNext(geoFenceEvent -> {
                    geoFenceEvent.setAccountRef(getAccountRef());
                    geoFenceEvent.setZoneId(mZoneId);
                })
                .toList()
                .doOnSuccess(mGeoFenceDao::insertEvents)
                .toCompletable()
                .observeOn(mUiScheduler)
                .doOnTerminate(() -> setRefreshing(false))
                .subscribe(mAdapter::refresh, mExceptionsHandler);
    }

    /**
     * One handler instance per fragment, shared by all requests here.
     */
    private ParentDefaultApiExceptionsHandler mExceptionsHandler = new ParentDefaultApiExceptionsHandler(
            true,
            Logger.GEO_FENCING
    ) {
        @Override
        protected boolean onError(ApiError error) {
            // The base handling runs first; the no-internet view is shown only for NO_INTERNET
            // errors the base did not handle.
            if (!super.onError(error)) {
                if (error == ApiError.NO_INTERNET) {
                    showNoInternet();
                }
            }

            // Returning true marks every error as handled.
            return true;
        }
    };

    @Override
    protected List<String> getBroadcastActionsToListen() {
        // The zone-change action is added to the base list so that onActionReceived below receives
        // it.
        List<String> actions = super.getBroadcastActionsToListen();

        actions.add(GeoFenceZonesListFragment.ACTION_GEO_FENCE_ZONES_CHANGED);

        return actions;
    }

    @Override
    protected void onActionReceived(Intent intent) {
        switch (intent.getAction()) {
            case GeoFenceZonesListFragment.ACTION_GEO_FENCE_ZONES_CHANGED:
                // Rerunning checkContent picks up renamed or changed zones and backs out if this
                // zone was deleted.
                checkContent();
                break;
            default:
                super.onActionReceived(intent);
        }
    }
}
