/*
 * Connects a PendingTasksSection.TaskViewHolder to its row layout. The constructor fills the
 * title, repeat and time text fields and the divider view from required ids, and unbind sets them
 * back to null. A second unbind call throws, because the first call clears the target reference.
 */
package com.miribex.control.kidgy.child.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class PendingTasksSection$TaskViewHolder_ViewBinding implements Unbinder {
  private PendingTasksSection.TaskViewHolder target;

  public PendingTasksSection$TaskViewHolder_ViewBinding(
      PendingTasksSection.TaskViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'mTitle'", TextView.class);
    target.mTaskRepeat = Utils.findRequiredViewAsType(source, R.id.task_repeat, "field 'mTaskRepeat'", TextView.class);
    target.mTaskTime = Utils.findRequiredViewAsType(source, R.id.task_time, "field 'mTaskTime'", TextView.class);
    // The divider is looked up as a plain View because the holder only toggles its visibility.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    PendingTasksSection.TaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTaskRepeat = null;
    target.mTaskTime = null;
    target.mDivider = null;
  }
}
