/*
 * Supplies the auth token String by reading CommonPrefs from its provider and passing them to
 * NetworkModule.getAuthToken on each get. No null check is applied here, so whatever the module
 * returns reaches the injection site unchanged.
 */
package com.miribex.control.kidgy.common.di;

import com.miribex.control.kidgy.common.preference.CommonPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_GetAuthTokenFactory implements Factory<String> {
  private final NetworkModule module;

  private final Provider<CommonPrefs> prefHelperProvider;

  public NetworkModule_GetAuthTokenFactory(NetworkModule module,
      Provider<CommonPrefs> prefHelperProvider) {
    this.module = module;
    this.prefHelperProvider = prefHelperProvider;
  }

  @Override
  public String get() {
    return getAuthToken(module, prefHelperProvider.get());
  }

  public static NetworkModule_GetAuthTokenFactory create(NetworkModule module,
      Provider<CommonPrefs> prefHelperProvider) {
    return new NetworkModule_GetAuthTokenFactory(module, prefHelperProvider);
  }

  /**
   * Returns the module's value as is, so a missing token stays null rather than throwing.
   */
  public static String getAuthToken(NetworkModule instance, CommonPrefs prefHelper) {
    return instance.getAuthToken(prefHelper);
  }
}
