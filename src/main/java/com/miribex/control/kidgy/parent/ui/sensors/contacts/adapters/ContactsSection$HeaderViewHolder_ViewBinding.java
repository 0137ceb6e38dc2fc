/*
 * Binds the header_text view into the header holder's mHeader field at construction, failing if it
 * is absent or not a TextView; unbind clears that field once and throws IllegalStateException if
 * called again.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class ContactsSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private ContactsSection.HeaderViewHolder target;

  public ContactsSection$HeaderViewHolder_ViewBinding(ContactsSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactsSection.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
