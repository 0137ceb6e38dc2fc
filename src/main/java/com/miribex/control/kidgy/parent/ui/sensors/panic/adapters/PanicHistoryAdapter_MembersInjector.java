/*
 * Fills a PanicHistoryAdapter's DB-thread Scheduler, UI-thread Scheduler and PanicDao fields from
 * three Dagger providers. injectMembers calls get on each provider and assigns the results in that
 * order. The static inject methods do the same assignments one field at a time. The DbThread and
 * UiThread qualifiers mark which Scheduler is which, since both have the same type.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic.adapters;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class PanicHistoryAdapter_MembersInjector implements MembersInjector<PanicHistoryAdapter> {
  /**
   * Both Scheduler providers have the same type, so only their position in the constructor tells
   * them apart. Swapping the arguments would swap the threads without any compile error.
   */
  private final Provider<Scheduler> mDbThreadProvider;

  private final Provider<Scheduler> mUiThreadProvider;

  private final Provider<PanicDao> mPanicDaoProvider;

  public PanicHistoryAdapter_MembersInjector(Provider<Scheduler> mDbThreadProvider,
      Provider<Scheduler> mUiThreadProvider, Provider<PanicDao> mPanicDaoProvider) {
    this.mDbThreadProvider = mDbThreadProvider;
    this.mUiThreadProvider = mUiThreadProvider;
    this.mPanicDaoProvider = mPanicDaoProvider;
  }

  public static MembersInjector<PanicHistoryAdapter> create(Provider<Scheduler> mDbThreadProvider,
      Provider<Scheduler> mUiThreadProvider, Provider<PanicDao> mPanicDaoProvider) {
    return new PanicHistoryAdapter_MembersInjector(mDbThreadProvider, mUiThreadProvider, mPanicDaoProvider);
  }

  @Override
  public void injectMembers(PanicHistoryAdapter instance) {
    // get is called on each injection, so whether an adapter receives a shared or a new instance
    // depends on how the provider is bound.
    injectMDbThread(instance, mDbThreadProvider.get());
    injectMUiThread(instance, mUiThreadProvider.get());
    injectMPanicDao(instance, mPanicDaoProvider.get());
  }

  @DbThread
  public static void injectMDbThread(PanicHistoryAdapter instance, Scheduler mDbThread) {
    instance.mDbThread = mDbThread;
  }

  @UiThread
  public static void injectMUiThread(PanicHistoryAdapter instance, Scheduler mUiThread) {
    instance.mUiThread = mUiThread;
  }

  public static void injectMPanicDao(PanicHistoryAdapter instance, PanicDao mPanicDao) {
    instance.mPanicDao = mPanicDao;
  }
}
