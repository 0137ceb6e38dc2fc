/*
 * Callback that receives the calls conversation a user picks from a list.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import com.miribex.control.kidgy.parent.model.CallsConversation;

public interface OnCallsConversationSelectedListener {
    void onCallsConversationSelected(CallsConversation conversation);
}
