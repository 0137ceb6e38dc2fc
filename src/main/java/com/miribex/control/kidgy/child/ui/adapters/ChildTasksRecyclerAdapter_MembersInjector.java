package com.miribex.control.kidgy.child.ui.adapters;

import android.os.Handler;

import com.miribex.control.kidgy.child.model.dao.ChildSchedulerDao;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the adapter's injected fields. The adapter's constructor triggers this through the child
 * component.
 */
public final class ChildTasksRecyclerAdapter_MembersInjector implements MembersInjector<ChildTasksRecyclerAdapter> {
  private final Provider<Handler> mDbHandlerProvider;

  private final Provider<Handler> mUiHandlerProvider;

  private final Provider<ChildSchedulerDao> mDaoProvider;

  public ChildTasksRecyclerAdapter_MembersInjector(Provider<Handler> mDbHandlerProvider,
      Provider<Handler> mUiHandlerProvider, Provider<ChildSchedulerDao> mDaoProvider) {
    this.mDbHandlerProvider = mDbHandlerProvider;
    this.mUiHandlerProvider = mUiHandlerProvider;
    this.mDaoProvider = mDaoProvider;
  }

  public static MembersInjector<ChildTasksRecyclerAdapter> create(
      Provider<Handler> mDbHandlerProvider, Provider<Handler> mUiHandlerProvider,
      Provider<ChildSchedulerDao> mDaoProvider) {
    return new ChildTasksRecyclerAdapter_MembersInjector(mDbHandlerProvider, mUiHandlerProvider, mDaoProvider);
  }

  /**
   * Each call asks every provider for a value. Whether that value is shared depends on how the
   * provider is scoped.
   */
  @Override
  public void injectMembers(ChildTasksRecyclerAdapter instance) {
    injectMDbHandler(instance, mDbHandlerProvider.get());
    injectMUiHandler(instance, mUiHandlerProvider.get());
    injectMDao(instance, mDaoProvider.get());
  }

  /**
   * The qualifiers match those on the adapter's fields, which keeps the two Handler bindings
   * apart.
   */
  @DbThread
  public static void injectMDbHandler(ChildTasksRecyclerAdapter instance, Handler mDbHandler) {
    instance.mDbHandler = mDbHandler;
  }

  @UiThread
  public static void injectMUiHandler(ChildTasksRecyclerAdapter instance, Handler mUiHandler) {
    instance.mUiHandler = mUiHandler;
  }

  public static void injectMDao(ChildTasksRecyclerAdapter instance, ChildSchedulerDao mDao) {
    instance.mDao = mDao;
  }
}
