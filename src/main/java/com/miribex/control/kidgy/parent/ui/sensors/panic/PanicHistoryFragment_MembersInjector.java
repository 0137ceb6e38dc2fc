/*
 * Assigns an UnviewedCountDao taken from a Dagger Provider to PanicHistoryFragment's field, which
 * must stay non-private for this direct assignment to compile. injectMembers calls the provider
 * once per injection, while the static injectMUnviewedCountDao assigns a caller-supplied instance
 * directly.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic;

import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PanicHistoryFragment_MembersInjector implements MembersInjector<PanicHistoryFragment> {
  private final Provider<UnviewedCountDao> mUnviewedCountDaoProvider;

  public PanicHistoryFragment_MembersInjector(Provider<UnviewedCountDao> mUnviewedCountDaoProvider) {
    this.mUnviewedCountDaoProvider = mUnviewedCountDaoProvider;
  }

  public static MembersInjector<PanicHistoryFragment> create(
      Provider<UnviewedCountDao> mUnviewedCountDaoProvider) {
    return new PanicHistoryFragment_MembersInjector(mUnviewedCountDaoProvider);
  }

  @Override
  public void injectMembers(PanicHistoryFragment instance) {
    injectMUnviewedCountDao(instance, mUnviewedCountDaoProvider.get());
  }

  public static void injectMUnviewedCountDao(PanicHistoryFragment instance,
      UnviewedCountDao mUnviewedCountDao) {
    instance.mUnviewedCountDao = mUnviewedCountDao;
  }
}
