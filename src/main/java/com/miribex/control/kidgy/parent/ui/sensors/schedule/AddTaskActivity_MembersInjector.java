/*
 * Implements Dagger's MembersInjector for AddTaskActivity. It holds one provider each for the API
 * service, the network scheduler and the UI scheduler. injectMembers takes a value from each
 * provider and writes it into the matching package-visible field of the activity. The static
 * inject methods let each field be set on its own.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AddTaskActivity_MembersInjector implements MembersInjector<AddTaskActivity> {
  /**
   * The two Scheduler providers share a type, so only their constructor position tells the network
   * one from the UI one.
   */
  private final Provider<ParentApiService> mApiProvider;

  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  public AddTaskActivity_MembersInjector(
      Provider<ParentApiService> mApiProvider,
      Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider) {
    this.mApiProvider = mApiProvider;
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
  }

  public static MembersInjector<AddTaskActivity> create(
      Provider<ParentApiService> mApiProvider,
      Provider<Scheduler> mNetworkSchedulerProvider,
      Provider<Scheduler> mUiSchedulerProvider) {
    return new AddTaskActivity_MembersInjector(mApiProvider, mNetworkSchedulerProvider, mUiSchedulerProvider);
  }

  @Override
  public void injectMembers(AddTaskActivity instance) {
    // Calls get on each provider every time; whether that returns a shared instance depends on how
    // the provider is scoped.
    injectMApi(instance, mApiProvider.get());
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
  }

  public static void injectMApi(AddTaskActivity instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }

  @NetworkThread
  public static void injectMNetworkScheduler(AddTaskActivity instance, Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(AddTaskActivity instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }
}
