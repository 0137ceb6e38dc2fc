/*
 * Sets the five injected fields of an UnlinkFragment. injectMembers pulls one value from each
 * provider, in the order api, dao, network scheduler, UI scheduler, analytics, and writes it
 * straight into the fragment's package-private field. The static inject methods set a single field
 * from a value the caller already has.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.AccountDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class UnlinkFragment_MembersInjector implements MembersInjector<UnlinkFragment> {
  private final Provider<ParentApiService> mApiProvider;

  private final Provider<AccountDao> mDaoProvider;

  private final Provider<Scheduler> mNetworkThreadProvider;

  private final Provider<Scheduler> mUiThreadProvider;

  private final Provider<Analytics> mAnalyticsProvider;

  /**
   * Both scheduler providers have the same type, so only argument position tells them apart.
   * Swapped arguments would still compile but run requests on the UI scheduler and deliver results
   * on the network one.
   */
  public UnlinkFragment_MembersInjector(
      Provider<ParentApiService> mApiProvider,
      Provider<AccountDao> mDaoProvider,
      Provider<Scheduler> mNetworkThreadProvider,
      Provider<Scheduler> mUiThreadProvider,
      Provider<Analytics> mAnalyticsProvider) {
    this.mApiProvider = mApiProvider;
    this.mDaoProvider = mDaoProvider;
    this.mNetworkThreadProvider = mNetworkThreadProvider;
    this.mUiThreadProvider = mUiThreadProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
  }

  public static MembersInjector<UnlinkFragment> create(
      Provider<ParentApiService> mApiProvider,
      Provider<AccountDao> mDaoProvider,
      Provider<Scheduler> mNetworkThreadProvider,
      Provider<Scheduler> mUiThreadProvider,
      Provider<Analytics> mAnalyticsProvider) {
    return new UnlinkFragment_MembersInjector(
        mApiProvider,
        mDaoProvider,
        mNetworkThreadProvider,
        mUiThreadProvider,
        mAnalyticsProvider);
  }

  @Override
  public void injectMembers(UnlinkFragment instance) {
    // Providers are asked on every injection; whether the values are shared across fragments
    // depends on each provider's binding.
    injectMApi(instance, mApiProvider.get());
    injectMDao(instance, mDaoProvider.get());
    injectMNetworkThread(instance, mNetworkThreadProvider.get());
    injectMUiThread(instance, mUiThreadProvider.get());
    injectMAnalytics(instance, mAnalyticsProvider.get());
  }

  public static void injectMApi(UnlinkFragment instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }

  public static void injectMDao(UnlinkFragment instance, AccountDao mDao) {
    instance.mDao = mDao;
  }

  /**
   * The qualifier annotations match those on the fragment's fields and mark which of the two
   * Scheduler bindings each method expects.
   */
  @NetworkThread
  public static void injectMNetworkThread(UnlinkFragment instance, Scheduler mNetworkThread) {
    instance.mNetworkThread = mNetworkThread;
  }

  @UiThread
  public static void injectMUiThread(UnlinkFragment instance, Scheduler mUiThread) {
    instance.mUiThread = mUiThread;
  }

  public static void injectMAnalytics(UnlinkFragment instance, Analytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }
}
