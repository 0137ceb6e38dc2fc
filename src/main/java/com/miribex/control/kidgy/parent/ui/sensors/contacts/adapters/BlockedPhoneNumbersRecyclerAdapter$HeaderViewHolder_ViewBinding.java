/*
 * Binds and releases the header TextView of the blocked-numbers list: the constructor finds
 * header_text in the item view and stores it in the holder's mHeader, and unbind clears that field
 * again.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class BlockedPhoneNumbersRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private BlockedPhoneNumbersRecyclerAdapter.HeaderViewHolder target;

  public BlockedPhoneNumbersRecyclerAdapter$HeaderViewHolder_ViewBinding(
      BlockedPhoneNumbersRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    BlockedPhoneNumbersRecyclerAdapter.HeaderViewHolder target = this.target;
    // A second unbind fails at once, because the first call already set target to null; the holder
    // is left untouched in that case.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
