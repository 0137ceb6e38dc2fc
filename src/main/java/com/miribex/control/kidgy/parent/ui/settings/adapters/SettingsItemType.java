/*
 * Each constant carries the string resource used as its row title, read through getTitleId when a
 * row is bound. Fragments switch on the constant to pick the screen a tap opens. The first three
 * are root rows, the rest sensor notification rows.
 */
package com.miribex.control.kidgy.parent.ui.settings.adapters;

import com.miribex.control.kidgy.R;

/**
 * Rows of the settings lists, each holding its title string resource.
 */
public enum SettingsItemType {
    NOTIFICATIONS(R.string.settings_notifications),
    UNLINK(R.string.settings_unlink_title),
    ABOUT(R.string.settings_about_kidgy),
    NOTIFICATION_PHONE_BOOK(R.string.sensor_contacts_display_name),
    NOTIFICATION_CALLS(R.string.sensor_calls_display_name),
    NOTIFICATION_SMS(R.string.sensor_sms_display_name),
    NOTIFICATION_LOCATIONS(R.string.sensor_locations_display_name),
    NOTIFICATION_APPS(R.string.sensor_apps_display_name);

    private final int mTitleId;

    SettingsItemType(int titleId) {
        mTitleId = titleId;
    }

    public int getTitleId() {
        return mTitleId;
    }
}
