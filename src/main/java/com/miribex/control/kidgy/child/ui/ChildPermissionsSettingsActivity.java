package com.miribex.control.kidgy.child.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.child.utils.ChildUtils;
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper;
import com.miribex.control.kidgy.common.util.OtherUtils;

import java.util.List;

/**
 * Screen where the child device grants runtime permissions and usage access. Both are rechecked
 * each time the screen returns to the foreground.
 */
public class ChildPermissionsSettingsActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 357;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.view_switcher) ViewSwitcher mSwitcher;
    @BindView(R.id.main_permissions_layout) LinearLayout mPermissionLayout;
    @BindView(R.id.block_app_permission_layout) LinearLayout mUsageStatsLayout;
    @BindView(R.id.divider) View mDivider;
    @BindView(R.id.go_to_apps_usage) Button mGoToAppsUsage;

    private final BaseOptionsMenuHelper mOptionsMenuHelper = new BaseOptionsMenuHelper();

    public static void launchActivity(Context packageContext) {
        packageContext.startActivity(new Intent(packageContext, ChildPermissionsSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_permissions_settings);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.arrow_back_white);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing here, not in onCreate, lets the screen show grants made in the system dialog
        // or on the usage-access settings page once the user comes back.
        updateUi();
    }

    /**
     * Switcher child 1 is shown only when both checks pass. Otherwise child 0 shows only the
     * sections still missing.
     */
    private void updateUi() {
        boolean allPermissionsGranted = ChildUtils.isAllPermissionsGranted(this);
        boolean appsUsageStatsPermissionGranted = ChildUtils.isAppsUsageStatsPermissionGranted(this);

        if (allPermissionsGranted && appsUsageStatsPermissionGranted) {
            mSwitcher.setDisplayedChild(1);
        } else {
            mSwitcher.setDisplayedChild(0);

            mPermissionLayout.setVisibility(allPermissionsGranted ? View.GONE : View.VISIBLE);
            mUsageStatsLayout.setVisibility(appsUsageStatsPermissionGranted ? View.GONE : View.VISIBLE);
            // Both flags are equal here only when both are false, since the all-true case took the
            // other branch. The divider then sits between two visible sections.
            mDivider.setVisibility(allPermissionsGranted == appsUsageStatsPermissionGranted ? View.VISIBLE : View.GONE);
            mGoToAppsUsage.setVisibility(appsUsageStatsPermissionGranted ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mOptionsMenuHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.add_main_permissions)
    void requestPermissions() {
        // Runtime permission requests exist only from API 23, so below that the button does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissionsList = ChildUtils.getRequiredPermissionsList(this);
            ActivityCompat.requestPermissions(this,
                    permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_REQUEST);
        }
    }

    @OnClick(R.id.go_to_apps_usage)
    void openUsageAccessSettings() {
        OtherUtils.goToSettings(this, android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }
}
