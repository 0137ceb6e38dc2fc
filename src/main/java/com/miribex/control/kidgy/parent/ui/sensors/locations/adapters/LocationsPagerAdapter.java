/*
 * Builds the pages of the locations screen from PageType. Position i maps to PageType.values()[i]
 * for both the fragment and the title, so the enum decides how many pages there are and in what
 * order they appear.
 */
package com.miribex.control.kidgy.parent.ui.sensors.locations.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.parent.ui.sensors.locations.LocationsMapFragment;
import com.miribex.control.kidgy.parent.ui.sensors.locations.LocationsTimelineFragment;
import com.miribex.control.kidgy.parent.ui.sensors.locations.PageType;

import javax.inject.Inject;

/**
 * The timeline page, then the map page: the PageType order.
 */
public class LocationsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to turn each page's title id into text.
     */
    @Inject Context mContext;
    private final String mAccountRef;

    public LocationsPagerAdapter(FragmentManager fm, String accountRef) {
        super(fm);
        mAccountRef = accountRef;
        KidgyApp.getParentComponent().inject(this);
    }

    @Override
    public Fragment getItem(int position) {
        // Any constant other than LOCATIONS falls through to the map page.
        switch (PageType.values()[position]) {
            case LOCATIONS:
                // FragmentPagerAdapter calls getItem only when it holds no fragment for the
                // position, so a new fragment is created each time this runs.
                return LocationsTimelineFragment.create(mAccountRef);
            case MAP:
            default:
                return LocationsMapFragment.create(mAccountRef);
        }
    }

    @Override
    public int getCount() {
        return PageType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(PageType.values()[position].getTitleId());
    }
}
