/*
 * Fills the four injected fields of ScheduleViewModel from providers passed to the constructor or
 * to create: the network and UI schedulers, the parent API service and the scheduler DAO.
 * injectMembers takes one value from each provider and passes it to the matching static setter,
 * which writes the field directly.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule.model;

import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ScheduleViewModel_MembersInjector implements MembersInjector<ScheduleViewModel> {
  /**
   * The two Scheduler providers share one type and differ only by argument position, so their
   * order in the constructor and in create must match.
   */
  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<ParentApiService> mApiProvider;

  private final Provider<SchedulerDao> mDaoProvider;

  public ScheduleViewModel_MembersInjector(
      Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider,
      Provider<SchedulerDao> mDaoProvider) {
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mApiProvider = mApiProvider;
    this.mDaoProvider = mDaoProvider;
  }

  public static MembersInjector<ScheduleViewModel> create(
      Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider,
      Provider<SchedulerDao> mDaoProvider) {
    return new ScheduleViewModel_MembersInjector(
        mNetworkSchedulerProvider, mUiSchedulerProvider, mApiProvider, mDaoProvider);
  }

  @Override
  public void injectMembers(ScheduleViewModel instance) {
    // Every provider is asked again on each call, and nothing is cached here.
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMApi(instance, mApiProvider.get());
    injectMDao(instance, mDaoProvider.get());
  }

  @NetworkThread
  public static void injectMNetworkScheduler(
      ScheduleViewModel instance, Scheduler mNetworkScheduler) {
    // This direct write works only because the field is not private and both classes share a
    // package.
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(ScheduleViewModel instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  public static void injectMApi(ScheduleViewModel instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }

  public static void injectMDao(ScheduleViewModel instance, SchedulerDao mDao) {
    instance.mDao = mDao;
  }
}
