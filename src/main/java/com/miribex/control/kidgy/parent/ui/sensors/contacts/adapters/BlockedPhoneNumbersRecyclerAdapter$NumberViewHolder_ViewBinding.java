/*
 * Connects a blocked-number row to its holder: the constructor finds the phone number and name
 * TextViews and sends clicks on the remove button to the holder's remove method. unbind undoes all
 * of this once and throws if called again.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class BlockedPhoneNumbersRecyclerAdapter$NumberViewHolder_ViewBinding implements Unbinder {
  private BlockedPhoneNumbersRecyclerAdapter.NumberViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View removeBtnView;

  public BlockedPhoneNumbersRecyclerAdapter$NumberViewHolder_ViewBinding(
      final BlockedPhoneNumbersRecyclerAdapter.NumberViewHolder target, View source) {
    this.target = target;

    target.mNumberTxt = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mNumberTxt'", TextView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTxt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.remove_btn, "method 'remove'");
    removeBtnView = view;
    // The debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // quick double tap calls remove only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
  }

  @Override
  public void unbind() {
    BlockedPhoneNumbersRecyclerAdapter.NumberViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberTxt = null;
    target.mNameTxt = null;

    // Removing the listener stops later clicks from calling remove on a holder whose view fields
    // have been cleared.
    removeBtnView.setOnClickListener(null);
    removeBtnView = null;
  }
}
