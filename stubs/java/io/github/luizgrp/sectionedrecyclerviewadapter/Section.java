// Stand-in for SectionedRecyclerViewAdapter's Section (io.github.luizgrp, not served): one block of
// rows, an optional header row followed by its item rows, each made from a layout resource.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {

    final boolean hasHeader;
    final int headerResourceId;
    final int itemResourceId;

    Section(boolean hasHeader, int headerResourceId, int itemResourceId) {
        this.hasHeader = hasHeader;
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("You need to override getHeaderViewHolder");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    /**
     * Counts only the header and content rows, whereas the library's sections also count a footer
     * and rows for the loading, failed and empty states.
     */
    final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader ? 1 : 0);
    }
}
