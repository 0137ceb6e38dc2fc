/*
 * Finds the header text view by id and stores it in a section header holder, then clears it on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

@SuppressWarnings({
  "rawtypes",
  "unchecked"
})
public class CallsConversationsSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private CallsConversationsSection.HeaderViewHolder target;

  public CallsConversationsSection$HeaderViewHolder_ViewBinding(CallsConversationsSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if header_text is absent or is not a TextView.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    CallsConversationsSection.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
