/*
 * Adds the fab binding on top of the parent fragment binding. The constructor lets the parent bind
 * first, then routes debounced fab clicks to onFabClicked. unbind clears the fab listener before
 * handing over to the parent's unbind.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.ui.sensors.BaseDoubleSideRefreshSensorInfoFragment_ViewBinding;

public class ToBeDoneFragment_ViewBinding extends BaseDoubleSideRefreshSensorInfoFragment_ViewBinding {
  private ToBeDoneFragment target;

  private View fab;

  public ToBeDoneFragment_ViewBinding(final ToBeDoneFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab, "method 'onFabClicked'");
    fab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second unbind, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    fab.setOnClickListener(null);
    fab = null;

    super.unbind();
  }
}
