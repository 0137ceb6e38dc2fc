/*
 * Assigns the dialog's injected fields from Dagger providers: the network scheduler, the UI
 * scheduler and the parent API service. injectMembers takes one value from each provider per call.
 * It passes each value to a static setter that writes the package-visible field directly, which is
 * why this class sits in the dialog's package.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BlockPhoneNumberDialog_MembersInjector implements MembersInjector<BlockPhoneNumberDialog> {
  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<ParentApiService> mApiProvider;

  public BlockPhoneNumberDialog_MembersInjector(Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider, Provider<ParentApiService> mApiProvider) {
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mApiProvider = mApiProvider;
  }

  /**
   * Static factory matching the constructor, with the provider order network, UI, API.
   */
  public static MembersInjector<BlockPhoneNumberDialog> create(
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<ParentApiService> mApiProvider) {
    return new BlockPhoneNumberDialog_MembersInjector(mNetworkSchedulerProvider, mUiSchedulerProvider, mApiProvider);
  }

  @Override
  public void injectMembers(BlockPhoneNumberDialog instance) {
    // Each provider's get() runs on every injection, so whether instances are shared depends on
    // how the provider is scoped.
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMApi(instance, mApiProvider.get());
  }

  @NetworkThread
  public static void injectMNetworkScheduler(BlockPhoneNumberDialog instance,
      Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(BlockPhoneNumberDialog instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  public static void injectMApi(BlockPhoneNumberDialog instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }
}
