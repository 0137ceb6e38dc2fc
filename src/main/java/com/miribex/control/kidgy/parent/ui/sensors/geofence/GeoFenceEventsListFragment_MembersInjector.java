/*
 * Fills the fragment's five @Inject fields from Dagger providers. The constructor or create stores
 * one provider per field. injectMembers calls get on each provider and assigns the result through
 * the static inject methods, which write the package-visible fields directly. The three Scheduler
 * providers have the same type and differ only by qualifier, so their order (network, DB, UI) is
 * all that keeps each thread in its slot.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class GeoFenceEventsListFragment_MembersInjector implements MembersInjector<GeoFenceEventsListFragment> {
  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mDbSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<ParentApiService> mApiProvider;

  private final Provider<GeoFenceDao> mGeoFenceDaoProvider;

  /**
   * All three scheduler parameters are Provider<Scheduler>, so swapping two of them still compiles
   * but sends work to the wrong thread.
   */
  public GeoFenceEventsListFragment_MembersInjector(
      Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mDbSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider,
      Provider<GeoFenceDao> mGeoFenceDaoProvider) {
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mDbSchedulerProvider = mDbSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mApiProvider = mApiProvider;
    this.mGeoFenceDaoProvider = mGeoFenceDaoProvider;
  }

  public static MembersInjector<GeoFenceEventsListFragment> create(
      Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mDbSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider,
      Provider<GeoFenceDao> mGeoFenceDaoProvider) {
    return new GeoFenceEventsListFragment_MembersInjector(mNetworkSchedulerProvider, mDbSchedulerProvider, mUiSchedulerProvider, mApiProvider, mGeoFenceDaoProvider);
  }

  @Override
  public void injectMembers(GeoFenceEventsListFragment instance) {
    // get runs on every injection, so whether instances are shared depends on each provider's
    // scope.
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMDbScheduler(instance, mDbSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMApi(instance, mApiProvider.get());
    injectMGeoFenceDao(instance, mGeoFenceDaoProvider.get());
  }

  /**
   * The qualifier here mirrors the one on the field it writes.
   */
  @NetworkThread
  public static void injectMNetworkScheduler(GeoFenceEventsListFragment instance,
      Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @DbThread
  public static void injectMDbScheduler(GeoFenceEventsListFragment instance,
      Scheduler mDbScheduler) {
    instance.mDbScheduler = mDbScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(GeoFenceEventsListFragment instance,
      Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  public static void injectMApi(GeoFenceEventsListFragment instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }

  public static void injectMGeoFenceDao(GeoFenceEventsListFragment instance,
      GeoFenceDao mGeoFenceDao) {
    instance.mGeoFenceDao = mGeoFenceDao;
  }
}
