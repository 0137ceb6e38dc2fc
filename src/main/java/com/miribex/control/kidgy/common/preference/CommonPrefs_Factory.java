/*
 * Builds CommonPrefs from a PrefsManager supplied by a provider. Each get() fetches a PrefsManager
 * and constructs a new CommonPrefs, with no caching here.
 */
package com.miribex.control.kidgy.common.preference;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CommonPrefs_Factory implements Factory<CommonPrefs> {
  private final Provider<PrefsManager> mPrefsProvider;

  public CommonPrefs_Factory(Provider<PrefsManager> mPrefsProvider) {
    this.mPrefsProvider = mPrefsProvider;
  }

  @Override
  public CommonPrefs get() {
    return newInstance(mPrefsProvider.get());
  }

  public static CommonPrefs_Factory create(Provider<PrefsManager> mPrefsProvider) {
    return new CommonPrefs_Factory(mPrefsProvider);
  }

  // Lets a caller that already holds a PrefsManager create CommonPrefs without going through a
  // provider.
  public static CommonPrefs newInstance(PrefsManager mPrefs) {
    return new CommonPrefs(mPrefs);
  }
}
