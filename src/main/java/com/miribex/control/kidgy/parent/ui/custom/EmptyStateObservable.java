/*
 * An implementation calls onEmptyStateChanged with true when it has nothing to show and with false
 * otherwise.
 */
package com.miribex.control.kidgy.parent.ui.custom;

/**
 * Something that can tell a listener whether it has nothing to show.
 */
public interface EmptyStateObservable {

    void setEmptyStateListener(EmptyStateListener listener);

    interface EmptyStateListener {
        void onEmptyStateChanged(boolean empty);
    }
}
