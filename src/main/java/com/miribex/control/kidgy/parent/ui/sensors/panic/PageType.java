/*
 * Lists the panic screen's two pages, map and timeline, each holding the string resource id used
 * as its tab title.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic;

import com.miribex.control.kidgy.R;

public enum PageType {
    MAP(R.string.map_tab),
    TIMELINE(R.string.timeline_tab);

    private final int mTitleId;

    PageType(int titleId) {
        mTitleId = titleId;
    }

    public int getTitleId() {
        return mTitleId;
    }
}
