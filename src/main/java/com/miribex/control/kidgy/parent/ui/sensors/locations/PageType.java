package com.miribex.control.kidgy.parent.ui.sensors.locations;

import com.miribex.control.kidgy.R;

/**
 * Ordinals are used as tab indexes, so declaration order must match the adapter's page order.
 */
public enum PageType {

    LOCATIONS(R.string.locations_tab),
    MAP(R.string.map_tab);

    private final int mTitleId;

    PageType(int titleId) {
        mTitleId = titleId;
    }

    public int getTitleId() {
        return mTitleId;
    }
}
