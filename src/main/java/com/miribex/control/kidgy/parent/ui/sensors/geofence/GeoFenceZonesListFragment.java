/*
 * Shows the stored zones through the adapter, while refresh fetches the account's zones from the
 * server, merges them into the database and deletes the stored zones that the server omitted. A
 * successful refresh broadcasts the zones-changed action, which this fragment also listens for, so
 * its own adapter reads the database again through the same path as the other screens. New-data
 * broadcasts run both the database read and the server fetch. The adapter's click callback opens a
 * zone's events on top in the sensor activity.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.util.OtherUtils;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.request.GeoFenceZonesRequest;
import com.miribex.control.kidgy.parent.model.GeoFenceZone;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;
import com.miribex.control.kidgy.parent.network.newdata.NewDataProcessor;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.sensors.BaseRecyclerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;
import com.miribex.control.kidgy.parent.ui.sensors.geofence.adapters.GeoFenceZonesRecyclerAdapter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;

/**
 * Root of the geofencing sensor: the zones of one account. Zones are loaded from the server each
 * time the list shows, and the other geofence screens are told through GEO_FENCE_ZONES_CHANGED.
 * Tapping a zone opens its events; the FAB creates a zone.
 */
public class GeoFenceZonesListFragment extends BaseRecyclerSensorInfoFragment {

    /**
     * Package-private, so only code in the geofence package can use it.
     */
    static final String ACTION_GEO_FENCE_ZONES_CHANGED = "com.miribex.control.kidgy.parent.sensors.geofencing.GEO_FENCE_ZONES_CHANGED";

    @Inject
    ParentApiService mApi;
    @Inject
    GeoFenceDao mDao;
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;
    @DbThread
    @Inject
    Scheduler mDbScheduler;
    @UiThread
    @Inject
    Scheduler mUiScheduler;

    private GeoFenceZonesRecyclerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidgyApp.getParentComponent().inject(this);
        // The cast requires the host to be a SensorInfoActivity; the tapped zone's id selects
        // which events to open.
        mAdapter = new GeoFenceZonesRecyclerAdapter(getAccountRef(), zone -> ((SensorInfoActivity) getActivity())
                .openAtop(GeoFenceEventsListFragment.create(getAccountRef(), zone.getZoneId())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.addable_info_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.geo_fences_list);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void setupRecycler(RecyclerView recycler) {
        recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
    }

    @Override
    protected void checkContent() {
        // Shows the stored zones at once and then asks the server; the adapter reads again when
        // the refresh broadcasts.
        mAdapter.refresh();
        refresh();
    }

    /**
     * Stores the server's zones, keeping each stored zone's row id and address, and drops the
     * zones the server no longer has.
     */
    @Override
    protected void refresh() {
        final String accountRef = getAccountRef();
        mApi.getGeoFenceZones(new GeoFenceZonesRequest(accountRef, null))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mDbScheduler)
                .flatMapObservable(Observable::fromIterable)
                .map(zone -> {
                    zone.setAccountRef(accountRef);
                    // A synchronous DAO lookup for each zone on the database thread, so the stored
                    // zone's row id, not a new one, goes to insertZones.
                    GeoFenceZone saved = mDao.getZone(accountRef, zone.getZoneId());
                    if (saved != null) {
                        zone.setId(saved.getId());
                        zone.setAddress(saved.getAddress());
                    }
                    // Example: a zone already stored with an address keeps that address; a new
                    // zone, or a stored one with an empty address, gets an address from
                    // OtherUtils.getAddress for its coordinates.
                    if (TextUtils.isEmpty(zone.getAddress())) {
                        zone.setAddress(OtherUtils.getAddress(zone.getLatitude(), zone.getLongitude()));
                    }
                    return zone;
                })
                .toList()
                .doOnSuccess(mDao::insertZones)
                .flatMapObservable(Observable::fromIterable)
                .map(GeoFenceZone::getZoneId)
                .toList()
                .doOnSuccess(ids -> mDao.deleteOtherZones(accountRef, ids))
                .observeOn(mUiScheduler)
                .doOnSubscribe(disposable -> setRefreshing(true))
                .doAfterTerminate(() -> setRefreshing(false))
                .subscribe(ids -> notifyZonesChanged(), new ApiExceptionsHandler(Logger.GEO_FENCING));
    }

    private void notifyZonesChanged() {
        LocalBroadcastManager broadcastManager = getBroadcastManager();
        // When getBroadcastManager returns null, nothing is sent and the adapter does not read the
        // database again.
        if (broadcastManager != null)
            broadcastManager.sendBroadcast(new Intent(ACTION_GEO_FENCE_ZONES_CHANGED));
    }

    @Override
    protected List<String> getBroadcastActionsToListen() {
        List<String> actions = super.getBroadcastActionsToListen();
        actions.add(ACTION_GEO_FENCE_ZONES_CHANGED);
        actions.add(NewDataProcessor.ACTION_NEW_DATA_AVAILABLE);
        return actions;
    }

    @Override
    protected void onActionReceived(Intent intent) {
        if (TextUtils.isEmpty(intent.getAction())) return;
        switch (intent.getAction()) {
            case ACTION_GEO_FENCE_ZONES_CHANGED:
                // This only reads the database again; calling refresh here would send the same
                // broadcast again and loop.
                mAdapter.refresh();
                break;
            case NewDataProcessor.ACTION_NEW_DATA_AVAILABLE:
                // New events change the zone counters; a changed zone is loaded again.
                checkContent();
                break;
            default:
                super.onActionReceived(intent);
        }
    }

    @OnClick(R.id.fab)
    void addZone() {
        // Zones are created in their own activity for this account.
        NewGeoFenceZoneActivity.launch(getActivity(), getAccountRef());
    }
}
