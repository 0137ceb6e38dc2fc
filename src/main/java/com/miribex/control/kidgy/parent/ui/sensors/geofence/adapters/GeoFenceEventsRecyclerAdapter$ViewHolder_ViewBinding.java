/*
 * Wires the three views of one event row into a ViewHolder's fields, then clears them again. The
 * constructor looks each view up by id in the inflated row. unbind nulls the target and its
 * fields, so it can run only once.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class GeoFenceEventsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GeoFenceEventsRecyclerAdapter.ViewHolder target;

  public GeoFenceEventsRecyclerAdapter$ViewHolder_ViewBinding(GeoFenceEventsRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. The quoted field name is used only in the error raised when the id
    // is missing or the view has another type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mEventType = Utils.findRequiredViewAsType(source, R.id.name, "field 'mEventType'", TextView.class);
    target.mEventTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mEventTime'", TextView.class);
  }

  @Override
  public void unbind() {
    GeoFenceEventsRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mEventType = null;
    target.mEventTime = null;
  }
}
