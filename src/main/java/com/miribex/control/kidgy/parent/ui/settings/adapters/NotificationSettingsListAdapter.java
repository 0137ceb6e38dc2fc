/*
 * Preset settings list with one row per sensor notification type, in the order contacts, calls,
 * SMS, locations and apps; a tap passes the row's type to the listener.
 */
package com.miribex.control.kidgy.parent.ui.settings.adapters;

import android.app.Activity;

/**
 * The sensors whose notifications can be set.
 */
public class NotificationSettingsListAdapter extends SettingsListAdapter {

    public NotificationSettingsListAdapter(OnItemClickListener listener, Activity activity) {
        super(listener, activity,
                SettingsItemType.NOTIFICATION_PHONE_BOOK,
                SettingsItemType.NOTIFICATION_CALLS,
                SettingsItemType.NOTIFICATION_SMS,
                SettingsItemType.NOTIFICATION_LOCATIONS,
                SettingsItemType.NOTIFICATION_APPS);
    }
}
