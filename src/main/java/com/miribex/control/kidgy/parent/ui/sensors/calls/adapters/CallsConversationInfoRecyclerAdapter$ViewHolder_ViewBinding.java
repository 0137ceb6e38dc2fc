/*
 * Looks up the icon, call type and summary views of a call row by id and stores them in the
 * holder's fields. unbind clears them again. Each lookup throws an exception naming the field if
 * the id is missing or the view has the wrong type.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

@SuppressWarnings({
  "rawtypes",
  "unchecked"
})
public class CallsConversationInfoRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallsConversationInfoRecyclerAdapter.ViewHolder target;

  public CallsConversationInfoRecyclerAdapter$ViewHolder_ViewBinding(CallsConversationInfoRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mCallType = Utils.findRequiredViewAsType(source, R.id.call_type, "field 'mCallType'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    CallsConversationInfoRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than doing nothing. The target is nulled right after the check
    // so that this detection works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mCallType = null;
    target.mSummary = null;
  }
}
