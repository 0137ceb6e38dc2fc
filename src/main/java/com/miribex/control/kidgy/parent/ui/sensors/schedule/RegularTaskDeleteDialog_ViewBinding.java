/*
 * Connects RegularTaskDeleteDialog to its inflated view. The constructor finds the two option rows
 * and the cancel and delete buttons, and gives each a debouncing click listener that forwards to
 * check, close or delete. It also fills mOptions with the two radio buttons. unbind undoes this,
 * dropping listeners and references so the dialog and views can be released.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class RegularTaskDeleteDialog_ViewBinding implements Unbinder {
  private RegularTaskDeleteDialog target;

  private View actionLayout;

  private View taskLayout;

  private View cancelBtn;

  private View deleteBtn;

  public RegularTaskDeleteDialog_ViewBinding(final RegularTaskDeleteDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup: the layout must contain this id or binding fails, and the string names
    // the member that needed it in that failure.
    actionLayout = Utils.findRequiredView(source, R.id.action_layout, "method 'check'");
    view = actionLayout;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check(p0);
      }
    });
    taskLayout = Utils.findRequiredView(source, R.id.task_layout, "method 'check'");
    view = taskLayout;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check(p0);
      }
    });
    cancelBtn = Utils.findRequiredView(source, R.id.cancel_btn, "method 'close'");
    view = cancelBtn;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    deleteBtn = Utils.findRequiredView(source, R.id.delete_btn, "method 'delete'");
    view = deleteBtn;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    // Order matters: delete_action comes first and delete_task second, which is the order the
    // radio group receives them.
    target.mOptions = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.delete_action, "field 'mOptions'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.delete_task, "field 'mOptions'", RadioButton.class));
  }

  @Override
  public void unbind() {
    RegularTaskDeleteDialog target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptions = null;

    actionLayout.setOnClickListener(null);
    actionLayout = null;
    taskLayout.setOnClickListener(null);
    taskLayout = null;
    cancelBtn.setOnClickListener(null);
    cancelBtn = null;
    deleteBtn.setOnClickListener(null);
    deleteBtn = null;
  }
}
