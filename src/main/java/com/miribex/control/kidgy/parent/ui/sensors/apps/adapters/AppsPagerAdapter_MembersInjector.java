/*
 * Fills the context field of an AppsPagerAdapter. Each injectMembers call takes one context from
 * the provider and writes it straight into the field, so that field must stay visible within the
 * package.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.adapters;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppsPagerAdapter_MembersInjector implements MembersInjector<AppsPagerAdapter> {
  private final Provider<Context> mContextProvider;

  public AppsPagerAdapter_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<AppsPagerAdapter> create(Provider<Context> mContextProvider) {
    return new AppsPagerAdapter_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(AppsPagerAdapter instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(AppsPagerAdapter instance, Context mContext) {
    instance.mContext = mContext;
  }
}
