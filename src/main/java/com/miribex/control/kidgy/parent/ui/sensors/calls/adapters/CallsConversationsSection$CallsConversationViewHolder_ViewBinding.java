/*
 * Wires up a conversation row. It finds the icon, counter, name, summary and favorite views by id
 * and stores them in the holder. It then makes a tap anywhere on the row call onSelected. unbind
 * reverses both steps and throws if it is called a second time.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.custom.CircleImageView;
import com.miribex.control.kidgy.parent.ui.custom.CounterView;

@SuppressWarnings({
  "rawtypes",
  "unchecked"
})
public class CallsConversationsSection$CallsConversationViewHolder_ViewBinding implements Unbinder {
  private CallsConversationsSection.CallsConversationViewHolder target;

  // Kept so that unbind can remove the click listener from the same view.
  private View viewSource;

  public CallsConversationsSection$CallsConversationViewHolder_ViewBinding(final CallsConversationsSection.CallsConversationViewHolder target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", CircleImageView.class);
    target.mCountText = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mCountText'", CounterView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTxt'", TextView.class);
    target.mSummaryTxt = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryTxt'", TextView.class);
    target.mFavoriteIcon = Utils.findRequiredViewAsType(source, R.id.favorite_icon, "field 'mFavoriteIcon'", ImageView.class);
    viewSource = source;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap calls onSelected once.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelected();
      }
    });
  }

  @Override
  public void unbind() {
    CallsConversationsSection.CallsConversationViewHolder target = this.target;
    // A repeated unbind throws, because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mCountText = null;
    target.mNameTxt = null;
    target.mSummaryTxt = null;
    target.mFavoriteIcon = null;

    // Removing the listener drops its reference to the holder, so the row view no longer calls
    // into a cleared holder.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
