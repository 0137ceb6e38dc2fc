/*
 * Binds ErrorDialog to its view. It assigns the DialogView and summary TextView fields and sends
 * debounced clicks on ok_btn to close. unbind clears those fields and the click listener, and may
 * run only once.
 */
package com.miribex.control.kidgy.common.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.custom.DialogView;

public class ErrorDialog_ViewBinding implements Unbinder {
  private ErrorDialog target;

  private View view7f090222;

  public ErrorDialog_ViewBinding(final ErrorDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class,
    // naming the field in the message.
    target.mDialogView = Utils.findRequiredViewAsType(source, R.id.dialog_view, "field 'mDialogView'", DialogView.class);
    target.mSummaryText = Utils.findRequiredViewAsType(source, R.id.summary, "field 'mSummaryText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'close'");
    view7f090222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ErrorDialog target = this.target;
    // Clearing target first makes any repeat call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogView = null;
    target.mSummaryText = null;

    view7f090222.setOnClickListener(null);
    view7f090222 = null;
  }
}
