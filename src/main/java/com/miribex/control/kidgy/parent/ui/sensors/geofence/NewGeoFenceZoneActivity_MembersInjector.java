/*
 * Sets three injected fields of a NewGeoFenceZoneActivity from the providers given to create or
 * the constructor: the network scheduler, the UI scheduler and the api service. injectMembers
 * takes one value from each provider per call. The static setters assign the package-visible
 * fields directly and can also be used on their own.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NewGeoFenceZoneActivity_MembersInjector implements MembersInjector<NewGeoFenceZoneActivity> {
  /**
   * Both scheduler providers have the same type, so only argument order separates the network one
   * from the UI one. Mixing them up would run the create request and its callbacks on each other's
   * schedulers.
   */
  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<ParentApiService> mApiProvider;

  public NewGeoFenceZoneActivity_MembersInjector(
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider) {
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mApiProvider = mApiProvider;
  }

  public static MembersInjector<NewGeoFenceZoneActivity> create(
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider) {
    return new NewGeoFenceZoneActivity_MembersInjector(mNetworkSchedulerProvider, mUiSchedulerProvider, mApiProvider);
  }

  @Override
  public void injectMembers(NewGeoFenceZoneActivity instance) {
    // A new get() is made on each injection; the activity asks for injection in onCreate, after
    // binding its views.
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMApi(instance, mApiProvider.get());
  }

  @NetworkThread
  public static void injectMNetworkScheduler(NewGeoFenceZoneActivity instance,
      Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(NewGeoFenceZoneActivity instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  public static void injectMApi(NewGeoFenceZoneActivity instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }
}
