/*
 * Wires a contact row view to its holder. The constructor fills the name and summary text fields
 * and the favorite and deleted icon fields, each as a required view of the stated type. It then
 * gives the row a click listener that calls onSelected. unbind works only once: it nulls the
 * fields and removes the listener, and a second call throws IllegalStateException.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class ContactsSection$ContactViewHolder_ViewBinding implements Unbinder {
  private ContactsSection.ContactViewHolder target;

  private View viewSource;

  public ContactsSection$ContactViewHolder_ViewBinding(final ContactsSection.ContactViewHolder target,
      View source) {
    this.target = target;

    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTxt'", TextView.class);
    target.mSummaryTxt = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryTxt'", TextView.class);
    target.mFavoriteIcon = Utils.findRequiredViewAsType(source, R.id.favorite_icon, "field 'mFavoriteIcon'", ImageView.class);
    target.mDeletedIcon = Utils.findRequiredViewAsType(source, R.id.deleted_icon, "field 'mDeletedIcon'", ImageView.class);
    viewSource = source;
    // The listener sits on the root row view, so a tap anywhere in the row selects the contact,
    // and the debouncing base class drops rapid repeat taps.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelected();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsSection.ContactViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTxt = null;
    target.mSummaryTxt = null;
    target.mFavoriteIcon = null;
    target.mDeletedIcon = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
