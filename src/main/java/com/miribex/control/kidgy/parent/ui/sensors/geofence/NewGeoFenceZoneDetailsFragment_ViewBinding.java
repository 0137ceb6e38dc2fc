/*
 * Attaches a NewGeoFenceZoneDetailsFragment to its inflated layout. The constructor fills six view
 * fields by id, passes the name field's text to checkZoneName after each change, and routes clicks
 * on the notification text, save and cancel to the fragment's handlers. References to those four
 * views and to the text watcher are kept so unbind can detach each listener after clearing the
 * fragment's fields. unbind throws if it is called a second time.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.custom.ProgressDialogButton;

public class NewGeoFenceZoneDetailsFragment_ViewBinding implements Unbinder {
  private NewGeoFenceZoneDetailsFragment target;

  private View nameInputView;
  private TextWatcher nameInputWatcher;
  private View notificationView;
  private View saveButtonView;
  private View cancelButtonView;

  public NewGeoFenceZoneDetailsFragment_ViewBinding(final NewGeoFenceZoneDetailsFragment target,
      View source) {
    this.target = target;

    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTv'", TextView.class);
    target.mNameInputLayout = Utils.findRequiredViewAsType(source, R.id.name_edit_layout, "field 'mNameInputLayout'", TextInputLayout.class);
    View view;
    // One lookup serves both the field and the listener, so the description names both in the
    // error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.name_edit, "field 'mNameInput' and method 'checkZoneName'");
    target.mNameInput = Utils.castView(view, R.id.name_edit, "field 'mNameInput'", EditText.class);
    nameInputView = view;
    // Only afterTextChanged forwards anything; the other two callbacks are empty, so checkZoneName
    // sees the text after each edit is applied.
    nameInputWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.checkZoneName(p0);
      }
    };
    ((TextView) view).addTextChangedListener(nameInputWatcher);
    // The watcher instance was stored before being added, so unbind can remove exactly that one
    // from the name field later.
    view = Utils.findRequiredView(source, R.id.notification_txt, "field 'mNotificationTv' and method 'showNotificationTypePopup'");
    target.mNotificationTv = Utils.castView(view, R.id.notification_txt, "field 'mNotificationTv'", TextView.class);
    notificationView = view;
    // Debouncing keeps a quick double tap from opening two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNotificationTypePopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSaveBtn' and method 'onSaveClick'");
    target.mSaveBtn = Utils.castView(view, R.id.save, "field 'mSaveBtn'", ProgressDialogButton.class);
    saveButtonView = view;
    // With the same debouncing, two taps within one frame call onSaveClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelBtn' and method 'onCancelClick'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel, "field 'mCancelBtn'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewGeoFenceZoneDetailsFragment target = this.target;
    // target is set to null on the first call, so a second unbind fails here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressTv = null;
    target.mNameInputLayout = null;
    target.mNameInput = null;
    target.mNotificationTv = null;
    target.mSaveBtn = null;
    target.mCancelBtn = null;

    ((TextView) nameInputView).removeTextChangedListener(nameInputWatcher);
    nameInputWatcher = null;
    nameInputView = null;
    // Every click listener is set to null so these views no longer reach the fragment after
    // unbinding.
    notificationView.setOnClickListener(null);
    notificationView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
