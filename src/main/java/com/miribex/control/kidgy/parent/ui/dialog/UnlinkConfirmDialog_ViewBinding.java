/*
 * Connects UnlinkConfirmDialog to its inflated views. The constructor finds each required view,
 * stores mRemove in the dialog, and routes clicks and checkbox changes to the dialog's handlers.
 * It keeps its own references to those views so unbind can detach every listener and drop the
 * references; a second unbind call then fails.
 */
package com.miribex.control.kidgy.parent.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class UnlinkConfirmDialog_ViewBinding implements Unbinder {
  private UnlinkConfirmDialog target;

  private View removeBtnView;
  private View confirmCheckBoxView;
  private View cancelBtnView;

  public UnlinkConfirmDialog_ViewBinding(final UnlinkConfirmDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.remove_btn, "field 'mRemove' and method 'onRemoveClick'");
    target.mRemove = Utils.castView(view, R.id.remove_btn, "field 'mRemove'", Button.class);
    removeBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call
    // onRemoveClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_check_box, "method 'onConfirm'");
    confirmCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onConfirm(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    UnlinkConfirmDialog target = this.target;
    // Because target is cleared right after this check, any later call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemove = null;

    removeBtnView.setOnClickListener(null);
    removeBtnView = null;
    ((CompoundButton) confirmCheckBoxView).setOnCheckedChangeListener(null);
    confirmCheckBoxView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
