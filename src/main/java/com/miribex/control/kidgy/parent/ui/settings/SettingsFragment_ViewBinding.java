/*
 * Adds the settings screen's own views to the notification settings binding: the phone number text
 * view, and the support row, whose click calls onSupportCallClick. The superclass constructor runs
 * first, so its bindings exist before these are added.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public final class SettingsFragment_ViewBinding extends NotificationSettingsFragment_ViewBinding {
  private SettingsFragment target;

  private View view2131296961;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.support_layout, "method 'onSupportCallClick'");
    view2131296961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupportCallClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Own fields and the listener are released before super.unbind(), the reverse of construction
    // order. A second call throws because target is already null.
    this.target = null;

    target.phoneNumber = null;

    view2131296961.setOnClickListener(null);
    view2131296961 = null;

    super.unbind();
  }
}
