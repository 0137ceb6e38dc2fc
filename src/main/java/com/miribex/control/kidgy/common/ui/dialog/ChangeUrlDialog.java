/*
 * Dialog for editing the stored base URL. When the view is created it loads the current value from
 * CommonPrefs into the text field and keeps the Apply button enabled only while the field has
 * text. Apply, or the keyboard's Done action on non-empty text, saves the text and ends the
 * process, and Cancel only dismisses the dialog. Showing goes through the activity's
 * performInForeground, with the fragment transaction running inside that callback.
 */
package com.miribex.control.kidgy.common.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.preference.CommonPrefs;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.custom.EmptyFieldListener;

import kotlin.Unit;

public class ChangeUrlDialog extends KidgyDialog {

    private static final String CHANGE_URL_DIALOG_TAG = "change_url_dialog_tag";

    @BindView(R.id.base_url_et)
    EditText mBaseUrl;

    @BindView(R.id.apply)
    Button mApplyBtn;
    private CommonPrefs mPrefs;

    /**
     * The lambda returns Unit.INSTANCE because performInForeground takes a Kotlin function
     * returning Unit, and the fixed tag names this fragment in the activity's fragment manager.
     */
    public static void show(final ForegroundActionActivity activity) {
        activity.performInForeground(() -> {
            new ChangeUrlDialog().show(activity.getSupportFragmentManager(), CHANGE_URL_DIALOG_TAG);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // apply() uses mPrefs, which is only assigned here, and both of its callers are wired to
        // views that exist only after this point.
        mPrefs = KidgyApp.getCommonComponent().getCommonPrefs();
        mBaseUrl.setText(mPrefs.getBaseUrl());
        // The action is consumed only while the field is empty
        mBaseUrl.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // For Done on an empty field, empty is true, so apply is skipped and true is returned;
            // for Done on non-empty text, apply runs.
            boolean empty = TextUtils.isEmpty(textView.getText());
            if (actionId == EditorInfo.IME_ACTION_DONE && !empty) {
                apply();
            }
            return empty;
        });
        mBaseUrl.addTextChangedListener(new EmptyFieldListener() {
            @Override
            public void onEmptyStateChanged(final boolean isEmpty) {
                mApplyBtn.setEnabled(!isEmpty);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change_base_url;
    }

    // Saves the new base URL and exits the process so it is picked up on the next start
    private void apply() {
        final String url = mBaseUrl.getText().toString();
        mPrefs.saveBaseUrl(url);
        System.exit(0);
    }

    @OnClick(R.id.apply)
    public void onApplyClicked() {
        apply();
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        dismissAllowingStateLoss();
    }
}
