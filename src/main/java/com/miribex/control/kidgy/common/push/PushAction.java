/*
 * Intent action strings that name the kinds of push the app handles: pairing requested, confirmed
 * or rejected, a change, and a panic stop.
 */
package com.miribex.control.kidgy.common.push;

public interface PushAction {

    String ACTION_PAIR_REQUESTED_PUSH = "com.kidgy.android.push.PAIR_REQUESTED_PUSH";
    String ACTION_PAIR_CONFIRMED_PUSH = "com.kidgy.android.push.PAIR_CONFIRMED_PUSH";
    String ACTION_PAIR_REJECTED_PUSH = "com.kidgy.android.push.PAIR_REJECTED_PUSH";
    String ACTION_CHANGE_PUSH = "com.kidgy.android.push.CHANGE_PUSH";
    String ACTION_PANIC_STOP_PUSH = "com.kidgy.android.push.PANIC_STOP_PUSH ";
}
