/*
 * Two pager tabs, installed and uninstalled apps, each carrying the string resource id that the
 * pager uses as its tab title.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps;

import com.miribex.control.kidgy.R;

/**
 * Tab kinds for the apps pager, each holding its title string resource.
 */
public enum PageType {
    INSTALLED(R.string.installed_apps_tab_label),
    UNINSTALLED(R.string.uninstalled_apps_tab_label);

    private final int mTitleId;

    PageType(int titleId) {
        mTitleId = titleId;
    }

    public int getTitleId() {
        return mTitleId;
    }
}
