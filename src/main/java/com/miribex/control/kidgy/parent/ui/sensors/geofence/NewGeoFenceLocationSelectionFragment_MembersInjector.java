/*
 * Fills the dependency fields of a NewGeoFenceLocationSelectionFragment from four providers: a UI
 * scheduler, a background scheduler, a GeoFenceDao and a LocationDao. The constructor, or the
 * create factory that wraps it, only stores the providers. injectMembers then takes one value from
 * each provider and writes it straight into the fragment through the static setters. Those setters
 * can also be called one at a time, and they need the fragment's fields to be visible from this
 * package because they assign them directly.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import com.miribex.control.kidgy.common.di.BgThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;
import com.miribex.control.kidgy.parent.model.dao.LocationDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NewGeoFenceLocationSelectionFragment_MembersInjector implements MembersInjector<NewGeoFenceLocationSelectionFragment> {
  /**
   * Both scheduler providers have the same type Provider<Scheduler>, so only argument order tells
   * them apart: the UI one comes first, the background one second. Swapping them still compiles,
   * but the fragment's two scheduler fields then hold each other's scheduler.
   */
  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<Scheduler> mBgSchedulerProvider;

  private final Provider<GeoFenceDao> mGeoFenceDaoProvider;

  private final Provider<LocationDao> mLocationDaoProvider;

  public NewGeoFenceLocationSelectionFragment_MembersInjector(Provider<Scheduler> mUiSchedulerProvider,
      Provider<Scheduler> mBgSchedulerProvider, Provider<GeoFenceDao> mGeoFenceDaoProvider,
      Provider<LocationDao> mLocationDaoProvider) {
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mBgSchedulerProvider = mBgSchedulerProvider;
    this.mGeoFenceDaoProvider = mGeoFenceDaoProvider;
    this.mLocationDaoProvider = mLocationDaoProvider;
  }

  public static MembersInjector<NewGeoFenceLocationSelectionFragment> create(
      Provider<Scheduler> mUiSchedulerProvider, Provider<Scheduler> mBgSchedulerProvider,
      Provider<GeoFenceDao> mGeoFenceDaoProvider, Provider<LocationDao> mLocationDaoProvider) {
    return new NewGeoFenceLocationSelectionFragment_MembersInjector(mUiSchedulerProvider, mBgSchedulerProvider, mGeoFenceDaoProvider, mLocationDaoProvider);
  }

  @Override
  public void injectMembers(NewGeoFenceLocationSelectionFragment instance) {
    // get() is called on every provider each time injectMembers runs. Whether the fragment
    // receives a shared instance or a new one therefore depends on how each provider is scoped,
    // not on this class. The four assignments do not depend on each other, so their order has no
    // effect.
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMBgScheduler(instance, mBgSchedulerProvider.get());
    injectMGeoFenceDao(instance, mGeoFenceDaoProvider.get());
    injectMLocationDao(instance, mLocationDaoProvider.get());
  }

  /**
   * The qualifier on each setter matches the one on the fragment's field and marks which Scheduler
   * binding that field expects.
   */
  @UiThread
  public static void injectMUiScheduler(NewGeoFenceLocationSelectionFragment instance,
      Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  @BgThread
  public static void injectMBgScheduler(NewGeoFenceLocationSelectionFragment instance,
      Scheduler mBgScheduler) {
    instance.mBgScheduler = mBgScheduler;
  }

  public static void injectMGeoFenceDao(NewGeoFenceLocationSelectionFragment instance,
      GeoFenceDao mGeoFenceDao) {
    instance.mGeoFenceDao = mGeoFenceDao;
  }

  public static void injectMLocationDao(NewGeoFenceLocationSelectionFragment instance,
      LocationDao mLocationDao) {
    instance.mLocationDao = mLocationDao;
  }
}
