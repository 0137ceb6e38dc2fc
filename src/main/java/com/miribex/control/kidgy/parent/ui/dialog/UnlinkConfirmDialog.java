/*
 * Asks the user to confirm unlinking, with removal gated by a checkbox. Ticking the checkbox
 * enables the remove button and unticking disables it. Pressing remove sends a broadcast with
 * REMOVE_CLICKED_ACTION to any receiver registered for it, while cancel closes the dialog with no
 * broadcast.
 */
package com.miribex.control.kidgy.parent.ui.dialog;

import android.content.Intent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;

import kotlin.Unit;

public class UnlinkConfirmDialog extends KidgyDialog {

    /**
     * Receivers must filter on this exact action string to learn that the remove button was
     * pressed.
     */
    public static final String REMOVE_CLICKED_ACTION = "com.miribex.control.kidgy.parent.ui.dialog.REMOVE_CLICKED";

    private static final String TAG = "UNLINK_CONFIRM_DIALOG";

    @BindView(R.id.remove_btn)
    Button mRemove;

    public static void show(ForegroundActionActivity activity) {
        activity.performInForeground(() -> {
            UnlinkConfirmDialog dialog = new UnlinkConfirmDialog();
            dialog.show(activity.getSupportFragmentManager(), TAG);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unlink_confirm;
    }

    /**
     * Each change of the checkbox sets the button's enabled state to match it.
     */
    @OnCheckedChanged(R.id.confirm_check_box)
    public void onConfirm(boolean isChecked) {
        mRemove.setEnabled(isChecked);
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick() {
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.remove_btn)
    public void onRemoveClick() {
        getActivity().sendBroadcast(new Intent(REMOVE_CLICKED_ACTION));
        dismissAllowingStateLoss();
    }
}
