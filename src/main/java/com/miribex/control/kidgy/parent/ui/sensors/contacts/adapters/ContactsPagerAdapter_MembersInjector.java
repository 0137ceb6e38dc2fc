/*
 * Gives a ContactsPagerAdapter its Context: injectMembers takes one value from the provider on
 * each call and stores it in mContext through injectMContext, which can also be called alone.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsPagerAdapter_MembersInjector implements MembersInjector<ContactsPagerAdapter> {
  private final Provider<Context> mContextProvider;

  /**
   * Holds the provider without calling it, so the Context is fetched only at injection time.
   */
  public ContactsPagerAdapter_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ContactsPagerAdapter> create(Provider<Context> mContextProvider) {
    return new ContactsPagerAdapter_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(ContactsPagerAdapter instance) {
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectMContext(ContactsPagerAdapter instance, Context mContext) {
    instance.mContext = mContext;
  }
}
