/*
 * Binds one sensor row's views to its holder. The constructor looks up each child view by id into
 * the holder's fields and sends clicks on the whole row to the holder's onClick. unbind clears
 * those fields and the click listener, so the holder no longer refers to the views. unbind may be
 * called once; a second call throws.
 */
package com.miribex.control.kidgy.parent.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.ui.custom.CounterView;
import com.skyfishjy.library.RippleBackground;

public class SensorsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SensorsListAdapter.ViewHolder target;

  private View viewSource;

  public SensorsListAdapter$ViewHolder_ViewBinding(final SensorsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails, naming the quoted field, when the layout lacks the id or the view there
    // has another type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.sensor_icon, "field 'mIcon'", ImageView.class);
    target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.sensor_status_icon, "field 'mStatusIcon'", ImageView.class);
    target.mNewCount = Utils.findRequiredViewAsType(source, R.id.new_count, "field 'mNewCount'", CounterView.class);
    target.mSensorName = Utils.findRequiredViewAsType(source, R.id.sensor_name, "field 'mSensorName'", TextView.class);
    target.mSensorSubtitle = Utils.findRequiredViewAsType(source, R.id.sensor_subtitle, "field 'mSensorSubtitle'", TextView.class);
    target.mPanicAnimation = Utils.findRequiredViewAsType(source, R.id.ripple_panic_background, "field 'mPanicAnimation'", RippleBackground.class);
    view = source;
    viewSource = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SensorsListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mStatusIcon = null;
    target.mNewCount = null;
    target.mSensorName = null;
    target.mSensorSubtitle = null;
    target.mPanicAnimation = null;

    // The row view is kept in viewSource so that the listener can be removed from the same view it
    // was set on.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
