/*
 * Handed to DiffUtil, which calls back with positions into the two lists given here. Each item
 * decides identity and content itself, so this class only indexes the lists and delegates to the
 * items.
 */
package com.miribex.control.kidgy.parent.ui.adapters;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Compares two lists of ListItems through their isSameItem and isSameContent.
 */
@SuppressWarnings("unchecked")
public class DiffCallback extends DiffUtil.Callback {

    /**
     * Both lists are held as given and must not change while DiffUtil runs, since it reads them by
     * position.
     */
    private final List<? extends ListItem> mOldItems;
    private final List<? extends ListItem> mNewItems;

    public DiffCallback(List<? extends ListItem> oldItems, List<? extends ListItem> newItems) {
        mOldItems = oldItems;
        mNewItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return mOldItems.size();
    }

    @Override
    public int getNewListSize() {
        return mNewItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldItems.get(oldItemPosition).isSameItem(mNewItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldItems.get(oldItemPosition).isSameContent(mNewItems.get(newItemPosition));
    }
}
