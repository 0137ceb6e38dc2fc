/*
 * Shows a dialog explaining a subscription problem, with its text picked from a
 * BasePurchaseActivity.SubscriptionState. The static show method packs the state into the fragment
 * arguments under SUB_STATE. onViewCreated reads it back once the bound views exist and fills the
 * title and message from it. The single action button reports ACTION_BTN to the listener supplied
 * through KidgyDialog, then closes the dialog.
 */
package com.miribex.control.kidgy.parent.ui.dialog;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.dialog.DialogClickListener;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;
import com.miribex.control.kidgy.parent.ui.purchase.BasePurchaseActivity;

import kotlin.Unit;

public class SubscriptionConflictDialog extends KidgyDialog {

    private static final String TAG = "SUBSCRIPTION_CONFLICT_DIALOG";
    private static final String SUB_STATE = "subscription_state";

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.error_text)
    TextView mErrorText;

    /**
     * The state travels as a Serializable argument rather than a field, so it is still there when
     * the fragment is recreated from its arguments. The lambda returns Unit.INSTANCE because
     * performInForeground takes a Kotlin function.
     */
    public static void show(ForegroundActionActivity activity, BasePurchaseActivity.SubscriptionState state) {
        activity.performInForeground(() -> {
            SubscriptionConflictDialog dialog = new SubscriptionConflictDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(SUB_STATE, state);
            dialog.setArguments(bundle);
            dialog.show(activity.getSupportFragmentManager(), TAG);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        BasePurchaseActivity.SubscriptionState state =
                (BasePurchaseActivity.SubscriptionState) args.getSerializable(SUB_STATE);
        // A null here means nothing was stored under SUB_STATE. That is a caller error, so the
        // dialog fails fast instead of showing the layout's default text.
        if (state == null) {
            throw new IllegalStateException("Subscription state should be provided");
        }
        switch (state) {
            case INVALID_SUB_MISHMASH:
                mErrorText.setText(R.string.sub_conflict_text_1);
                // Only this message gets LinkMovementMethod, so links inside sub_conflict_text_1
                // respond to taps; the other messages stay plain text.
                mErrorText.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case INVALID_NO_GOOGLE_SUB:
                mErrorText.setText(R.string.sub_conflict_text_2);
                break;
            case INVALID_NO_ACCOUNT_SUB:
                mErrorText.setText(R.string.sub_conflict_text_3);
                break;
            // Only this case also replaces the title; every other state keeps the title from the
            // layout.
            case INVALID_MAX_DEVICES:
                mTitle.setText(R.string.whoa);
                mErrorText.setText(R.string.sub_max_devices_reached);
                break;
            // Any other state leaves both texts as the layout defines them.
            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_subscription_conflict;
    }

    @OnClick(R.id.action_btn)
    public void onActionClick() {
        notifyListener(new NotifyAction<DialogClickListener>() {
            @Override
            public void notify(DialogClickListener listener) {
                listener.onButtonClick(DialogClickListener.DialogButton.ACTION_BTN);
                // Dismissal runs inside the callback, after the listener has handled the click.
                dismissAllowingStateLoss();
            }
        });
    }
}
