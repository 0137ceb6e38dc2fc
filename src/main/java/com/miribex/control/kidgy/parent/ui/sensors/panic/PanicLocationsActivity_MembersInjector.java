/*
 * Supplies PanicLocationsActivity's six injected fields from Dagger Providers. injectMembers calls
 * each provider once, in field order, and assigns the result. The static inject methods let a
 * caller assign a given instance to a single field. These assignments reach package-visible fields
 * directly, so those fields must not become private.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class PanicLocationsActivity_MembersInjector implements MembersInjector<PanicLocationsActivity> {
  private final Provider<PanicDao> mPanicDaoProvider;

  private final Provider<UnviewedCountDao> mUnviewedDaoProvider;

  private final Provider<ParentApiService> mApiProvider;

  /**
   * Three providers share the Scheduler type. Which scheduler each one holds depends on the
   * qualifier the component binds it with.
   */
  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mDbSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  /**
   * Argument order matters: swapping two of the Scheduler providers would still compile but would
   * put work on the wrong thread.
   */
  public PanicLocationsActivity_MembersInjector(Provider<PanicDao> mPanicDaoProvider,
      Provider<UnviewedCountDao> mUnviewedDaoProvider, Provider<ParentApiService> mApiProvider,
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mDbSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider) {
    this.mPanicDaoProvider = mPanicDaoProvider;
    this.mUnviewedDaoProvider = mUnviewedDaoProvider;
    this.mApiProvider = mApiProvider;
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mDbSchedulerProvider = mDbSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
  }

  /**
   * Forwards to the constructor with the same six providers in the same order.
   */
  public static MembersInjector<PanicLocationsActivity> create(
      Provider<PanicDao> mPanicDaoProvider, Provider<UnviewedCountDao> mUnviewedDaoProvider,
      Provider<ParentApiService> mApiProvider, Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mDbSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider) {
    return new PanicLocationsActivity_MembersInjector(mPanicDaoProvider, mUnviewedDaoProvider, mApiProvider, mNetworkSchedulerProvider, mDbSchedulerProvider, mUiSchedulerProvider);
  }

  @Override
  public void injectMembers(PanicLocationsActivity instance) {
    // All six fields are filled in one call, so code after the activity's inject call can use any
    // of them.
    injectMPanicDao(instance, mPanicDaoProvider.get());
    injectMUnviewedDao(instance, mUnviewedDaoProvider.get());
    injectMApi(instance, mApiProvider.get());
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMDbScheduler(instance, mDbSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
  }

  public static void injectMPanicDao(PanicLocationsActivity instance, PanicDao mPanicDao) {
    instance.mPanicDao = mPanicDao;
  }

  public static void injectMUnviewedDao(PanicLocationsActivity instance,
      UnviewedCountDao mUnviewedDao) {
    instance.mUnviewedDao = mUnviewedDao;
  }

  public static void injectMApi(PanicLocationsActivity instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }

  /**
   * The qualifier repeats the one on the target field, which tells the three Scheduler setters
   * apart.
   */
  @NetworkThread
  public static void injectMNetworkScheduler(PanicLocationsActivity instance,
      Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @DbThread
  public static void injectMDbScheduler(PanicLocationsActivity instance, Scheduler mDbScheduler) {
    instance.mDbScheduler = mDbScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(PanicLocationsActivity instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }
}
