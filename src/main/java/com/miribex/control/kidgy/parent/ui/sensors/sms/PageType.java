package com.miribex.control.kidgy.parent.ui.sensors.sms;

import com.miribex.control.kidgy.R;

/**
 * Tab kinds for the SMS pager, each holding its title string resource.
 */
public enum PageType {
    ALL(R.string.all_chats_tab_label),
    MOST_ACTIVE(R.string.most_active_chats_tab_label);

    private final int mTitleId;

    PageType(int titleId) {
        mTitleId = titleId;
    }

    public int getTitleId() {
        return mTitleId;
    }
}
