/*
 * Connects the about fragment to its inflated view tree. The constructor looks up two text views
 * and four clickable rows by id and routes each row's click to the matching fragment method.
 * unbind() undoes all of it. The four View fields are kept only so unbind() can detach the
 * listeners from those same views.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miribex.control.kidgy.R;

public class AboutKidgy_ViewBinding implements Unbinder {
  private AboutKidgy target;

  private View view2131296665;

  private View view2131296717;

  private View view2131296843;

  private View view2131296995;

  public AboutKidgy_ViewBinding(final AboutKidgy target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field or method, when the id is missing from the
    // layout, rather than leaving a null field.
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
    target.mRights = Utils.findRequiredViewAsType(source, R.id.rights, "field 'mRights'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_center, "method 'OnHelpCenterClick'");
    view2131296665 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap does not open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnHelpCenterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.license_agreement, "method 'OnLicenseClick'");
    view2131296717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnLicenseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'OnPrivacyPolicyClick'");
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnPrivacyPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_of_use, "method 'OnTermsClick'");
    view2131296995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnTermsClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutKidgy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind() fails the check above. The fragment fields and
    // listeners are then released so the views no longer call back into the fragment.
    this.target = null;

    target.mAppVersion = null;
    target.mRights = null;

    view2131296665.setOnClickListener(null);
    view2131296665 = null;
    view2131296717.setOnClickListener(null);
    view2131296717 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296995.setOnClickListener(null);
    view2131296995 = null;
  }
}
