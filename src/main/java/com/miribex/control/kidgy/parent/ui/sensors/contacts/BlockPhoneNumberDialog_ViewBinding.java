/*
 * Binds the dialog's layout to its fields and handler methods, and undoes that binding on unbind.
 * The constructor looks up each view by id and stores it in the target's fields. It attaches text
 * watchers, an editor-action listener and debounced click listeners that forward to the dialog's
 * methods. The views and listeners are kept here so unbind can detach exactly what was attached.
 * Lookups use required-view helpers, so a missing view, or one of the wrong type, fails the
 * binding with an exception naming the field or method.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.custom.ProgressDialogButton;

public class BlockPhoneNumberDialog_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null target marks the binding as already released.
   */
  private BlockPhoneNumberDialog target;

  private View nameEditView;

  private TextWatcher nameEditTextWatcher;

  private View phoneNumberEditView;

  private TextWatcher phoneNumberEditTextWatcher;

  private View saveBtnView;

  private View cancelBtnView;

  public BlockPhoneNumberDialog_ViewBinding(final BlockPhoneNumberDialog target, View source) {
    this.target = target;

    target.mNameInputLayout = Utils.findRequiredViewAsType(source, R.id.name_edit_layout, "field 'mNameInputLayout'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.name_edit, "field 'mNameTxt' and method 'onNameChanged'");
    target.mNameTxt = Utils.castView(view, R.id.name_edit, "field 'mNameTxt'", EditText.class);
    nameEditView = view;
    // Only onTextChanged forwards to the dialog, so name validation runs on every keystroke.
    nameEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNameChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nameEditTextWatcher);
    target.mPhoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_edit_layout, "field 'mPhoneInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.phone_number_edit, "field 'mPhoneNumberTxt', method 'onEditorAction', and method 'onPhoneChanged'");
    target.mPhoneNumberTxt = Utils.castView(view, R.id.phone_number_edit, "field 'mPhoneNumberTxt'", EditText.class);
    phoneNumberEditView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p2);
      }
    });
    phoneNumberEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneNumberEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'save'");
    target.mSaveBtn = Utils.castView(view, R.id.save_btn, "field 'mSaveBtn'", ProgressDialogButton.class);
    saveBtnView = view;
    // The debouncing listener ignores further clicks until the current one is handled, so a double
    // tap does not start two block requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancel'");
    cancelBtnView = view;
    // The cancel button has no field; only its click is bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    BlockPhoneNumberDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameInputLayout = null;
    target.mNameTxt = null;
    target.mPhoneInputLayout = null;
    target.mPhoneNumberTxt = null;
    target.mSaveBtn = null;

    ((TextView) nameEditView).removeTextChangedListener(nameEditTextWatcher);
    nameEditTextWatcher = null;
    nameEditView = null;
    ((TextView) phoneNumberEditView).setOnEditorActionListener(null);
    ((TextView) phoneNumberEditView).removeTextChangedListener(phoneNumberEditTextWatcher);
    phoneNumberEditTextWatcher = null;
    phoneNumberEditView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
