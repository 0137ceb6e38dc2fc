/*
 * A calls-conversation section whose per-row count is the conversation's new-calls count rather
 * than its total, used for the unviewed section of the recent list.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import com.miribex.control.kidgy.parent.model.CallsConversation;

import java.util.List;

public class NewCallsConversationsSection extends CallsConversationsSection {
    public NewCallsConversationsSection(int headerTextId, List<CallsConversationItem> items) {
        super(headerTextId, items);
    }

    @Override
    protected int getCallsCount(CallsConversation conversation) {
        return conversation.getNewCallsCount();
    }
}
