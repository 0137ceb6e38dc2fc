/*
 * Fills the injected fields of UnsupportedFeatureDialog: an AccountDao and two RxJava Schedulers.
 * injectMembers calls get on each provider and assigns each result through the static inject
 * methods, which can also be called one at a time.
 */
package com.miribex.control.kidgy.parent.ui.dialog;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.AccountDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class UnsupportedFeatureDialog_MembersInjector implements MembersInjector<UnsupportedFeatureDialog> {
  private final Provider<AccountDao> daoProvider;

  /**
   * Both scheduler providers share the type Scheduler, so the DbThread and UiThread qualifiers on
   * the matching inject methods tell them apart.
   */
  private final Provider<Scheduler> dbThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public UnsupportedFeatureDialog_MembersInjector(Provider<AccountDao> daoProvider,
      Provider<Scheduler> dbThreadProvider, Provider<Scheduler> uiThreadProvider) {
    this.daoProvider = daoProvider;
    this.dbThreadProvider = dbThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  public static MembersInjector<UnsupportedFeatureDialog> create(
      Provider<AccountDao> daoProvider, Provider<Scheduler> dbThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new UnsupportedFeatureDialog_MembersInjector(daoProvider, dbThreadProvider, uiThreadProvider);
  }

  @Override
  public void injectMembers(UnsupportedFeatureDialog instance) {
    // Each injection calls get again, so whether instances are shared depends on how each provider
    // is bound.
    injectDao(instance, daoProvider.get());
    injectDbThread(instance, dbThreadProvider.get());
    injectUiThread(instance, uiThreadProvider.get());
  }

  public static void injectDao(UnsupportedFeatureDialog instance, AccountDao dao) {
    instance.dao = dao;
  }

  @DbThread
  public static void injectDbThread(UnsupportedFeatureDialog instance, Scheduler dbThread) {
    instance.dbThread = dbThread;
  }

  @UiThread
  public static void injectUiThread(UnsupportedFeatureDialog instance, Scheduler uiThread) {
    instance.uiThread = uiThread;
  }
}
