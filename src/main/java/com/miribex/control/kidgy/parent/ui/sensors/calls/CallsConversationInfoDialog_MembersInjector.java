/*
 * Sets the six dependencies of a CallsConversationInfoDialog by writing its fields directly: two
 * DAOs, three RxJava schedulers and the parent API service. Dagger passes one Provider per
 * dependency to create. injectMembers pulls a value from each provider and hands it to a static
 * setter, and each setter can also be called on its own. The three scheduler providers share one
 * type, so only their position in the argument list tells the UI, database and network schedulers
 * apart.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.CallDao;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CallsConversationInfoDialog_MembersInjector
    implements MembersInjector<CallsConversationInfoDialog> {
  /**
   * One provider per injected field; the injector keeps no value, and each provider is read again
   * on every injectMembers call.
   */
  private final Provider<CallDao> mCallDaoProvider;

  private final Provider<ContactDao> mContactDaoProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<Scheduler> mDbSchedulerProvider;

  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<ParentApiService> mApiProvider;

  /**
   * Argument order matters: the three Provider<Scheduler> parameters are told apart only by
   * position, so swapping two would still compile but give the dialog the wrong thread.
   */
  public CallsConversationInfoDialog_MembersInjector(Provider<CallDao> mCallDaoProvider,
      Provider<ContactDao> mContactDaoProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<Scheduler> mDbSchedulerProvider, Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<ParentApiService> mApiProvider) {
    this.mCallDaoProvider = mCallDaoProvider;
    this.mContactDaoProvider = mContactDaoProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mDbSchedulerProvider = mDbSchedulerProvider;
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mApiProvider = mApiProvider;
  }

  /**
   * Factory used in place of the constructor, taking the same arguments in the same order.
   */
  public static MembersInjector<CallsConversationInfoDialog> create(
      Provider<CallDao> mCallDaoProvider, Provider<ContactDao> mContactDaoProvider,
      Provider<Scheduler> mUiSchedulerProvider, Provider<Scheduler> mDbSchedulerProvider,
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<ParentApiService> mApiProvider) {
    return new CallsConversationInfoDialog_MembersInjector(mCallDaoProvider, mContactDaoProvider, mUiSchedulerProvider, mDbSchedulerProvider, mNetworkSchedulerProvider, mApiProvider);
  }

  @Override
  public void injectMembers(CallsConversationInfoDialog instance) {
    // Each line calls get once, so running injectMembers again on the same dialog overwrites every
    // field with whatever the providers return at that time.
    injectMCallDao(instance, mCallDaoProvider.get());
    injectMContactDao(instance, mContactDaoProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMDbScheduler(instance, mDbSchedulerProvider.get());
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMApi(instance, mApiProvider.get());
  }

  public static void injectMCallDao(CallsConversationInfoDialog instance, CallDao mCallDao) {
    // Writes the field directly, so the dialog's field must not be private; the same holds for
    // every setter below.
    instance.mCallDao = mCallDao;
  }

  public static void injectMContactDao(CallsConversationInfoDialog instance,
      ContactDao mContactDao) {
    instance.mContactDao = mContactDao;
  }

  /**
   * The qualifier marks which of the three scheduler bindings this setter expects.
   */
  @UiThread
  public static void injectMUiScheduler(CallsConversationInfoDialog instance,
      Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  @DbThread
  public static void injectMDbScheduler(CallsConversationInfoDialog instance,
      Scheduler mDbScheduler) {
    instance.mDbScheduler = mDbScheduler;
  }

  @NetworkThread
  public static void injectMNetworkScheduler(CallsConversationInfoDialog instance,
      Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  public static void injectMApi(CallsConversationInfoDialog instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }
}
