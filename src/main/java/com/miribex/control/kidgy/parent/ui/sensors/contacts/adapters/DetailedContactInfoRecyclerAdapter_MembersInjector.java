/*
 * Sets the adapter's five injected fields from providers. The constructor, or create, stores one
 * provider per field. injectMembers then fetches a value from each provider in a fixed order and
 * assigns it through the matching static inject method, which other code can also call to set a
 * single field. The two Handler providers share a type and are told apart only by parameter
 * position, database before UI, so swapping those arguments would hand each handler the other's
 * role.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.content.Context;
import android.os.Handler;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.BlockDao;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailedContactInfoRecyclerAdapter_MembersInjector implements MembersInjector<DetailedContactInfoRecyclerAdapter> {
  private final Provider<Context> mContextProvider;

  private final Provider<Handler> mDbHandlerProvider;

  private final Provider<Handler> mUiHandlerProvider;

  private final Provider<ContactDao> mContactDaoProvider;

  private final Provider<BlockDao> mBlockDaoProvider;

  public DetailedContactInfoRecyclerAdapter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<Handler> mDbHandlerProvider,
      Provider<Handler> mUiHandlerProvider,
      Provider<ContactDao> mContactDaoProvider,
      Provider<BlockDao> mBlockDaoProvider) {
    this.mContextProvider = mContextProvider;
    this.mDbHandlerProvider = mDbHandlerProvider;
    this.mUiHandlerProvider = mUiHandlerProvider;
    this.mContactDaoProvider = mContactDaoProvider;
    this.mBlockDaoProvider = mBlockDaoProvider;
  }

  public static MembersInjector<DetailedContactInfoRecyclerAdapter> create(
      Provider<Context> mContextProvider,
      Provider<Handler> mDbHandlerProvider,
      Provider<Handler> mUiHandlerProvider,
      Provider<ContactDao> mContactDaoProvider,
      Provider<BlockDao> mBlockDaoProvider) {
    return new DetailedContactInfoRecyclerAdapter_MembersInjector(mContextProvider, mDbHandlerProvider, mUiHandlerProvider, mContactDaoProvider, mBlockDaoProvider);
  }

  @Override
  public void injectMembers(DetailedContactInfoRecyclerAdapter instance) {
    // Every call asks each provider afresh, so whether instances are shared between adapters
    // depends on the providers' own scoping.
    injectMContext(instance, mContextProvider.get());
    injectMDbHandler(instance, mDbHandlerProvider.get());
    injectMUiHandler(instance, mUiHandlerProvider.get());
    injectMContactDao(instance, mContactDaoProvider.get());
    injectMBlockDao(instance, mBlockDaoProvider.get());
  }

  public static void injectMContext(DetailedContactInfoRecyclerAdapter instance, Context mContext) {
    instance.mContext = mContext;
  }

  /**
   * The qualifier marks which Handler this setter expects, since the type alone can't tell the
   * database handler from the UI one.
   */
  @DbThread
  public static void injectMDbHandler(DetailedContactInfoRecyclerAdapter instance, Handler mDbHandler) {
    instance.mDbHandler = mDbHandler;
  }

  @UiThread
  public static void injectMUiHandler(DetailedContactInfoRecyclerAdapter instance, Handler mUiHandler) {
    instance.mUiHandler = mUiHandler;
  }

  public static void injectMContactDao(DetailedContactInfoRecyclerAdapter instance,
      ContactDao mContactDao) {
    instance.mContactDao = mContactDao;
  }

  public static void injectMBlockDao(DetailedContactInfoRecyclerAdapter instance, BlockDao mBlockDao) {
    instance.mBlockDao = mBlockDao;
  }
}
