/*
 * Adds a click on the fab view to the bindings of the base view binding class, so that a click
 * calls addBlockedPhone on the fragment; unbind removes that listener and then lets the base class
 * clear its own bindings.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.ui.sensors.BaseRecyclerSensorInfoFragment_ViewBinding;

public class BlockedPhoneNumbersListFragment_ViewBinding extends BaseRecyclerSensorInfoFragment_ViewBinding {
  private BlockedPhoneNumbersListFragment target;

  private View view7f0800ca;

  public BlockedPhoneNumbersListFragment_ViewBinding(final BlockedPhoneNumbersListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout has no fab, and the description names the method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.fab, "method 'addBlockedPhone'");
    view7f0800ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBlockedPhone();
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first unbind, so a second call fails here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0800ca.setOnClickListener(null);
    view7f0800ca = null;

    super.unbind();
  }
}
