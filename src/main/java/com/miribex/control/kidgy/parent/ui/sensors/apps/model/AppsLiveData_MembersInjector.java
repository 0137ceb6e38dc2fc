/*
 * Fills the two injected fields of AppsLiveData: the DAO, wrapped in a memoizing lazy, and the
 * database scheduler, fetched at once. The static inject methods write the fields directly, so
 * those fields must stay visible to this package.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.model;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.parent.model.dao.AppDao;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AppsLiveData_MembersInjector implements MembersInjector<AppsLiveData> {
  private final Provider<AppDao> mDaoProvider;

  private final Provider<Scheduler> mDbSchedulerProvider;

  public AppsLiveData_MembersInjector(
      Provider<AppDao> mDaoProvider, Provider<Scheduler> mDbSchedulerProvider) {
    this.mDaoProvider = mDaoProvider;
    this.mDbSchedulerProvider = mDbSchedulerProvider;
  }

  public static MembersInjector<AppsLiveData> create(
      Provider<AppDao> mDaoProvider, Provider<Scheduler> mDbSchedulerProvider) {
    return new AppsLiveData_MembersInjector(mDaoProvider, mDbSchedulerProvider);
  }

  @Override
  public void injectMembers(AppsLiveData instance) {
    // DoubleCheck.lazy waits for the first get() before using the provider, then returns that same
    // DAO on every later call.
    injectMDao(instance, DoubleCheck.lazy(mDaoProvider));
    injectMDbScheduler(instance, mDbSchedulerProvider.get());
  }

  public static void injectMDao(AppsLiveData instance, Lazy<AppDao> mDao) {
    instance.mDao = mDao;
  }

  @DbThread
  public static void injectMDbScheduler(AppsLiveData instance, Scheduler mDbScheduler) {
    instance.mDbScheduler = mDbScheduler;
  }
}
