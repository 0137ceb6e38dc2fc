/*
 * Sets PushTokenServerNotificationTask.mApi from provider.get() when injection runs. Unlike the
 * service's fields, it is not wrapped in Lazy, so the API service is obtained at once; the task
 * injects only after its request passes validation.
 */
package com.miribex.control.kidgy.common.push;

import com.miribex.control.kidgy.common.api.CommonApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushTokenServerNotificationTask_MembersInjector implements MembersInjector<PushTokenServerNotificationTask> {
  private final Provider<CommonApiService> mApiProvider;

  public PushTokenServerNotificationTask_MembersInjector(Provider<CommonApiService> mApiProvider) {
    this.mApiProvider = mApiProvider;
  }

  public static MembersInjector<PushTokenServerNotificationTask> create(
      Provider<CommonApiService> mApiProvider) {
    return new PushTokenServerNotificationTask_MembersInjector(mApiProvider);
  }

  @Override
  public void injectMembers(PushTokenServerNotificationTask instance) {
    injectMApi(instance, mApiProvider.get());
  }

  public static void injectMApi(PushTokenServerNotificationTask instance, CommonApiService mApi) {
    instance.mApi = mApi;
  }
}
