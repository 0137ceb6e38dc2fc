/*
 * Base for map screens that plot a sequence of location points. onCreate injects the DAOs and
 * schedulers, lets the subclass read its arguments and asks for the map. Once onMapReady stores
 * the map, the subclass's loadLocations runs. The observer from getLocationsObserver clears the
 * map and redraws it from a loaded list. Between onStart and onStop, a local broadcast with the
 * action from getUpdateAction triggers another load. mMap is the shared state and stays null until
 * the map is ready.
 */
package com.miribex.control.kidgy.parent.ui.sensors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.util.OtherUtils;
import com.miribex.control.kidgy.parent.model.Location;
import com.miribex.control.kidgy.parent.model.dao.LocationDao;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;

import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

/**
 * Map of a list of locations: a pin for each (the oldest and the newest with their own pins), a
 * line joining them in time order, and the camera on the newest. The locations are loaded when the
 * map is ready and again on each getUpdateAction broadcast.
 */
public abstract class BaseLocationMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    /**
     * Zoom level used when centring on the newest point; a larger number zooms in further.
     */
    private static final float ZOOM = 15;

    @Inject
    protected LocationDao mDao;
    @Inject
    protected PanicDao mPanicDao;
    @DbThread
    @Inject
    protected Scheduler mDbThread;
    @UiThread
    @Inject
    protected Scheduler mUiThread;

    protected GoogleMap mMap;

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives before the map is ready is dropped; onMapReady loads
            // anyway, so no update is missed.
            if (mMap != null) {
                loadLocations();
            }
        }
    };

    protected abstract void readBundleParams();

    protected abstract Logger getLogger();

    protected abstract void loadLocations();

    @DrawableRes
    protected abstract int getLocationPinResource();

    @DrawableRes
    protected abstract int getNewestLocationPinResource();

    /**
     * Defaults to the common pin, so unless a subclass overrides it, the oldest point looks like
     * the points in between.
     */
    @DrawableRes
    protected int getOldestLocationPinResource() {
        return getLocationPinResource();
    }

    @ColorRes
    protected abstract int getPolylineColor();

    protected abstract String getUpdateAction();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first so the injected fields are set before any subclass hook runs.
        KidgyApp.getParentComponent().inject(this);
        readBundleParams();
        // The answer arrives in onMapReady; until then mMap is null and loads are skipped.
        getMapAsync(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on each start and removed in onStop, so a stopped screen does not reload on
        // updates.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(mUpdateReceiver, new IntentFilter(getUpdateAction()));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mUpdateReceiver);
        super.onStop();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        loadLocations();
    }

    protected SingleObserver<List<Location>> getLocationsObserver() {
        return new SingleObserver<List<Location>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<Location> locations) {
                // Clearing first removes the previous markers and line, so a reload does not draw
                // on top of the old result.
                mMap.clear();
                drawLocationsOnMap(locations);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Failures are only logged; the map keeps whatever it drew last.
                getLogger().e("Can't load locations", e);
            }
        };
    }

    /**
     * Locations come in ascending time order: the last one is the newest.
     */
    public void drawLocationsOnMap(List<Location> locations) {
        // An empty list leaves the map as it is, and point below would otherwise stay null for the
        // camera move.
        if (locations.isEmpty()) return;
        PolylineOptions path = new PolylineOptions()
                .color(ContextCompat.getColor(requireContext(), getPolylineColor()))
                .width(getResources().getDimension(R.dimen.location_path_width));
        LatLng point = null;
        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);
            point = new LatLng(location.getLatitude(), location.getLongitude());
            // Example: with three locations, index 0 gets the oldest pin, 1 the common pin and 2
            // the newest pin. A single location is both first and last and gets the newest pin,
            // because that test comes first.
            int pin = i == locations.size() - 1 ? getNewestLocationPinResource()
                    : (i == 0 ? getOldestLocationPinResource() : getLocationPinResource());
            mMap.addMarker(new MarkerOptions()
                    .position(point)
                    .icon(OtherUtils.getPinDescriptor(pin, R.dimen.location_pin_width, R.dimen.location_pin_height)));
            path.add(point);
        }
        mMap.addPolyline(path);
        // After the loop, point holds the last location, which is the newest one.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, ZOOM));
    }
}
