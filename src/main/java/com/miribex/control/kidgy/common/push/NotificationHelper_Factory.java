/*
 * Dagger factory that builds a NotificationHelper: get() calls the no-argument constructor, then
 * sets mContext and mPrefs through NotificationHelper_MembersInjector's static methods.
 */
package com.miribex.control.kidgy.common.push;

import android.content.Context;

import com.miribex.control.kidgy.common.preference.CommonPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationHelper_Factory implements Factory<NotificationHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<CommonPrefs> mPrefsProvider;

  public NotificationHelper_Factory(Provider<Context> mContextProvider,
      Provider<CommonPrefs> mPrefsProvider) {
    this.mContextProvider = mContextProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  /**
   * Each call builds a new instance and reads both providers again; the constructor alone leaves
   * both fields null, so the injection steps must follow it.
   */
  @Override
  public NotificationHelper get() {
    NotificationHelper instance = newInstance();
    NotificationHelper_MembersInjector.injectMContext(instance, mContextProvider.get());
    NotificationHelper_MembersInjector.injectMPrefs(instance, mPrefsProvider.get());
    return instance;
  }

  public static NotificationHelper_Factory create(Provider<Context> mContextProvider,
      Provider<CommonPrefs> mPrefsProvider) {
    return new NotificationHelper_Factory(mContextProvider, mPrefsProvider);
  }

  public static NotificationHelper newInstance() {
    return new NotificationHelper();
  }
}
