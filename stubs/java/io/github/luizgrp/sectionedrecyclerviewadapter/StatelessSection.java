// Stand-in for SectionedRecyclerViewAdapter 1.x (not served): a section without loading/failed/empty
// states, with or without a header.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {

    public StatelessSection(int itemResourceId) {
        super(null, itemResourceId);
    }

    public StatelessSection(int headerResourceId, int itemResourceId) {
        super(headerResourceId, itemResourceId);
    }
}
