/*
 * Binds UpdateBuildDialog's close and update buttons to its close and update methods through
 * debounced click listeners. It keeps each button so unbind can remove its listener, and it
 * assigns no fields of the dialog.
 */
package com.miribex.control.kidgy.common.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class UpdateBuildDialog_ViewBinding implements Unbinder {
  private UpdateBuildDialog target;

  private View view7f0900f4;

  private View view7f090352;

  public UpdateBuildDialog_ViewBinding(final UpdateBuildDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws if close_btn is absent from the layout, and the same holds for update_btn
    // below.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'close'");
    view7f0900f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_btn, "method 'update'");
    view7f090352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateBuildDialog target = this.target;
    // unbind may run once, because the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0900f4.setOnClickListener(null);
    view7f0900f4 = null;
    view7f090352.setOnClickListener(null);
    view7f090352 = null;
  }
}
