/*
 * DiffCallback relies on isSameItem and isSameContent, and both fall back to class equality. With
 * the defaults, two items of one class count as the same unchanged row, so a subclass that carries
 * data must override them or equals, and keep hashCode in line with equals.
 */
package com.miribex.control.kidgy.parent.ui.adapters;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of a list adapter: it binds itself to a holder and names its layout, which is also its
 * view type. Two items are equal here when they are of the same class; subclasses add their fields.
 */
public abstract class ListItem<VH extends RecyclerView.ViewHolder> {

    public abstract void bind(VH holder);

    @LayoutRes
    public abstract int getItemLayoutId();

    public boolean isSameItem(ListItem<VH> other) {
        return equals(other);
    }

    public boolean isSameContent(ListItem<VH> other) {
        return equals(other);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
