/*
 * Binds the events fragment's zone name and address text views on top of the base fragment's
 * bindings. The base constructor runs first, and unbind clears these two fields before the base's
 * own unbind.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.ui.sensors.BaseDoubleSideRefreshSensorInfoFragment_ViewBinding;

public class GeoFenceEventsListFragment_ViewBinding extends BaseDoubleSideRefreshSensorInfoFragment_ViewBinding {
  private GeoFenceEventsListFragment target;

  public GeoFenceEventsListFragment_ViewBinding(GeoFenceEventsListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mZoneName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mZoneName'", TextView.class);
    target.mZoneAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mZoneAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    GeoFenceEventsListFragment target = this.target;
    // A second unbind throws before the base bindings are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZoneName = null;
    target.mZoneAddress = null;

    // The base's unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
