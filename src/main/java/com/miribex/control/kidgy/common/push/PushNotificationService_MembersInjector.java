/*
 * Fills the two Lazy fields of PushNotificationService from providers. injectMembers wraps each
 * provider with DoubleCheck.lazy, so a field resolves its dependency on the first get() and then
 * returns that same instance on every later call. The static inject methods write the fields
 * directly, which needs them to be non-private and in the same package.
 */
package com.miribex.control.kidgy.common.push;

import com.miribex.control.kidgy.common.preference.CommonPrefs;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class PushNotificationService_MembersInjector implements MembersInjector<PushNotificationService> {
  private final Provider<CommonPrefs> mPrefHelperProvider;

  private final Provider<NotificationHelper> mNotificationHelperProvider;

  public PushNotificationService_MembersInjector(
      Provider<CommonPrefs> mPrefHelperProvider,
      Provider<NotificationHelper> mNotificationHelperProvider) {
    this.mPrefHelperProvider = mPrefHelperProvider;
    this.mNotificationHelperProvider = mNotificationHelperProvider;
  }

  public static MembersInjector<PushNotificationService> create(
      Provider<CommonPrefs> mPrefHelperProvider,
      Provider<NotificationHelper> mNotificationHelperProvider) {
    return new PushNotificationService_MembersInjector(mPrefHelperProvider, mNotificationHelperProvider);
  }

  @Override
  public void injectMembers(PushNotificationService instance) {
    // A fresh Lazy is made per injection, so each service instance holds its own cached reference.
    injectMPrefHelper(instance, DoubleCheck.lazy(mPrefHelperProvider));
    injectMNotificationHelper(instance, DoubleCheck.lazy(mNotificationHelperProvider));
  }

  public static void injectMPrefHelper(PushNotificationService instance, Lazy<CommonPrefs> mPrefHelper) {
    instance.mPrefHelper = mPrefHelper;
  }

  public static void injectMNotificationHelper(PushNotificationService instance,
      Lazy<NotificationHelper> mNotificationHelper) {
    instance.mNotificationHelper = mNotificationHelper;
  }
}
