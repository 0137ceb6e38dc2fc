/*
 * Shows a message dialog whose text, action caption and optional cancel button are chosen by the
 * caller. show stores two string resource ids and a flag in the arguments, and onViewCreated
 * applies them to the bound views. The action button reports ACTION_BTN to the listener and closes
 * the dialog, while cancel closes it without notifying anyone.
 */
package com.miribex.control.kidgy.parent.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.dialog.DialogClickListener;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;

import kotlin.Unit;

public class WrongCredDialog extends KidgyDialog{

    private static final String TAG = "WRONG_CRED_DIALOG";

    private static final String TEXT_KEY = "text_resource";
    private static final String ACTION_BUTTON_CAPTION_KEY = "button_caption";
    private static final String NEED_CANCEL_KEY = "need_cancel";

    @BindView(R.id.action)
    Button mActionBtn;
    @BindView(R.id.cancel)
    Button mCancelBtn;
    @BindView(R.id.text)
    TextView mText;

    public static void show(ForegroundActionActivity activity,
                            int textRes,
                            int captionRes,
                            boolean needCancel) {
        // The fragment and its arguments are built immediately; only the show call is passed to
        // performInForeground.
        WrongCredDialog dialog = new WrongCredDialog();

        Bundle arguments = new Bundle();
        arguments.putInt(TEXT_KEY, textRes);
        arguments.putInt(ACTION_BUTTON_CAPTION_KEY, captionRes);
        arguments.putBoolean(NEED_CANCEL_KEY, needCancel);

        dialog.setArguments(arguments);
        activity.performInForeground(() -> {
            dialog.show(activity.getSupportFragmentManager(), TAG);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wrong_cred;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // getInt returns 0 for a missing key, and setText with 0 throws
        // Resources.NotFoundException, so callers must pass real string resource ids.
        int textResId = args.getInt(TEXT_KEY);
        mText.setText(textResId);
        int buttonCaptionId = args.getInt(ACTION_BUTTON_CAPTION_KEY);
        boolean needCancel = args.getBoolean(NEED_CANCEL_KEY);
        // GONE rather than INVISIBLE, so a hidden cancel button takes no space in the layout.
        mCancelBtn.setVisibility( needCancel ? View.VISIBLE : View.GONE);
        mActionBtn.setText(buttonCaptionId);
    }

    @OnClick(R.id.action)
    public void onActionClicked(){
        notifyListener((DialogClickListener listener)  ->{
            listener.onButtonClick(DialogClickListener.DialogButton.ACTION_BTN);
            dismissAllowingStateLoss();
        });
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked(){
        // Dismisses without calling the listener, so the host only hears about the action button.
        dismissAllowingStateLoss();
    }
}
