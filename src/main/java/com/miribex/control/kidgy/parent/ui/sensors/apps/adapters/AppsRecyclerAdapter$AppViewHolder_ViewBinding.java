/*
 * Binds an AppViewHolder's views from its item layout and routes taps on the block icon to the
 * holder's blockApp. The constructor looks up each view by id and fails if one is missing or has
 * the wrong type. unbind undoes this once, clearing the holder's fields and the click listener; a
 * second unbind throws.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class AppsRecyclerAdapter$AppViewHolder_ViewBinding implements Unbinder {
  private AppsRecyclerAdapter.AppViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on, after the
   * holder's own field is cleared.
   */
  private View blockedIconView;

  public AppsRecyclerAdapter$AppViewHolder_ViewBinding(final AppsRecyclerAdapter.AppViewHolder target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.blocked_icon, "field 'mBlockedIcon' and method 'blockApp'");
    target.mBlockedIcon = Utils.castView(view, R.id.blocked_icon, "field 'mBlockedIcon'", ImageView.class);
    blockedIconView = view;
    // The debouncing listener keeps rapid repeated taps from each reaching blockApp.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockApp();
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    AppsRecyclerAdapter.AppViewHolder target = this.target;
    // A null target means unbind already ran, so clearing twice fails loudly instead of touching a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mBlockedIcon = null;
    target.mDivider = null;

    blockedIconView.setOnClickListener(null);
    blockedIconView = null;
  }
}
