/*
 * Fills the dependency fields of a SettingsFragment. injectMembers takes one value from each
 * provider, in the order dao, analytics, profile live data, and assigns it straight to the
 * fragment's field. The static inject methods let a caller set a single field with a value it
 * already holds. Direct assignment works only because these fields are not private and this class
 * shares the fragment's package.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.parent.model.dao.AccountDao;
import com.miribex.control.kidgy.parent.network.ProfileLiveData;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<AccountDao> daoProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ProfileLiveData> profileLiveDataProvider;

  public SettingsFragment_MembersInjector(
      Provider<AccountDao> daoProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ProfileLiveData> profileLiveDataProvider) {
    this.daoProvider = daoProvider;
    this.analyticsProvider = analyticsProvider;
    this.profileLiveDataProvider = profileLiveDataProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<AccountDao> daoProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ProfileLiveData> profileLiveDataProvider) {
    return new SettingsFragment_MembersInjector(
        daoProvider, analyticsProvider, profileLiveDataProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // get() is called on every injection, so whether fragments receive shared or fresh objects
    // depends on each provider's binding.
    injectDao(instance, daoProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectProfileLiveData(instance, profileLiveDataProvider.get());
  }

  public static void injectDao(SettingsFragment instance, AccountDao dao) {
    instance.dao = dao;
  }

  public static void injectAnalytics(SettingsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectProfileLiveData(SettingsFragment instance, ProfileLiveData profileLiveData) {
    instance.profileLiveData = profileLiveData;
  }
}
