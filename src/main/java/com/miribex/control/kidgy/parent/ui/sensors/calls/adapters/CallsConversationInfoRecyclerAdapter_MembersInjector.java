/*
 * Sets the two schedulers and the CallDao on CallsConversationInfoRecyclerAdapter. The providers
 * are kept when the injector is built. injectMembers reads each provider on every call and passes
 * the value to a static setter that assigns the field directly. The adapter calls this from its
 * constructor before refresh reads any of the three fields.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.CallDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CallsConversationInfoRecyclerAdapter_MembersInjector implements MembersInjector<CallsConversationInfoRecyclerAdapter> {
  /**
   * Must be the DbThread-qualified provider. The UI one has the same type, so a mix-up would still
   * compile.
   */
  private final Provider<Scheduler> mDbThreadProvider;

  private final Provider<Scheduler> mUiThreadProvider;

  private final Provider<CallDao> mDaoProvider;

  public CallsConversationInfoRecyclerAdapter_MembersInjector(
      Provider<Scheduler> mDbThreadProvider, Provider<Scheduler> mUiThreadProvider,
      Provider<CallDao> mDaoProvider) {
    this.mDbThreadProvider = mDbThreadProvider;
    this.mUiThreadProvider = mUiThreadProvider;
    this.mDaoProvider = mDaoProvider;
  }

  public static MembersInjector<CallsConversationInfoRecyclerAdapter> create(
      Provider<Scheduler> mDbThreadProvider, Provider<Scheduler> mUiThreadProvider,
      Provider<CallDao> mDaoProvider) {
    return new CallsConversationInfoRecyclerAdapter_MembersInjector(mDbThreadProvider, mUiThreadProvider, mDaoProvider);
  }


  @Override
  public void injectMembers(CallsConversationInfoRecyclerAdapter instance) {
    // Setting order does not matter, because the adapter reads none of these fields until
    // injection returns.
    injectMDbThread(instance, mDbThreadProvider.get());
    injectMUiThread(instance, mUiThreadProvider.get());
    injectMDao(instance, mDaoProvider.get());
  }

  @DbThread
  public static void injectMDbThread(CallsConversationInfoRecyclerAdapter instance,
      Scheduler mDbThread) {
    // A direct write from another class, which is why the adapter's field is not private.
    instance.mDbThread = mDbThread;
  }

  @UiThread
  public static void injectMUiThread(CallsConversationInfoRecyclerAdapter instance,
      Scheduler mUiThread) {
    instance.mUiThread = mUiThread;
  }

  public static void injectMDao(CallsConversationInfoRecyclerAdapter instance, CallDao mDao) {
    instance.mDao = mDao;
  }
}
