/*
 * Supplies the GeoApi for injection by calling NetworkModule.getGeoApiService, which takes no
 * other dependencies. It throws a NullPointerException if the module returns null.
 */
package com.miribex.control.kidgy.common.di;

import com.miribex.control.kidgy.common.api.GeoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_GetGeoApiServiceFactory implements Factory<GeoApi> {
  private final NetworkModule module;

  public NetworkModule_GetGeoApiServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GeoApi get() {
    return getGeoApiService(module);
  }

  public static NetworkModule_GetGeoApiServiceFactory create(NetworkModule module) {
    return new NetworkModule_GetGeoApiServiceFactory(module);
  }

  /**
   * No Retrofit or other argument is passed in, so whatever the GeoApi needs is left to the module
   * itself.
   */
  public static GeoApi getGeoApiService(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.getGeoApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
