/*
 * Supplies the push token String by pulling CommonPrefs from its provider and passing them to
 * NetworkModule.getPushToken on each get, so the token is asked for anew on every injection. The
 * result is not null-checked.
 */
package com.miribex.control.kidgy.common.di;

import com.miribex.control.kidgy.common.preference.CommonPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_GetPushTokenFactory implements Factory<String> {
  private final NetworkModule module;

  private final Provider<CommonPrefs> prefHelperProvider;

  public NetworkModule_GetPushTokenFactory(NetworkModule module,
      Provider<CommonPrefs> prefHelperProvider) {
    this.module = module;
    this.prefHelperProvider = prefHelperProvider;
  }

  @Override
  public String get() {
    return getPushToken(module, prefHelperProvider.get());
  }

  public static NetworkModule_GetPushTokenFactory create(NetworkModule module,
      Provider<CommonPrefs> prefHelperProvider) {
    return new NetworkModule_GetPushTokenFactory(module, prefHelperProvider);
  }

  /**
   * If the module yields null, that null is exactly what gets injected, with no exception raised.
   */
  public static String getPushToken(NetworkModule instance, CommonPrefs prefHelper) {
    return instance.getPushToken(prefHelper);
  }
}
