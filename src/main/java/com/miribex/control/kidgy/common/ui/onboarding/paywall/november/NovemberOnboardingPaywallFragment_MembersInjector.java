/*
 * Dagger members injector for NovemberOnboardingPaywallFragment. create wraps a ParentPrefs
 * provider, and each injectMembers call gets a value from it and stores it in the fragment's prefs
 * field via injectPrefs.
 */
package com.miribex.control.kidgy.common.ui.onboarding.paywall.november;

import com.miribex.control.kidgy.parent.preference.ParentPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NovemberOnboardingPaywallFragment_MembersInjector implements MembersInjector<NovemberOnboardingPaywallFragment> {
  private final Provider<ParentPrefs> prefsProvider;

  public NovemberOnboardingPaywallFragment_MembersInjector(Provider<ParentPrefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<NovemberOnboardingPaywallFragment> create(
      Provider<ParentPrefs> prefsProvider) {
    return new NovemberOnboardingPaywallFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(NovemberOnboardingPaywallFragment instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Static, so a ParentPrefs can be assigned directly without a provider; it writes the field
   * exactly as given.
   */
  public static void injectPrefs(NovemberOnboardingPaywallFragment instance, ParentPrefs prefs) {
    instance.prefs = prefs;
  }
}
