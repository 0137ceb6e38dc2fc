/*
 * Page kinds, each carrying the string resource id used as its title.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import com.miribex.control.kidgy.R;

public enum PageType {
    TO_BE_DONE(R.string.to_be_done),
    REPORT(R.string.report);
    private final int mTitleId;

    PageType(int titleId) {
        mTitleId = titleId;
    }

    public int getTitleId() {
        return mTitleId;
    }
}
