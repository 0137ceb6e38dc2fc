/*
 * Dialog offering an app update. Update opens the Play Store page for this app's own package, and
 * both Update and Close then finish the hosting activity rather than only dismissing the dialog.
 */
package com.miribex.control.kidgy.common.ui.dialog;

import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.util.OtherUtils;

public class UpdateBuildDialog extends KidgyDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.update_build_dialog_layout;
    }

    @OnClick(R.id.close_btn)
    void close() {
        getActivity().finish();
    }

    @OnClick(R.id.update_btn)
    void update() {
        OtherUtils.goToPlayStore(getContext(), getContext().getPackageName());
        close();
    }
}
