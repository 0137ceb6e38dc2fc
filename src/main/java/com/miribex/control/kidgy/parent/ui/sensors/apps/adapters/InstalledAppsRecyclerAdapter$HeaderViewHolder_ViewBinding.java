/*
 * Binds a HeaderViewHolder's title text view by id and fails at construction if the layout lacks
 * it or it is not a TextView. unbind clears that field and the stored holder, and throws if called
 * a second time.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class InstalledAppsRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private InstalledAppsRecyclerAdapter.HeaderViewHolder target;

  public InstalledAppsRecyclerAdapter$HeaderViewHolder_ViewBinding(
      InstalledAppsRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    InstalledAppsRecyclerAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
