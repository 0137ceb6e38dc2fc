/*
 * Connects a NewGeoFenceLocationSelectionFragment to its inflated layout. The constructor looks up
 * the bottom sheet, the address text, the radius seek bar and the radius text by id, wires the yes
 * and no buttons to onYesClicked and onNoClicked, and reads the minimum radius, maximum radius and
 * radius step from integer resources. unbind reverses this by clearing the view fields and
 * detaching both click listeners, and it can succeed only once per binding.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class NewGeoFenceLocationSelectionFragment_ViewBinding implements Unbinder {
  private NewGeoFenceLocationSelectionFragment target;

  /**
   * These views are kept so unbind can detach their click listeners. The no button has no fragment
   * field, so noBtnView is the only reference to it here.
   */
  private View yesBtnView;
  private View noBtnView;

  public NewGeoFenceLocationSelectionFragment_ViewBinding(final NewGeoFenceLocationSelectionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error message.
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'mBottomSheet'", LinearLayout.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTv'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.radius_seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mRadiusTv = Utils.findRequiredViewAsType(source, R.id.radius_text, "field 'mRadiusTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.yes, "field 'mYesBtn' and method 'onYesClicked'");
    target.mYesBtn = Utils.castView(view, R.id.yes, "field 'mYesBtn'", Button.class);
    yesBtnView = view;
    // The debouncing listener lets quick repeated taps reach onYesClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.no, "method 'onNoClicked'");
    noBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClicked();
      }
    });

    Resources res = source.getContext().getResources();

    // The radius limits come from integer resources rather than from the layout. Reading them here
    // means they are set as soon as binding finishes, together with the views.
    target.mMinRadius = res.getInteger(R.integer.min_geo_fence_zone_radius);
    target.mMaxRadius = res.getInteger(R.integer.max_geo_fence_zone_radius);
    target.mRadiusStep = res.getInteger(R.integer.geo_fence_zone_radius_step);
  }

  @Override
  public void unbind() {
    NewGeoFenceLocationSelectionFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomSheet = null;
    target.mAddressTv = null;
    target.mSeekBar = null;
    target.mRadiusTv = null;
    target.mYesBtn = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so these views
    // can no longer call into it after unbinding.
    yesBtnView.setOnClickListener(null);
    yesBtnView = null;
    noBtnView.setOnClickListener(null);
    noBtnView = null;
  }
}
