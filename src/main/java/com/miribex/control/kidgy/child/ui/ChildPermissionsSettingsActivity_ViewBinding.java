package com.miribex.control.kidgy.child.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

/**
 * Binds the activity's views and click handlers. unbind() undoes this and may run only once.
 */
public class ChildPermissionsSettingsActivity_ViewBinding implements Unbinder {
  private ChildPermissionsSettingsActivity target;

  private View view7f09018d;

  private View view7f09008d;

  public ChildPermissionsSettingsActivity_ViewBinding(ChildPermissionsSettingsActivity target) {
    // The window's decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ChildPermissionsSettingsActivity_ViewBinding(final ChildPermissionsSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'mSwitcher'", ViewSwitcher.class);
    target.mPermissionLayout = Utils.findRequiredViewAsType(source, R.id.main_permissions_layout, "field 'mPermissionLayout'", LinearLayout.class);
    target.mUsageStatsLayout = Utils.findRequiredViewAsType(source, R.id.block_app_permission_layout, "field 'mUsageStatsLayout'", LinearLayout.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // A single lookup serves both the field and the click handler of the usage-access button.
    view = Utils.findRequiredView(source, R.id.go_to_apps_usage, "field 'mGoToAppsUsage' and method 'openUsageAccessSettings'");
    target.mGoToAppsUsage = Utils.castView(view, R.id.go_to_apps_usage, "field 'mGoToAppsUsage'", Button.class);
    view7f09018d = view;
    // The debouncing listener ignores repeat taps in quick succession, so a double tap does not
    // open settings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUsageAccessSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_main_permissions, "method 'requestPermissions'");
    view7f09008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestPermissions();
      }
    });
  }

  @Override
  public void unbind() {
    ChildPermissionsSettingsActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSwitcher = null;
    target.mPermissionLayout = null;
    target.mUsageStatsLayout = null;
    target.mDivider = null;
    target.mGoToAppsUsage = null;

    // Listeners are removed so the views no longer reference the activity.
    view7f09018d.setOnClickListener(null);
    view7f09018d = null;
    view7f09008d.setOnClickListener(null);
    view7f09008d = null;
  }
}
