/*
 * Injects BlockDomainFragment's API service and its network and UI schedulers, each fetched
 * eagerly from its provider whenever injectMembers runs. The static setters assign the fragment's
 * fields directly, so those fields cannot become private.
 */
package com.miribex.control.kidgy.parent.ui.sensors.browsers;

import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BlockDomainFragment_MembersInjector implements MembersInjector<BlockDomainFragment> {
  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<ParentApiService> mApiProvider;

  /**
   * Both schedulers have the type Provider<Scheduler>, so only their order decides which field
   * each one lands in: network first, then UI. create passes them on in that same order.
   */
  public BlockDomainFragment_MembersInjector(
      Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider) {
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mApiProvider = mApiProvider;
  }

  public static MembersInjector<BlockDomainFragment> create(
      Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider) {
    return new BlockDomainFragment_MembersInjector(
        mNetworkSchedulerProvider, mUiSchedulerProvider, mApiProvider);
  }

  @Override
  public void injectMembers(BlockDomainFragment instance) {
    // Injection follows the order of the constructor parameters, not the fragment's field order.
    // No setter depends on another, so this order has no effect on the result.
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMApi(instance, mApiProvider.get());
  }

  @NetworkThread
  public static void injectMNetworkScheduler(
      BlockDomainFragment instance, Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(BlockDomainFragment instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  public static void injectMApi(BlockDomainFragment instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }
}
