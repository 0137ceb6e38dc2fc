/*
 * Fills the seven injected fields of CallsInfoFragment: the parent API service, the call, contact
 * and unviewed-count DAOs, and the network, UI and database schedulers. Dagger builds this
 * injector through create, with one Provider per field. injectMembers reads each provider once and
 * passes the value to a matching static setter. The fragment requests injection at the start of
 * onCreate, so these fields are set before it builds its pager adapter or starts a load.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.CallDao;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CallsInfoFragment_MembersInjector implements MembersInjector<CallsInfoFragment> {
  /**
   * Held for the injector's lifetime; values are fetched only inside injectMembers.
   */
  private final Provider<ParentApiService> mApiProvider;

  private final Provider<CallDao> mDaoProvider;

  private final Provider<ContactDao> mContactDaoProvider;

  private final Provider<UnviewedCountDao> mUnviewedCountDaoProvider;

  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<Scheduler> mDbSchedulerProvider;

  /**
   * Parameters follow the fragment's field declaration order. The three schedulers share one type,
   * so a misordered call compiles but swaps the threads.
   */
  public CallsInfoFragment_MembersInjector(Provider<ParentApiService> mApiProvider,
      Provider<CallDao> mDaoProvider, Provider<ContactDao> mContactDaoProvider,
      Provider<UnviewedCountDao> mUnviewedCountDaoProvider,
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<Scheduler> mDbSchedulerProvider) {
    this.mApiProvider = mApiProvider;
    this.mDaoProvider = mDaoProvider;
    this.mContactDaoProvider = mContactDaoProvider;
    this.mUnviewedCountDaoProvider = mUnviewedCountDaoProvider;
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mDbSchedulerProvider = mDbSchedulerProvider;
  }

  /**
   * Static factory with the same positional contract as the constructor.
   */
  public static MembersInjector<CallsInfoFragment> create(Provider<ParentApiService> mApiProvider,
      Provider<CallDao> mDaoProvider, Provider<ContactDao> mContactDaoProvider,
      Provider<UnviewedCountDao> mUnviewedCountDaoProvider,
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<Scheduler> mDbSchedulerProvider) {
    return new CallsInfoFragment_MembersInjector(mApiProvider, mDaoProvider, mContactDaoProvider, mUnviewedCountDaoProvider, mNetworkSchedulerProvider, mUiSchedulerProvider, mDbSchedulerProvider);
  }

  @Override
  public void injectMembers(CallsInfoFragment instance) {
    // The order of these writes does not matter, since no setter reads another field.
    injectMApi(instance, mApiProvider.get());
    injectMDao(instance, mDaoProvider.get());
    injectMContactDao(instance, mContactDaoProvider.get());
    injectMUnviewedCountDao(instance, mUnviewedCountDaoProvider.get());
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMDbScheduler(instance, mDbSchedulerProvider.get());
  }

  public static void injectMApi(CallsInfoFragment instance, ParentApiService mApi) {
    // A plain field write, which works only because the fragment's fields are package-private.
    instance.mApi = mApi;
  }

  public static void injectMDao(CallsInfoFragment instance, CallDao mDao) {
    instance.mDao = mDao;
  }

  public static void injectMContactDao(CallsInfoFragment instance, ContactDao mContactDao) {
    instance.mContactDao = mContactDao;
  }

  public static void injectMUnviewedCountDao(CallsInfoFragment instance,
      UnviewedCountDao mUnviewedCountDao) {
    instance.mUnviewedCountDao = mUnviewedCountDao;
  }

  /**
   * Each scheduler setter carries the same thread qualifier as the fragment field it fills.
   */
  @NetworkThread
  public static void injectMNetworkScheduler(CallsInfoFragment instance,
      Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(CallsInfoFragment instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  @DbThread
  public static void injectMDbScheduler(CallsInfoFragment instance, Scheduler mDbScheduler) {
    instance.mDbScheduler = mDbScheduler;
  }
}
