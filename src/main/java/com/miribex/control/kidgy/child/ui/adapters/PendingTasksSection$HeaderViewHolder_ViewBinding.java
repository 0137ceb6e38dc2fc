/*
 * Connects a PendingTasksSection.HeaderViewHolder to its header layout by looking up the required
 * header_text view into mHeader. unbind clears that field and the stored target, and it throws if
 * called a second time.
 */
package com.miribex.control.kidgy.child.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class PendingTasksSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private PendingTasksSection.HeaderViewHolder target;

  public PendingTasksSection$HeaderViewHolder_ViewBinding(
      PendingTasksSection.HeaderViewHolder target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    PendingTasksSection.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
