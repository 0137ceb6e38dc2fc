/*
 * Connects ChangeUrlDialog to its inflated view. The constructor looks up the URL field and the
 * apply and cancel buttons, assigns the two dialog fields, and routes clicks to onApplyClicked and
 * onCancelClicked through debouncing listeners. unbind undoes all of this and may run only once.
 */
package com.miribex.control.kidgy.common.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class ChangeUrlDialog_ViewBinding implements Unbinder {
  private ChangeUrlDialog target;

  private View view7f0900a2;

  private View view7f0900cf;

  public ChangeUrlDialog_ViewBinding(final ChangeUrlDialog target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or the view is of the wrong type, and the quoted
    // text names the field or method in that error.
    target.mBaseUrl = Utils.findRequiredViewAsType(source, R.id.base_url_et, "field 'mBaseUrl'", EditText.class);
    View view;
    // One lookup of R.id.apply serves both the mApplyBtn field and the onApplyClicked handler.
    view = Utils.findRequiredView(source, R.id.apply, "field 'mApplyBtn' and method 'onApplyClicked'");
    target.mApplyBtn = Utils.castView(view, R.id.apply, "field 'mApplyBtn'", Button.class);
    view7f0900a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
    view7f0900cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeUrlDialog target = this.target;
    // Because the first unbind cleared target, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseUrl = null;
    target.mApplyBtn = null;

    view7f0900a2.setOnClickListener(null);
    view7f0900a2 = null;
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
  }
}
