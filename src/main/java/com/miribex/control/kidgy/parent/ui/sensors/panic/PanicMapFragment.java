/*
 * Draws one panic's stored locations on a map, extending the shared location map fragment. The
 * account and panic refs travel in the fragment arguments and are read back in readBundleParams.
 * Those refs select both the database query and the update action, which matches the broadcast
 * PanicLocationsActivity sends after it saves locations.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic;

import android.os.Bundle;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.ui.sensors.BaseLocationMapFragment;

public class PanicMapFragment extends BaseLocationMapFragment {

    private static final String ACCOUNT_REF_KEY = "account_ref";
    private static final String PANIC_REF_KEY = "panic_ref";

    private String mAccountRef;
    private String mPanicRef;

    /**
     * Passing the refs as arguments rather than constructor fields keeps them when the system
     * recreates the fragment.
     */
    public static PanicMapFragment create(String accountRef, String panicRef) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT_REF_KEY, accountRef);
        args.putString(PANIC_REF_KEY, panicRef);

        PanicMapFragment fragment = new PanicMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readBundleParams() {
        mAccountRef = getArguments().getString(ACCOUNT_REF_KEY);
        mPanicRef = getArguments().getString(PANIC_REF_KEY);
    }

    @Override
    protected String getUpdateAction() {
        // Builds the same per-panic action string that PanicLocationsActivity broadcasts, so
        // updates for other panics do not match.
        return PanicLocationsActivity.getPanicLocationUpdateAction(mPanicRef);
    }

    @Override
    protected Logger getLogger() {
        return Logger.PANIC;
    }

    @Override
    protected void loadLocations() {
        // Reads the locations on the database scheduler and delivers them to the base class's
        // observer on the UI scheduler.
        mPanicDao.getLocationsAsync(mAccountRef, mPanicRef)
                .subscribeOn(mDbThread)
                .observeOn(mUiThread)
                .subscribe(getLocationsObserver());
    }

    @Override
    protected int getLocationPinResource() {
        return R.drawable.location_icon_red;
    }

    @Override
    protected int getNewestLocationPinResource() {
        return R.drawable.location_icon_green;
    }

    @Override
    protected int getOldestLocationPinResource() {
        return R.drawable.location_icon_violet;
    }

    @Override
    protected int getPolylineColor() {
        return R.color.panic_color;
    }

}
