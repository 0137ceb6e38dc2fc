package com.miribex.control.kidgy.parent.ui.sensors.locations;

import android.os.Bundle;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.model.Location;
import com.miribex.control.kidgy.parent.ui.sensors.BaseLocationMapFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Map page for one account. It shows every stored location from the calendar day of the oldest
 * stored location, plus an accuracy circle around the last one in the list.
 */
public class LocationsMapFragment extends BaseLocationMapFragment {

    private static final String ACCOUNT_REF_KEY = "account_ref";

    private String mAccountRef;

    /**
     * The account ref travels in the arguments bundle, not a constructor, so readBundleParams can
     * read it again when the fragment is recreated.
     */
    public static LocationsMapFragment create(String accountRef) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT_REF_KEY, accountRef);
        LocationsMapFragment fragment = new LocationsMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readBundleParams() {
        mAccountRef = getArguments().getString(ACCOUNT_REF_KEY);
    }

    @Override
    protected Logger getLogger() {
        return Logger.LOCATIONS;
    }

    /**
     * Reads only the local database and never calls the API. The timeline page fills the database,
     * and the map reloads on getUpdateAction's broadcast.
     */
    @Override
    protected void loadLocations() {
        mDao
            .getOldestLocationAsync(mAccountRef)
            .subscribeOn(mDbThread)
            .flatMapSingle(oldestLocation -> {
                // Stored timestamps are in seconds, so they are turned into milliseconds before
                // the day bounds are taken. For example, 1,000 s becomes 1,000,000 ms.
                long millis = TimeUnit.SECONDS.toMillis(oldestLocation.getTimestamp());
                long timeFrom = DateUtils.getDayStartTimestamp(millis);
                long timeTo = DateUtils.getDayEndTimestamp(millis);
                return mDao.getLocationsAsync(mAccountRef, timeFrom, timeTo);
            })
            .observeOn(mUiThread)
            .subscribe(getLocationsObserver());
    }

    @Override
    public void drawLocationsOnMap(List<Location> locations) {
        // With an empty list no circle is drawn, but the base class still runs so it can handle
        // the empty case itself.
        if (!locations.isEmpty()) {
            // The last entry is taken as the target, which assumes the DAO returns rows in
            // ascending time order.
            Location target = locations.get(locations.size() - 1);
            LatLng center = new LatLng(target.getLatitude(), target.getLongitude());
            CircleOptions circle = new CircleOptions()
                    .center(center)
                    .clickable(true)
                    .radius(target.getAccuracy())
                    .fillColor(getResources().getColor(R.color.accuracy_radius_color))
                    .strokeWidth(0);
            mMap.addCircle(circle);
        }
        // The circle is added before the base class draws, so the pins and polyline are added
        // after it.
        super.drawLocationsOnMap(locations);
    }

    @Override
    protected int getLocationPinResource() {
        return R.drawable.location_icon_blue;
    }

    @Override
    protected int getNewestLocationPinResource() {
        return R.drawable.location_icon_green;
    }

    @Override
    protected int getPolylineColor() {
        return R.color.control_blue;
    }

    /**
     * This must match the action the timeline page broadcasts after saving locations, or the map
     * never reloads.
     */
    @Override
    protected String getUpdateAction() {
        return LocationsSensorInfoFragment.ACTION_LOCATIONS_CHANGED;
    }
}
