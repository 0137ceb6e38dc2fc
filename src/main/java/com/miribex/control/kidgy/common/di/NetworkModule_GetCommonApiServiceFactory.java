/*
 * Produces the CommonApiService for injection. get resolves a Retrofit instance from its provider,
 * then NetworkModule.getCommonApiService builds the service from it. A null service triggers a
 * NullPointerException. Retrofit is fetched from the provider on each get, unless that provider
 * caches it.
 */
package com.miribex.control.kidgy.common.di;

import com.miribex.control.kidgy.common.api.CommonApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetCommonApiServiceFactory implements Factory<CommonApiService> {
  private final NetworkModule module;

  /**
   * The service depends on the Retrofit client, so the converters and settings that client carries
   * apply to every call the service makes.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_GetCommonApiServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonApiService get() {
    return getCommonApiService(module, retrofitProvider.get());
  }

  public static NetworkModule_GetCommonApiServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetCommonApiServiceFactory(module, retrofitProvider);
  }

  /**
   * The static form lets a caller that already holds a module and a Retrofit build the service
   * without wrapping either in a Provider.
   */
  public static CommonApiService getCommonApiService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.getCommonApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
