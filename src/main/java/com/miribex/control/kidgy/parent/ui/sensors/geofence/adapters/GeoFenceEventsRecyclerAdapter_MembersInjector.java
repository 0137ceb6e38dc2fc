/*
 * Fills the three injectable fields of GeoFenceEventsRecyclerAdapter. create wraps the providers
 * for the database scheduler, the UI scheduler and the GeoFenceDao. injectMembers takes one value
 * from each provider and assigns it through the matching static setter.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence.adapters;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class GeoFenceEventsRecyclerAdapter_MembersInjector implements MembersInjector<GeoFenceEventsRecyclerAdapter> {
  private final Provider<Scheduler> mDbThreadProvider;

  private final Provider<Scheduler> mUiThreadProvider;

  private final Provider<GeoFenceDao> mDaoProvider;

  public GeoFenceEventsRecyclerAdapter_MembersInjector(
      Provider<Scheduler> mDbThreadProvider,
      Provider<Scheduler> mUiThreadProvider,
      Provider<GeoFenceDao> mDaoProvider) {
    this.mDbThreadProvider = mDbThreadProvider;
    this.mUiThreadProvider = mUiThreadProvider;
    this.mDaoProvider = mDaoProvider;
  }

  public static MembersInjector<GeoFenceEventsRecyclerAdapter> create(
      Provider<Scheduler> mDbThreadProvider,
      Provider<Scheduler> mUiThreadProvider,
      Provider<GeoFenceDao> mDaoProvider) {
    return new GeoFenceEventsRecyclerAdapter_MembersInjector(mDbThreadProvider, mUiThreadProvider, mDaoProvider);
  }

  @Override
  public void injectMembers(GeoFenceEventsRecyclerAdapter instance) {
    // Each provider's get is called once per injection, in this order: database scheduler, UI
    // scheduler, then DAO.
    injectMDbThread(instance, mDbThreadProvider.get());
    injectMUiThread(instance, mUiThreadProvider.get());
    injectMDao(instance, mDaoProvider.get());
  }

  /**
   * The qualifier marks which Scheduler binding this setter takes; the UI setter below carries its
   * own.
   */
  @DbThread
  public static void injectMDbThread(GeoFenceEventsRecyclerAdapter instance, Scheduler mDbThread) {
    instance.mDbThread = mDbThread;
  }

  @UiThread
  public static void injectMUiThread(GeoFenceEventsRecyclerAdapter instance, Scheduler mUiThread) {
    instance.mUiThread = mUiThread;
  }

  /**
   * The static setters write the fields directly, which works because those fields are
   * package-visible and this class is in the same package.
   */
  public static void injectMDao(GeoFenceEventsRecyclerAdapter instance, GeoFenceDao mDao) {
    instance.mDao = mDao;
  }
}
