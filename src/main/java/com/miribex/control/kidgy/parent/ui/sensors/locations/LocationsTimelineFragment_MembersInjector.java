package com.miribex.control.kidgy.parent.ui.sensors.locations;

import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.LocationDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class LocationsTimelineFragment_MembersInjector implements MembersInjector<LocationsTimelineFragment> {
  private final Provider<Analytics> mAnalyticsProvider;

  private final Provider<ParentApiService> mApiProvider;

  private final Provider<LocationDao> mDaoProvider;

  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<Scheduler> mDbSchedulerProvider;

  private final Provider<UnviewedCountDao> mUnviewedCountDaoProvider;

  /**
   * The parameter order must match create and the order of the providers passed in.
   */
  public LocationsTimelineFragment_MembersInjector(Provider<Analytics> mAnalyticsProvider,
      Provider<ParentApiService> mApiProvider, Provider<LocationDao> mDaoProvider,
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<Scheduler> mDbSchedulerProvider,
      Provider<UnviewedCountDao> mUnviewedCountDaoProvider) {
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mApiProvider = mApiProvider;
    this.mDaoProvider = mDaoProvider;
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mDbSchedulerProvider = mDbSchedulerProvider;
    this.mUnviewedCountDaoProvider = mUnviewedCountDaoProvider;
  }

  public static MembersInjector<LocationsTimelineFragment> create(
      Provider<Analytics> mAnalyticsProvider, Provider<ParentApiService> mApiProvider,
      Provider<LocationDao> mDaoProvider, Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider, Provider<Scheduler> mDbSchedulerProvider,
      Provider<UnviewedCountDao> mUnviewedCountDaoProvider) {
    return new LocationsTimelineFragment_MembersInjector(mAnalyticsProvider, mApiProvider, mDaoProvider, mNetworkSchedulerProvider, mUiSchedulerProvider, mDbSchedulerProvider, mUnviewedCountDaoProvider);
  }

  /**
   * Fields are assigned directly, so they must stay non-private and in the same package.
   */
  @Override
  public void injectMembers(LocationsTimelineFragment instance) {
    injectMAnalytics(instance, mAnalyticsProvider.get());
    injectMApi(instance, mApiProvider.get());
    injectMDao(instance, mDaoProvider.get());
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMDbScheduler(instance, mDbSchedulerProvider.get());
    injectMUnviewedCountDao(instance, mUnviewedCountDaoProvider.get());
  }

  public static void injectMAnalytics(LocationsTimelineFragment instance, Analytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  public static void injectMApi(LocationsTimelineFragment instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }

  public static void injectMDao(LocationsTimelineFragment instance, LocationDao mDao) {
    instance.mDao = mDao;
  }

  /**
   * The qualifier picks which of the three Scheduler bindings fills this field. Swapping
   * qualifiers would move work to the wrong thread.
   */
  @NetworkThread
  public static void injectMNetworkScheduler(LocationsTimelineFragment instance,
      Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(LocationsTimelineFragment instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  @DbThread
  public static void injectMDbScheduler(LocationsTimelineFragment instance, Scheduler mDbScheduler) {
    instance.mDbScheduler = mDbScheduler;
  }

  public static void injectMUnviewedCountDao(LocationsTimelineFragment instance,
      UnviewedCountDao mUnviewedCountDao) {
    instance.mUnviewedCountDao = mUnviewedCountDao;
  }
}
