/*
 * Builds a single section of the account's most popular call conversations, capped at
 * POPULAR_CALLS_LIMIT and mapped to list items.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import com.miribex.control.kidgy.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PopularCallsRecyclerAdapter extends BaseCallsConversationsRecyclerAdapter {
    /**
     * Passed to the DAO as the maximum number of conversations to return.
     */
    private static final int POPULAR_CALLS_LIMIT = 10;

    public PopularCallsRecyclerAdapter(OnCallsConversationSelectedListener selectListener,
                                       String accountRef) {
        super(selectListener, accountRef);
    }

    @Override
    protected List<CallsConversationsSection> loadData() {
        // Capacity 1 because only the popular section is added; an empty DAO result still yields
        // one section, with no items.
        final List<CallsConversationsSection> result = new ArrayList<>(1);
        mDao.getPopularConversationsAsync(mAccountRef, POPULAR_CALLS_LIMIT)
                .flatMapObservable(Observable::fromIterable)
                .map(this::getConversationItem)
                .toList()
                .subscribe(conversations -> result.add(
                        new CallsConversationsSection(R.string.popular_calls_header_item_text, conversations)));
        return result;
    }
}
