/*
 * Subclasses implement loadData and post the result. onActive runs on every change from no active
 * observers to one, so data reloads each time, not only the first.
 */
package com.miribex.control.kidgy.common.ui.custom;

import androidx.lifecycle.LiveData;

/**
 * LiveData that loads its value when it gets its first active observer and on every refresh().
 */
public abstract class RefreshLiveData<T> extends LiveData<T> {

    protected abstract void loadData();

    public void refresh() {
        loadData();
    }

    @Override
    protected void onActive() {
        super.onActive();
        loadData();
    }
}
