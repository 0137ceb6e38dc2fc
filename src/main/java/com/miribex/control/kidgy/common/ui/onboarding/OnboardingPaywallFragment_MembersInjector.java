/*
 * Dagger members injector that fills the prefs field of an OnboardingPaywallFragment.
 * injectMembers takes a ParentPrefs from the provider held since construction and hands it to
 * injectPrefs, which assigns it.
 */
package com.miribex.control.kidgy.common.ui.onboarding;

import com.miribex.control.kidgy.parent.preference.ParentPrefs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingPaywallFragment_MembersInjector implements MembersInjector<OnboardingPaywallFragment> {
  private final Provider<ParentPrefs> prefsProvider;

  public OnboardingPaywallFragment_MembersInjector(Provider<ParentPrefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<OnboardingPaywallFragment> create(
      Provider<ParentPrefs> prefsProvider) {
    return new OnboardingPaywallFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(OnboardingPaywallFragment instance) {
    // The provider is queried on each injection, so the instance set depends on the provider's
    // scoping.
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectPrefs(OnboardingPaywallFragment instance, ParentPrefs prefs) {
    instance.prefs = prefs;
  }
}
