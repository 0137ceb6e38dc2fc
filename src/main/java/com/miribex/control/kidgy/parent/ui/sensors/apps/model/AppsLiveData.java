/*
 * Holds the app list for one account as observable data, starting as an empty list and reset to
 * empty whenever it goes inactive. loadData asks the Refresher for a refresh, the Refresher calls
 * doRefresh, and doRefresh runs the DAO query on the database scheduler, posts the result and
 * tells the Refresher it finished. setFilter and setOrder store the new value and then call the
 * base refresh.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.model;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.ui.custom.RefreshLiveData;
import com.miribex.control.kidgy.parent.enums.AppFilter;
import com.miribex.control.kidgy.parent.enums.AppOrder;
import com.miribex.control.kidgy.parent.model.App;
import com.miribex.control.kidgy.parent.model.dao.AppDao;
import com.miribex.control.kidgy.parent.ui.adapters.Refresher;

import dagger.Lazy;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

public class AppsLiveData extends RefreshLiveData<List<App>> {

    @Inject
    Lazy<AppDao> mDao;

    @Inject
    @DbThread
    Scheduler mDbScheduler;

    final String mAccountRef;
    final boolean mUninstalled;


    AppFilter mFilter;
    AppOrder mOrder;

    final Refresher mRefresher;

    public AppsLiveData(String accountRef, AppFilter filter, AppOrder order, boolean uninstalled) {
        super();
        mAccountRef = accountRef;
        mUninstalled = uninstalled;
        mFilter = filter;
        mOrder = order;

        // Injection happens after this line, so mDao and mDbScheduler are still null here. The
        // empty list gives observers a value before any query has run.
        setValue(Collections.<App>emptyList());
        KidgyApp.getParentComponent().inject(this);

        mRefresher = new Refresher(() -> {
            doRefresh();
            return Unit.INSTANCE;
        });
    }


    public void setFilter(AppFilter filter) {
        mFilter = filter;
        refresh();
    }

    public void setOrder(AppOrder order) {
        mOrder = order;
        refresh();
    }

    @Override
    protected void loadData() {
        mRefresher.requestRefresh();
    }

    void doRefresh() {
        // Filter and order are read once, so the query uses one matching pair even if a setter
        // runs while it is being built.
        AppFilter filter = mFilter;
        AppOrder order = mOrder;

        mDao.get().getAppsAsync(mAccountRef, mUninstalled, filter.getSystemValues(), order.getOrderColumns())
                .subscribeOn(mDbScheduler)
                .subscribe(apps -> {
                    postValue(apps);
                    mRefresher.refreshFinished();
                });
    }


    @Override
    protected void onInactive() {
        setValue(Collections.<App>emptyList());
    }
}
