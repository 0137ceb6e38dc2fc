/*
 * Fills five fields of GeoFenceZonesRecyclerAdapter: three Scheduler fields qualified as database,
 * UI and background threads, plus a GeoFenceDao and an UnviewedCountDao. The constructor, or
 * create, keeps one provider per field. injectMembers pulls a value from each provider and hands
 * it to the matching static setter.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence.adapters;

import com.miribex.control.kidgy.common.di.BgThread;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class GeoFenceZonesRecyclerAdapter_MembersInjector implements MembersInjector<GeoFenceZonesRecyclerAdapter> {
  /**
   * The three Scheduler providers share a type, so only their position in the constructor and in
   * create tells them apart. Arguments passed in the wrong order would still compile.
   */
  private final Provider<Scheduler> mDbSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<Scheduler> mBgSchedulerProvider;

  private final Provider<GeoFenceDao> mDaoProvider;

  private final Provider<UnviewedCountDao> mUnviewedCountDaoProvider;

  public GeoFenceZonesRecyclerAdapter_MembersInjector(
      Provider<Scheduler> mDbSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider,
      Provider<Scheduler> mBgSchedulerProvider,
      Provider<GeoFenceDao> mDaoProvider,
      Provider<UnviewedCountDao> mUnviewedCountDaoProvider) {
    this.mDbSchedulerProvider = mDbSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mBgSchedulerProvider = mBgSchedulerProvider;
    this.mDaoProvider = mDaoProvider;
    this.mUnviewedCountDaoProvider = mUnviewedCountDaoProvider;
  }

  public static MembersInjector<GeoFenceZonesRecyclerAdapter> create(
      Provider<Scheduler> mDbSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider,
      Provider<Scheduler> mBgSchedulerProvider,
      Provider<GeoFenceDao> mDaoProvider,
      Provider<UnviewedCountDao> mUnviewedCountDaoProvider) {
    return new GeoFenceZonesRecyclerAdapter_MembersInjector(mDbSchedulerProvider, mUiSchedulerProvider, mBgSchedulerProvider, mDaoProvider, mUnviewedCountDaoProvider);
  }

  @Override
  public void injectMembers(GeoFenceZonesRecyclerAdapter instance) {
    // There are five provider calls per injection, in constructor order. Each setter just assigns,
    // so whatever a provider returns, null included, is stored as is.
    injectMDbScheduler(instance, mDbSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMBgScheduler(instance, mBgSchedulerProvider.get());
    injectMDao(instance, mDaoProvider.get());
    injectMUnviewedCountDao(instance, mUnviewedCountDaoProvider.get());
  }

  @DbThread
  public static void injectMDbScheduler(GeoFenceZonesRecyclerAdapter instance, Scheduler mDbScheduler) {
    instance.mDbScheduler = mDbScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(GeoFenceZonesRecyclerAdapter instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  /**
   * BgThread sets this scheduler apart from the database and UI ones; the three Scheduler bindings
   * differ only by their qualifier.
   */
  @BgThread
  public static void injectMBgScheduler(GeoFenceZonesRecyclerAdapter instance, Scheduler mBgScheduler) {
    instance.mBgScheduler = mBgScheduler;
  }

  public static void injectMDao(GeoFenceZonesRecyclerAdapter instance, GeoFenceDao mDao) {
    instance.mDao = mDao;
  }

  /**
   * Each static setter can also be called on its own to set one field without running the other
   * providers.
   */
  public static void injectMUnviewedCountDao(GeoFenceZonesRecyclerAdapter instance,
      UnviewedCountDao mUnviewedCountDao) {
    instance.mUnviewedCountDao = mUnviewedCountDao;
  }
}
