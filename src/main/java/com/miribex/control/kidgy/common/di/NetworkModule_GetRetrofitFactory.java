/*
 * Assembles the Retrofit client for injection. get resolves two dependencies in order, first the
 * Integer-keyed map of Converter.Factory instances and then CommonPrefs. It passes both to
 * NetworkModule.getRetrofit and turns a null client into a NullPointerException. Each get repeats
 * both lookups and the module call.
 */
package com.miribex.control.kidgy.common.di;

import com.miribex.control.kidgy.common.preference.CommonPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetworkModule_GetRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Converter factories keyed by Integer; what the keys mean is decided inside
   * NetworkModule.getRetrofit, not here.
   */
  private final Provider<Map<Integer, Converter.Factory>> factoriesProvider;

  /**
   * Preferences handed to the module together with the converters, so stored settings are
   * available when the client is built.
   */
  private final Provider<CommonPrefs> prefsProvider;

  public NetworkModule_GetRetrofitFactory(NetworkModule module,
      Provider<Map<Integer, Converter.Factory>> factoriesProvider,
      Provider<CommonPrefs> prefsProvider) {
    this.module = module;
    this.factoriesProvider = factoriesProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Retrofit get() {
    return getRetrofit(module, factoriesProvider.get(), prefsProvider.get());
  }

  public static NetworkModule_GetRetrofitFactory create(NetworkModule module,
      Provider<Map<Integer, Converter.Factory>> factoriesProvider,
      Provider<CommonPrefs> prefsProvider) {
    return new NetworkModule_GetRetrofitFactory(module, factoriesProvider, prefsProvider);
  }

  /**
   * Shared by get and by direct callers, so the non-null rule holds whichever path builds the
   * client.
   */
  public static Retrofit getRetrofit(NetworkModule instance,
      Map<Integer, Converter.Factory> factories, CommonPrefs prefs) {
    return Preconditions.checkNotNull(instance.getRetrofit(factories, prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
