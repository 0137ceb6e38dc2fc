/*
 * Dialog that collects a phone number and an optional name, validates them, and asks the parent
 * API to block that number for the account given in its arguments. Injection runs in the
 * constructor, and onCreate reads the account ref, throwing when it is missing or empty. Save
 * validates the fields, shows progress on the button and calls the API on the network scheduler.
 * It handles the outcome on the UI scheduler and dismisses the dialog whether the call succeeds or
 * fails.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.custom.ProgressDialogButton;
import com.miribex.control.kidgy.common.ui.dialog.ErrorDialog;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.BlockPhoneNumberRequest;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class BlockPhoneNumberDialog extends KidgyDialog {
    /**
     * Bundle key shared by showDialog and onCreate for the account ref.
     */
    private static final String ACCOUNT_REF_KEY = "account_ref";

    private static final String TAG = "BLOCK_PHONE_NUMBER_DIALOG";

    /**
     * Names longer than 64 characters are rejected; an empty name is allowed and sent as null.
     */
    private static final int NAME_MAX_LENGTH = 64;
    /**
     * Phone numbers need at least 3 characters, so "12" fails and "123" passes; no other format
     * check is made.
     */
    private static final int PHONE_MIN_LENGTH = 3;

    @Inject
    ParentApiService mApi;
    @UiThread
    @Inject
    Scheduler mUiScheduler;
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;

    @BindView(R.id.name_edit_layout)
    TextInputLayout mNameInputLayout;
    @BindView(R.id.name_edit)
    EditText mNameTxt;
    @BindView(R.id.phone_edit_layout)
    TextInputLayout mPhoneInputLayout;
    @BindView(R.id.phone_number_edit)
    EditText mPhoneNumberTxt;
    @BindView(R.id.save_btn)
    ProgressDialogButton mSaveBtn;

    private String mAccountRef;

    public static void showDialog(FragmentManager fm, String accountRef) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT_REF_KEY, accountRef);
        BlockPhoneNumberDialog dialog = new BlockPhoneNumberDialog();
        dialog.setArguments(args);
        dialog.show(fm, TAG);
    }

    public BlockPhoneNumberDialog() {
        setCancelable(true);
        KidgyApp.getParentComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountRef = getArguments().getString(ACCOUNT_REF_KEY);
        if (TextUtils.isEmpty(mAccountRef)) {
            throw new IllegalStateException("You must provide account ref!");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.block_phone_number_dialog_layout;
    }

    @OnClick(R.id.cancel_btn)
    void cancel() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.save_btn)
    void save() {
        if (!validateFields()) {
            return;
        }
        mSaveBtn.showProgress(true);
        String phoneNumber = mPhoneNumberTxt.getText().toString();
        // An empty name field becomes null in the request rather than an empty string.
        String name = TextUtils.isEmpty(mNameTxt.getText()) ? null : mNameTxt.getText().toString();
        mApi.blockPhoneNumber(new BlockPhoneNumberRequest(mAccountRef, phoneNumber, name))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .doOnTerminate(this::dismissAllowingStateLoss)
                .subscribe(() -> {
                }, new ParentDefaultApiExceptionsHandler(true, Logger.BLOCK_CALLS) {
                    @Override
                    protected boolean onError(ApiError error) {
                        // Errors the base handler already deals with stop here; only the rest get
                        // the dialog-specific messages below.
                        if (super.onError(error)) {
                            return true;
                        }
                        Logger.BLOCK_CALLS.d("Fail to block phone number: " + error);
                        // Once the fragment is no longer attached, getString and getActivity can't
                        // be used, so no message is shown.
                        if (isAdded()) {
                            // A duplicate block shows an error dialog naming the number. Other
                            // errors become a toast, with specific text only for NO_INTERNET.
                            if (error == ApiError.ITEM_ALREADY_EXISTS) {
                                ErrorDialog.show((ForegroundActionActivity) getActivity(),
                                        getString(R.string.phone_number_already_blocked_message_format, phoneNumber),
                                        null);
                                return true;
                            }
                            Toast.makeText(getContext(),
                                    error == ApiError.NO_INTERNET ?
                                            R.string.no_internet_message :
                                            R.string.something_went_wrong,
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                        // Every error reaching this point is reported as handled, shown or not.
                        return true;
                    }
                });
    }

    @OnTextChanged(R.id.name_edit)
    void onNameChanged() {
        validateNameField();
    }

    @OnTextChanged(R.id.phone_number_edit)
    void onPhoneChanged() {
        mPhoneInputLayout.setError(null);
    }

    @OnEditorAction(R.id.phone_number_edit)
    boolean onEditorAction(KeyEvent event) {
        // The listener can be called without a KeyEvent, for example for an IME action; only an
        // Enter key-down triggers save.
        if (event == null) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            save();
            return true;
        }
        return false;
    }

    private boolean validateFields() {
        // Short-circuits, so the phone field is checked, and its error shown, only when the name
        // is valid.
        return validateNameField() && validatePhoneField();
    }

    private boolean validateNameField() {
        CharSequence text = mNameTxt.getText();
        // Runs on each name change as well as on save, so the error disappears as soon as the name
        // is cut to 64 characters or fewer.
        if (!TextUtils.isEmpty(text) && text.length() > NAME_MAX_LENGTH) {
            mNameInputLayout.setError(getString(R.string.too_long_name_phone_name_error));
            return false;
        } else {
            mNameInputLayout.setError(null);
            return true;
        }
    }

    private boolean validatePhoneField() {
        CharSequence text = mPhoneNumberTxt.getText();
        // This only sets an error; onPhoneChanged clears it on the next edit.
        if (TextUtils.isEmpty(text) || text.length() < PHONE_MIN_LENGTH) {
            mPhoneInputLayout.setError(getString(R.string.too_short_phone_number_error));
            return false;
        }
        return true;
    }
}
