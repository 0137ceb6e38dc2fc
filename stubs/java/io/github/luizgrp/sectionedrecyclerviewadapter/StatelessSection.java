// Stand-in for SectionedRecyclerViewAdapter's StatelessSection (io.github.luizgrp, not served): a
// Section given by its item layout, and optionally its header layout.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {

    /**
     * Unlike the library, this stub never builds a footer row.
     */
    public StatelessSection(int itemResourceId) {
        super(false, 0, itemResourceId);
    }

    public StatelessSection(int headerResourceId, int itemResourceId) {
        super(true, headerResourceId, itemResourceId);
    }
}
