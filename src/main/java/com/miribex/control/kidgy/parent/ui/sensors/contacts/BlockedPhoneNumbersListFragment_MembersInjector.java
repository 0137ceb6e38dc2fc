/*
 * Fills the injectable fields of a BlockedPhoneNumbersListFragment from four providers kept since
 * construction. injectMembers asks the two scheduler providers and the API provider for values at
 * once. It passes each value to a static setter that writes the fragment's field directly. The DAO
 * provider is wrapped in a Lazy instead, so no DAO is obtained until the fragment calls get(). The
 * static setters can also be called alone to set a single field.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BlockedPhoneNumbersListFragment_MembersInjector implements MembersInjector<BlockedPhoneNumbersListFragment> {
  /**
   * Both scheduler providers have the same type, so only their position in the constructor and the
   * qualifier on each setter tell them apart; swapping the arguments would put the UI scheduler on
   * the network field.
   */
  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<ParentApiService> mApiProvider;

  private final Provider<UnsupportedFeatureDao> mDaoProvider;

  public BlockedPhoneNumbersListFragment_MembersInjector(
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider, Provider<UnsupportedFeatureDao> mDaoProvider) {
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mApiProvider = mApiProvider;
    this.mDaoProvider = mDaoProvider;
  }

  public static MembersInjector<BlockedPhoneNumbersListFragment> create(
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider, Provider<UnsupportedFeatureDao> mDaoProvider) {
    return new BlockedPhoneNumbersListFragment_MembersInjector(mNetworkSchedulerProvider, mUiSchedulerProvider, mApiProvider, mDaoProvider);
  }

  @Override
  public void injectMembers(BlockedPhoneNumbersListFragment instance) {
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMApi(instance, mApiProvider.get());
    // DoubleCheck.lazy makes the fragment's first get() fetch from the provider, and every later
    // get() returns that same instance.
    injectMDao(instance, DoubleCheck.lazy(mDaoProvider));
  }

  @NetworkThread
  public static void injectMNetworkScheduler(BlockedPhoneNumbersListFragment instance,
      Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(BlockedPhoneNumbersListFragment instance,
      Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  public static void injectMApi(BlockedPhoneNumbersListFragment instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }

  public static void injectMDao(BlockedPhoneNumbersListFragment instance,
      Lazy<UnsupportedFeatureDao> mDao) {
    instance.mDao = mDao;
  }
}
