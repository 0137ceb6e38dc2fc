/*
 * Fills a PanicTimelineAdapter's two Handler fields and its PanicDao from Dagger providers,
 * through injectMembers or the static per-field methods. The DbThread and UiThread qualifiers mark
 * which Handler is which. doRefresh posts the query and the diff to the first Handler and the list
 * swap to the second.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic.adapters;

import android.os.Handler;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanicTimelineAdapter_MembersInjector implements MembersInjector<PanicTimelineAdapter> {
  /**
   * Both Handler providers have the same type, so the constructor's argument order alone decides
   * which one becomes the DB-thread Handler.
   */
  private final Provider<Handler> mDbHandlerProvider;

  private final Provider<Handler> mUiHandlerProvider;

  private final Provider<PanicDao> mDaoProvider;

  public PanicTimelineAdapter_MembersInjector(Provider<Handler> mDbHandlerProvider,
      Provider<Handler> mUiHandlerProvider, Provider<PanicDao> mDaoProvider) {
    this.mDbHandlerProvider = mDbHandlerProvider;
    this.mUiHandlerProvider = mUiHandlerProvider;
    this.mDaoProvider = mDaoProvider;
  }

  public static MembersInjector<PanicTimelineAdapter> create(Provider<Handler> mDbHandlerProvider,
      Provider<Handler> mUiHandlerProvider, Provider<PanicDao> mDaoProvider) {
    return new PanicTimelineAdapter_MembersInjector(mDbHandlerProvider, mUiHandlerProvider, mDaoProvider);
  }

  @Override
  public void injectMembers(PanicTimelineAdapter instance) {
    // Each provider's get is called once per injection, and the fields are assigned in this order.
    injectMDbHandler(instance, mDbHandlerProvider.get());
    injectMUiHandler(instance, mUiHandlerProvider.get());
    injectMDao(instance, mDaoProvider.get());
  }

  @DbThread
  public static void injectMDbHandler(PanicTimelineAdapter instance, Handler mDbHandler) {
    instance.mDbHandler = mDbHandler;
  }

  @UiThread
  public static void injectMUiHandler(PanicTimelineAdapter instance, Handler mUiHandler) {
    instance.mUiHandler = mUiHandler;
  }

  public static void injectMDao(PanicTimelineAdapter instance, PanicDao mDao) {
    instance.mDao = mDao;
  }
}
