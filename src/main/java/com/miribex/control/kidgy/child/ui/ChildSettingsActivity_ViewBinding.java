package com.miribex.control.kidgy.child.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

/**
 * Only the toolbar is kept on the activity. The two buttons are held here only so unbind can
 * detach their listeners.
 */
public final class ChildSettingsActivity_ViewBinding implements Unbinder {
  private ChildSettingsActivity target;

  private View view7f09023f;

  private View view7f09008e;

  public ChildSettingsActivity_ViewBinding(ChildSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChildSettingsActivity_ViewBinding(final ChildSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.permissions, "method 'showPermissionsSettings'");
    view7f09023f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPermissionsSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_panic_btn, "method 'showAddPanicButton'");
    view7f09008e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddPanicButton();
      }
    });
  }

  @Override
  public void unbind() {
    ChildSettingsActivity target = this.target;
    // unbind is single-use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    view7f09023f.setOnClickListener(null);
    view7f09023f = null;
    view7f09008e.setOnClickListener(null);
    view7f09008e = null;
  }
}
