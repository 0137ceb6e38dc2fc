/*
 * Two page kinds for the geofence screens, each carrying the string resource id of its title,
 * returned by getTitleId.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import com.miribex.control.kidgy.R;

public enum PageType {
    FENCE_LIST(R.string.geo_fences_list),
    NEW_FENCE(R.string.add_geo_fence);

    private final int mTitleId;

    PageType(int titleId) {
        mTitleId = titleId;
    }

    public int getTitleId() {
        return mTitleId;
    }
}
