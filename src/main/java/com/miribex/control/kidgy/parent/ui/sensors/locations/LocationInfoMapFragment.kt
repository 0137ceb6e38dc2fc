/*
 * Shows one stored location, chosen by id, on the shared location map base class. readBundleParams
 * takes the id that create stored. loadLocations reads that row and hands it to the base observer
 * as a one-item list. drawLocationsOnMap adds an accuracy circle for each location before the base
 * class does its own drawing, and the overrides at the end pick the pins, the line color and the
 * update action.
 */
package com.miribex.control.kidgy.parent.ui.sensors.locations

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.parent.model.Location
import com.miribex.control.kidgy.parent.ui.sensors.BaseLocationMapFragment

/**
 * One stored location on the map, with a circle of its accuracy around it.
 */
class LocationInfoMapFragment : BaseLocationMapFragment() {
    companion object {
        private const val LOCATION_ID_KEY = "location_id"

        fun create(locationId: Long): LocationInfoMapFragment {
            val fragment = LocationInfoMapFragment()
            fragment.arguments = Bundle().apply { putLong(LOCATION_ID_KEY, locationId) }
            return fragment
        }
    }

    /**
     * This stays 0 until readBundleParams runs.
     */
    private var locationId = 0L

    override fun readBundleParams() {
        locationId = requireArguments().getLong(LOCATION_ID_KEY)
    }

    override fun getLogger(): Logger = Logger.LOCATIONS

    override fun loadLocations() {
        // The single row is wrapped in a list because locationsObserver takes a list.
        mDao.getLocationByIdAsync(locationId)
            .map { listOf(it) }
            .subscribeOn(mDbThread)
            .observeOn(mUiThread)
            .subscribe(locationsObserver)
    }

    override fun drawLocationsOnMap(locations: List<Location>) {
        for (location in locations) {
            // The accuracy becomes the circle radius in meters, and the zero stroke leaves only
            // the fill.
            mMap.addCircle(
                CircleOptions()
                    .center(LatLng(location.latitude, location.longitude))
                    .radius(location.accuracy.toDouble())
                    .fillColor(ContextCompat.getColor(requireContext(), R.color.accuracy_radius_color))
                    .strokeWidth(0f)
            )
        }
        // The circles are added first, then the base class draws the same list.
        super.drawLocationsOnMap(locations)
    }

    override fun getLocationPinResource(): Int = R.drawable.location_icon_green

    /**
     * The same green pin as for ordinary locations, since this map shows just one location.
     */
    override fun getNewestLocationPinResource(): Int = R.drawable.location_icon_green

    override fun getPolylineColor(): Int = R.color.control_blue

    override fun getUpdateAction(): String = LocationsSensorInfoFragment.ACTION_LOCATIONS_CHANGED
}
