/*
 * Binds the email row's info_text view into the email holder's mInfoTxt field when constructed,
 * failing if that id is missing or not a TextView. unbind nulls the field and may run only once; a
 * repeat call throws IllegalStateException.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class DetailedContactInfoRecyclerAdapter$EmailsSection$ViewHolder_ViewBinding implements Unbinder {
  private DetailedContactInfoRecyclerAdapter.EmailsSection.ViewHolder target;

  public DetailedContactInfoRecyclerAdapter$EmailsSection$ViewHolder_ViewBinding(
      DetailedContactInfoRecyclerAdapter.EmailsSection.ViewHolder target, View source) {
    this.target = target;

    target.mInfoTxt = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'mInfoTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailedContactInfoRecyclerAdapter.EmailsSection.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoTxt = null;
  }
}
