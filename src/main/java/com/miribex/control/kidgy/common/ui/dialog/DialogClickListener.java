/*
 * Callback that reports which dialog button was pressed, as one of the DialogButton constants.
 */
package com.miribex.control.kidgy.common.ui.dialog;

public interface DialogClickListener {

    enum DialogButton {
        ACTION_BTN,
        OK,
        CANCEL,
        ACCEPT,
        CONFIRM,
        APPLY,
        YES,
        NO,
        RENEW_SUB,
    }

    void onButtonClick(DialogButton button);
}
