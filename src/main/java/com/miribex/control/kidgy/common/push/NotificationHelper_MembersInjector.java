/*
 * Dagger members injector that sets NotificationHelper's two @Inject fields, mContext and mPrefs,
 * from its providers. injectMembers fills an instance that was built elsewhere, and
 * NotificationHelper_Factory calls the same static methods right after construction.
 */
package com.miribex.control.kidgy.common.push;

import android.content.Context;

import com.miribex.control.kidgy.common.preference.CommonPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationHelper_MembersInjector implements MembersInjector<NotificationHelper> {
  private final Provider<Context> mContextProvider;

  private final Provider<CommonPrefs> mPrefsProvider;

  public NotificationHelper_MembersInjector(Provider<Context> mContextProvider,
      Provider<CommonPrefs> mPrefsProvider) {
    this.mContextProvider = mContextProvider;
    this.mPrefsProvider = mPrefsProvider;
  }

  public static MembersInjector<NotificationHelper> create(Provider<Context> mContextProvider,
      Provider<CommonPrefs> mPrefsProvider) {
    return new NotificationHelper_MembersInjector(mContextProvider, mPrefsProvider);
  }

  @Override
  public void injectMembers(NotificationHelper instance) {
    injectMContext(instance, mContextProvider.get());
    injectMPrefs(instance, mPrefsProvider.get());
  }

  /**
   * Writes the field directly, so mContext and mPrefs must stay non-private and this class must
   * stay in NotificationHelper's package.
   */
  public static void injectMContext(NotificationHelper instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMPrefs(NotificationHelper instance, CommonPrefs mPrefs) {
    instance.mPrefs = mPrefs;
  }
}
