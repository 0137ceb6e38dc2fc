/*
 * Sets a PanicPagerAdapter's Context field from a Dagger provider, either through injectMembers or
 * through the static injectMContext.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic.adapters;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanicPagerAdapter_MembersInjector implements MembersInjector<PanicPagerAdapter> {
  private final Provider<Context> mContextProvider;

  public PanicPagerAdapter_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<PanicPagerAdapter> create(Provider<Context> mContextProvider) {
    return new PanicPagerAdapter_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(PanicPagerAdapter instance) {
    // Calls get on the provider each time an adapter is injected.
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(PanicPagerAdapter instance, Context mContext) {
    instance.mContext = mContext;
  }
}
