/*
 * Names the two contacts pager pages, each holding the string resource id used as its tab title.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import com.miribex.control.kidgy.R;

public enum PageType {
    ALL_CONTACTS(R.string.all_contacts),
    BLOCKED(R.string.blocked);

    private final int mTitleId;

    PageType(final int titleId) {
        mTitleId = titleId;
    }

    public int getTitleId() {
        return mTitleId;
    }
}
