/*
 * Binds a PanicTimelineAdapter.ViewHolder's view fields to views in its item view, and clears them
 * again with unbind. The constructor looks up each id in the source view. Five fields use the
 * optional lookup, so a field stays null when the inflated layout lacks that id. This is why
 * Header.bind checks mHeader for null.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class PanicTimelineAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PanicTimelineAdapter.ViewHolder target;

  public PanicTimelineAdapter$ViewHolder_ViewBinding(PanicTimelineAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string argument names the field in the error message that the lookup raises when a view
    // has the wrong type.
    target.mHeader = Utils.findOptionalViewAsType(source, R.id.header_text, "field 'mHeader'", TextView.class);
    target.mLocationAddress = Utils.findOptionalViewAsType(source, R.id.location_address, "field 'mLocationAddress'", TextView.class);
    target.mLocationTime = Utils.findOptionalViewAsType(source, R.id.location_time, "field 'mLocationTime'", TextView.class);
    target.mLocationPath = Utils.findOptionalViewAsType(source, R.id.location_path, "field 'mLocationPath'", ImageView.class);
    target.mLocationIcon = Utils.findOptionalViewAsType(source, R.id.location_icon, "field 'mLocationIcon'", ImageView.class);
    // A plain findViewById with no type check. It also yields null when the layout has no divider.
    target.mDivider = source.findViewById(R.id.divider);
  }

  @Override
  public void unbind() {
    PanicTimelineAdapter.ViewHolder target = this.target;
    // unbind works only once. Clearing target before nulling the fields makes any second call
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mLocationAddress = null;
    target.mLocationTime = null;
    target.mLocationPath = null;
    target.mLocationIcon = null;
    target.mDivider = null;
  }
}
