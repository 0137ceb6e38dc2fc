/*
 * Connects the confirm dialog's layout to its fields and handlers. It looks up the remove button,
 * title, confirmation checkbox and cancel button, assigns the two fields, and forwards clicks and
 * check changes to onRemoveClick, onCancelClick and onConfirm. Each view that gets a listener is
 * also kept here so that unbind can detach it. unbind works once only.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class DeleteZoneConfirmDialog_ViewBinding implements Unbinder {
  private DeleteZoneConfirmDialog target;

  private View view7f0b00af;

  private View view7f0b01be;

  private View view7f0b004e;

  public DeleteZoneConfirmDialog_ViewBinding(final DeleteZoneConfirmDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.remove_btn, "field 'mRemove' and method 'onRemoveClick'");
    target.mRemove = Utils.castView(view, R.id.remove_btn, "field 'mRemove'", Button.class);
    view7f0b01be = view;
    // A debouncing listener drops rapid repeat clicks, so a double tap does not send the delete
    // broadcast twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_check_box, "method 'onConfirm'");
    view7f0b00af = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is passed on; the widget argument is dropped.
        target.onConfirm(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
    view7f0b004e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeleteZoneConfirmDialog target = this.target;
    // A second unbind fails here instead of silently clearing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemove = null;
    target.mTitle = null;

    // Clearing each listener stops the views from keeping the dialog reachable after it is gone.
    view7f0b01be.setOnClickListener(null);
    view7f0b01be = null;
    ((CompoundButton) view7f0b00af).setOnCheckedChangeListener(null);
    view7f0b00af = null;
    view7f0b004e.setOnClickListener(null);
    view7f0b004e = null;
  }
}
