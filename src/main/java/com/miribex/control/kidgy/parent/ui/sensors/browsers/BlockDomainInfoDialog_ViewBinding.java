/*
 * Wires BlockDomainInfoDialog's read-more and OK buttons to its readMore and close methods through
 * debouncing click listeners, and unbind removes both listeners again. The views are stored only
 * in this binding, not on the dialog.
 */
package com.miribex.control.kidgy.parent.ui.sensors.browsers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class BlockDomainInfoDialog_ViewBinding implements Unbinder {
  private BlockDomainInfoDialog target;

  private View view2131296875;

  private View view2131296597;

  public BlockDomainInfoDialog_ViewBinding(final BlockDomainInfoDialog target, View source) {
    this.target = target;

    View view;
    // Binding fails with the quoted description if either button is missing from the layout.
    view = Utils.findRequiredView(source, R.id.read_more, "method 'readMore'");
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'close'");
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    BlockDomainInfoDialog target = this.target;
    // A second unbind throws; clearing target marks the binding as used up before the listeners
    // are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296875.setOnClickListener(null);
    view2131296875 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
  }
}
