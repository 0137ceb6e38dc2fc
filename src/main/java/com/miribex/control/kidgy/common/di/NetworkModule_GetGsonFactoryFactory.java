/*
 * Wraps a Gson instance into a Retrofit Converter.Factory. get obtains Gson from its provider and
 * passes it to NetworkModule.getGsonFactory. A null factory is rejected with a
 * NullPointerException.
 */
package com.miribex.control.kidgy.common.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class NetworkModule_GetGsonFactoryFactory implements Factory<Converter.Factory> {
  private final NetworkModule module;

  /**
   * Gson comes from the injection graph, so the converter's JSON behaviour follows however that
   * Gson is configured.
   */
  private final Provider<Gson> gsonProvider;

  public NetworkModule_GetGsonFactoryFactory(NetworkModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter.Factory get() {
    return getGsonFactory(module, gsonProvider.get());
  }

  public static NetworkModule_GetGsonFactoryFactory create(NetworkModule module,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_GetGsonFactoryFactory(module, gsonProvider);
  }

  /**
   * Runs on every get, so the module decides whether a new converter factory is built per call.
   */
  public static Converter.Factory getGsonFactory(NetworkModule instance, Gson gson) {
    return Preconditions.checkNotNull(instance.getGsonFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
