/*
 * show passes the fragment transaction to the activity's performInForeground instead of running it
 * directly. Both buttons dismiss the dialog, and the rate button first opens the store page for
 * this app's package.
 */
package com.miribex.control.kidgy.parent.ui.dialog;

import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;
import com.miribex.control.kidgy.common.util.OtherUtils;

import kotlin.Unit;

/**
 * Asks the parent to rate the app in the store.
 */
public class ReviewDialog extends KidgyDialog {

    private static final String TAG = "REVIEW_DIALOG";

    public static void show(ForegroundActionActivity activity) {
        activity.performInForeground(() -> {
            new ReviewDialog().show(activity.getSupportFragmentManager(), TAG);
            // The lambda implements a Kotlin function type from Java, so it must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_review;
    }

    @OnClick(R.id.rate_btn)
    public void onRateClick() {
        OtherUtils.goToPlayStore(getActivity(), getActivity().getPackageName());
        // dismissAllowingStateLoss does not throw if the activity has already saved its state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.later_btn)
    public void onLaterClick() {
        dismissAllowingStateLoss();
    }
}
