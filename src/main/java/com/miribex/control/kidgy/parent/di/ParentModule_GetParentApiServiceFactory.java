/*
 * Dagger factory that builds the ParentApiService by passing the Retrofit instance from its
 * provider to ParentModule.getParentApiService. get() asks the provider for Retrofit on each call
 * and delegates to the static helper, which generated code may also call directly. Nothing is
 * cached here, so each get() runs the module method again.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.parent.api.ParentApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ParentModule_GetParentApiServiceFactory implements Factory<ParentApiService> {
  private final ParentModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ParentModule_GetParentApiServiceFactory(ParentModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ParentApiService get() {
    return getParentApiService(module, retrofitProvider.get());
  }

  public static ParentModule_GetParentApiServiceFactory create(ParentModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ParentModule_GetParentApiServiceFactory(module, retrofitProvider);
  }

  public static ParentApiService getParentApiService(ParentModule instance, Retrofit retrofit) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // callers always receive a non-null service.
    return Preconditions.checkNotNull(instance.getParentApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
