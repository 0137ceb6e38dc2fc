/*
 * Binds a phone-number row. The constructor fills the holder's text view, block button and
 * progress bar by id, and gives the button a debounced listener that calls onBlockClicked. The
 * button view is kept in blockBtnView so unbind can remove that listener after nulling the three
 * fields. unbind works once and then throws IllegalStateException.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class DetailedContactInfoRecyclerAdapter$PhoneNumbersSection$ViewHolder_ViewBinding implements Unbinder {
  private DetailedContactInfoRecyclerAdapter.PhoneNumbersSection.ViewHolder target;

  private View blockBtnView;

  public DetailedContactInfoRecyclerAdapter$PhoneNumbersSection$ViewHolder_ViewBinding(final DetailedContactInfoRecyclerAdapter.PhoneNumbersSection.ViewHolder target,
      View source) {
    this.target = target;

    target.mInfoTxt = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'mInfoTxt'", TextView.class);
    View view;
    // The button is found as a plain view first and then cast, so one reference serves both the
    // field and the listener set below, and blockBtnView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.block_btn, "field 'mBlockBtn' and method 'onBlockClicked'");
    target.mBlockBtn = Utils.castView(view, R.id.block_btn, "field 'mBlockBtn'", Button.class);
    blockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlockClicked();
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DetailedContactInfoRecyclerAdapter.PhoneNumbersSection.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoTxt = null;
    target.mBlockBtn = null;
    target.mProgress = null;

    blockBtnView.setOnClickListener(null);
    blockBtnView = null;
  }
}
