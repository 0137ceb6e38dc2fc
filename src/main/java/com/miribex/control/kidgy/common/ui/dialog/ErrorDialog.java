/*
 * Cancelable dialog that shows a message and an optional title passed in through fragment
 * arguments. show packs both strings into a Bundle and displays the dialog from the activity's
 * performInForeground callback. After the view is created, setupContent reads them back, fills the
 * summary text and, when a title is present, sets the DialogView title. The OK button dismisses
 * it.
 */
package com.miribex.control.kidgy.common.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.custom.DialogView;

import kotlin.Unit;

public class ErrorDialog extends KidgyDialog {

    private static final String TAG = "ERROR_DIALOG";

    private static final String CONTENT_KEY = "content";

    private static final String TITLE_KEY = "title";

    @BindView(R.id.dialog_view)
    protected DialogView mDialogView;

    @BindView(R.id.summary)
    protected TextView mSummaryText;

    public static void show(
            final ForegroundActionActivity activity,
            final String content,
            final String title
    ) {
        // The strings travel as fragment arguments rather than fields, and setupContent reads them
        // back from getArguments under the same keys.
        activity.performInForeground(() -> {
            final Bundle bundle = new Bundle();
            bundle.putString(CONTENT_KEY, content);
            bundle.putString(TITLE_KEY, title);

            final ErrorDialog dialog = new ErrorDialog();
            dialog.setArguments(bundle);
            dialog.setCancelable(true);
            dialog.show(activity.getSupportFragmentManager(), TAG);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.error_dialog_layout;
    }

    protected void setupContent() {
        final Bundle arguments = getArguments();
        mSummaryText.setText(arguments.getString(CONTENT_KEY));

        // A null or empty title skips setTitle, leaving the DialogView's own title in place.
        final String title = arguments.getString(TITLE_KEY);
        if (!TextUtils.isEmpty(title)) {
            mDialogView.setTitle(title);
        }
    }

    @OnClick(R.id.ok_btn)
    void close() {
        dismissAllowingStateLoss();
    }
}
