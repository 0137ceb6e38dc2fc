/*
 * Gives activities a shared options menu. onCreateOptionsMenu inflates base_options_menu.
 * onOptionsItemSelected opens app settings, or acts as back for the home button, and returns false
 * for any other item so the caller can handle it.
 */
package com.miribex.control.kidgy.common.helpers;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.ui.settings.AppSettingsActivity;

public class BaseOptionsMenuHelper {

    public boolean onCreateOptionsMenu(MenuInflater menuInflater, Menu menu) {
        menuInflater.inflate(R.menu.base_options_menu, menu);
        return true;
    }

    /**
     * The Activity passed in is used both to launch settings and for onBackPressed, so it should
     * be the activity that owns the menu.
     */
    public boolean onOptionsItemSelected(MenuItem item, Activity activity) {
        switch (item.getItemId()) {
            case R.id.app_settings:
                AppSettingsActivity.launchActivity(activity);
                return true;
            case android.R.id.home:
                activity.onBackPressed();
                return true;
            default:
                return false;
        }
    }
}
