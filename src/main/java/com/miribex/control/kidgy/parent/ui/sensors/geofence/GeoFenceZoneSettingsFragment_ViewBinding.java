/*
 * Connects GeoFenceZoneSettingsFragment to its inflated layout. The constructor looks up each view
 * by id in the source view, stores it in the fragment's fields, wires debouncing click listeners
 * to the popup and delete handlers, and reads the three radius integers from resources. unbind
 * reverses this by nulling the view fields and removing the listeners, and it may run only once
 * per binding.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class GeoFenceZoneSettingsFragment_ViewBinding implements Unbinder {
  private GeoFenceZoneSettingsFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View view2131296799;

  private View view2131296541;

  @UiThread
  public GeoFenceZoneSettingsFragment_ViewBinding(final GeoFenceZoneSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRadiusSeek = Utils.findRequiredViewAsType(source, R.id.radius_seek_bar, "field 'mRadiusSeek'", SeekBar.class);
    target.mRadiusTv = Utils.findRequiredViewAsType(source, R.id.radius_text, "field 'mRadiusTv'", TextView.class);
    // The view is looked up once and used for both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.notification_txt, "field 'mNotificationTv' and method 'showNotificationTypePopup'");
    target.mNotificationTv = Utils.castView(view, R.id.notification_txt, "field 'mNotificationTv'", TextView.class);
    view2131296799 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNotificationTypePopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteBtn' and method 'deleteZoneClicked'");
    target.mDeleteBtn = Utils.castView(view, R.id.delete, "field 'mDeleteBtn'", Button.class);
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteZoneClicked();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // These resource integers are set here and, unlike the views, are not cleared by unbind.
    target.mMaxRadius = res.getInteger(R.integer.max_geo_fence_zone_radius);
    target.mMinRadius = res.getInteger(R.integer.min_geo_fence_zone_radius);
    target.mRadiusStep = res.getInteger(R.integer.geo_fence_zone_radius_step);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeoFenceZoneSettingsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadiusSeek = null;
    target.mRadiusTv = null;
    target.mNotificationTv = null;
    target.mDeleteBtn = null;

    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
  }
}
