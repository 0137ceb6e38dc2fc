/*
 * A dialog whose layout comes from getLayoutId, with two click handlers bound to its buttons: one
 * opens a help page in a custom tab, the other closes the dialog.
 */
package com.miribex.control.kidgy.parent.ui.sensors.browsers;

import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;
import com.miribex.control.kidgy.common.util.OtherUtils;

/**
 * Explains how manual website blocking works; "read more" opens the help page.
 */
public class BlockDomainInfoDialog extends KidgyDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_block_domain_info;
    }

    @OnClick(R.id.read_more)
    void readMore() {
        OtherUtils.startCustomTab(getActivity(), "http://vendor.example/block-websites");
    }

    @OnClick(R.id.ok_btn)
    void close() {
        // Allowing state loss lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
