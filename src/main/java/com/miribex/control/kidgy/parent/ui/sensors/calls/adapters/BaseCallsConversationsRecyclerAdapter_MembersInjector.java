/*
 * Fills the four injected fields of BaseCallsConversationsRecyclerAdapter from providers. The
 * providers are kept when the injector is built, through the constructor or create. injectMembers
 * then reads each provider once per call and passes the value to a static setter that assigns the
 * field directly. The setters carry the same qualifiers as the fields, which keeps the two
 * Scheduler values matched to the right field.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.CallDao;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BaseCallsConversationsRecyclerAdapter_MembersInjector implements MembersInjector<BaseCallsConversationsRecyclerAdapter> {
  /**
   * Must be the provider bound for the DbThread qualifier. The UI scheduler provider has the same
   * type, so swapping them would still compile.
   */
  private final Provider<Scheduler> mDbSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<CallDao> mDaoProvider;

  private final Provider<ContactDao> mContactDaoProvider;

  public BaseCallsConversationsRecyclerAdapter_MembersInjector(
      Provider<Scheduler> mDbSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider,
      Provider<CallDao> mDaoProvider,
      Provider<ContactDao> mContactDaoProvider) {
    this.mDbSchedulerProvider = mDbSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mDaoProvider = mDaoProvider;
    this.mContactDaoProvider = mContactDaoProvider;
  }

  public static MembersInjector<BaseCallsConversationsRecyclerAdapter> create(
      Provider<Scheduler> mDbSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider,
      Provider<CallDao> mDaoProvider,
      Provider<ContactDao> mContactDaoProvider) {
    return new BaseCallsConversationsRecyclerAdapter_MembersInjector(mDbSchedulerProvider, mUiSchedulerProvider, mDaoProvider, mContactDaoProvider);
  }


  @Override
  public void injectMembers(BaseCallsConversationsRecyclerAdapter instance) {
    // get() is called on every injection, so an unscoped binding gives each adapter its own
    // object.
    injectMDbScheduler(instance, mDbSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMDao(instance, mDaoProvider.get());
    injectMContactDao(instance, mContactDaoProvider.get());
  }

  @DbThread
  public static void injectMDbScheduler(BaseCallsConversationsRecyclerAdapter instance,
      Scheduler mDbScheduler) {
    // A direct field write needs the field to be visible from this package, which is why the
    // adapter's injected fields are not private.
    instance.mDbScheduler = mDbScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(BaseCallsConversationsRecyclerAdapter instance,
      Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  public static void injectMDao(BaseCallsConversationsRecyclerAdapter instance, CallDao mDao) {
    instance.mDao = mDao;
  }

  public static void injectMContactDao(BaseCallsConversationsRecyclerAdapter instance,
      ContactDao mContactDao) {
    instance.mContactDao = mContactDao;
  }
}
