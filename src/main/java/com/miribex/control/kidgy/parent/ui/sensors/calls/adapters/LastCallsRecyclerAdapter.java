/*
 * Builds the sections for the recent-calls list from the account's stored conversations: one
 * section with every conversation and, when any are unviewed, a section of those placed ahead of
 * it.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import com.miribex.control.kidgy.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class LastCallsRecyclerAdapter extends BaseCallsConversationsRecyclerAdapter {
    public LastCallsRecyclerAdapter(OnCallsConversationSelectedListener selectListener,
                                    String accountRef) {
        super(selectListener, accountRef);
    }

    @Override
    protected List<CallsConversationsSection> loadData() {
        // The "all" section is appended in doOnSuccess, then the unviewed subset is inserted at
        // index 0. With 5 conversations, 2 of them unviewed, the list becomes [new(2), all(5)];
        // with none unviewed it is just [all(5)].
        final List<CallsConversationsSection> result = new ArrayList<>(2);
        mDao.getConversationsAsync(mAccountRef)
                .flatMapObservable(Observable::fromIterable)
                .map(this::getConversationItem)
                .toList()
                .doOnSuccess(conversations -> result.add(
                        new CallsConversationsSection(R.string.all_calls_header_item_text, conversations)))
                .flatMapObservable(Observable::fromIterable)
                .filter(item -> !item.mConversation.getViewed())
                .toList()
                .subscribe(newConversations -> {
                    if (!newConversations.isEmpty()) {
                        result.add(0, new NewCallsConversationsSection(R.string.last_calls_header_item_text, newConversations));
                    }
                });
        return result;
    }
}
