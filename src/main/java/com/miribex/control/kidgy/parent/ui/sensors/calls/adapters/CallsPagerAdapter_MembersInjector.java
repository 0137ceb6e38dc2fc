/*
 * Sets the injected Context on CallsPagerAdapter. The provider is kept when the injector is built
 * and is read on every injectMembers call. The static setter writes the field directly, which is
 * why that field cannot be private.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallsPagerAdapter_MembersInjector implements MembersInjector<CallsPagerAdapter> {
  private final Provider<Context> mContextProvider;

  public CallsPagerAdapter_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<CallsPagerAdapter> create(Provider<Context> mContextProvider) {
    return new CallsPagerAdapter_MembersInjector(mContextProvider);
  }


  @Override
  public void injectMembers(CallsPagerAdapter instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(CallsPagerAdapter instance, Context mContext) {
    instance.mContext = mContext;
  }
}
