/*
 * Fills the four injected fields of GeoFenceZoneSettingsFragment from the providers it was built
 * with. injectMembers calls get() on each provider every time it runs, so each injection takes
 * whatever instance the provider returns at that moment. It writes these straight into the
 * fragment's fields, which therefore cannot be private. Each static inject method sets one field
 * and can be used on its own.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class GeoFenceZoneSettingsFragment_MembersInjector implements MembersInjector<GeoFenceZoneSettingsFragment> {
  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<ParentApiService> mApiProvider;

  private final Provider<GeoFenceDao> mGeoFenceDaoProvider;

  public GeoFenceZoneSettingsFragment_MembersInjector(
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider, Provider<GeoFenceDao> mGeoFenceDaoProvider) {
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mApiProvider = mApiProvider;
    this.mGeoFenceDaoProvider = mGeoFenceDaoProvider;
  }

  /**
   * Only forwards the providers to the constructor.
   */
  public static MembersInjector<GeoFenceZoneSettingsFragment> create(
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider, Provider<GeoFenceDao> mGeoFenceDaoProvider) {
    return new GeoFenceZoneSettingsFragment_MembersInjector(mNetworkSchedulerProvider, mUiSchedulerProvider, mApiProvider, mGeoFenceDaoProvider);
  }

  @Override
  public void injectMembers(GeoFenceZoneSettingsFragment instance) {
    // Both schedulers have the same type, so they are told apart only by which provider fills
    // which field; swapping the first two constructor arguments would swap the threads.
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMApi(instance, mApiProvider.get());
    injectMGeoFenceDao(instance, mGeoFenceDaoProvider.get());
  }

  @NetworkThread
  public static void injectMNetworkScheduler(GeoFenceZoneSettingsFragment instance,
      Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(GeoFenceZoneSettingsFragment instance,
      Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  public static void injectMApi(GeoFenceZoneSettingsFragment instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }

  public static void injectMGeoFenceDao(GeoFenceZoneSettingsFragment instance,
      GeoFenceDao mGeoFenceDao) {
    instance.mGeoFenceDao = mGeoFenceDao;
  }
}
