/*
 * Supplies an AppsViewModel with its API service, two DAOs, three schedulers and its preferences.
 * injectMembers takes one object from each provider and passes it to a static setter that assigns
 * the matching field directly, so those fields must stay reachable from this package. The setters
 * can also be called one at a time to set a single dependency on an instance.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.model;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.AppDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;
import com.miribex.control.kidgy.parent.preference.ParentPrefs;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AppsViewModel_MembersInjector implements MembersInjector<AppsViewModel> {
  private final Provider<ParentApiService> apiProvider;

  private final Provider<AppDao> daoProvider;

  private final Provider<UnviewedCountDao> unviewedCountDaoProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  private final Provider<Scheduler> uiSchedulerProvider;

  private final Provider<Scheduler> dbSchedulerProvider;

  private final Provider<ParentPrefs> prefsProvider;

  /**
   * The three scheduler providers have the same type, so only their position tells them apart.
   * Swapping network, UI and database here or in create would still compile but would give the
   * view model the wrong threads.
   */
  public AppsViewModel_MembersInjector(
      Provider<ParentApiService> apiProvider,
      Provider<AppDao> daoProvider,
      Provider<UnviewedCountDao> unviewedCountDaoProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> dbSchedulerProvider,
      Provider<ParentPrefs> prefsProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.unviewedCountDaoProvider = unviewedCountDaoProvider;
    this.networkSchedulerProvider = networkSchedulerProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.dbSchedulerProvider = dbSchedulerProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Takes its arguments in the same order as the constructor and passes them on unchanged.
   */
  public static MembersInjector<AppsViewModel> create(
      Provider<ParentApiService> apiProvider,
      Provider<AppDao> daoProvider,
      Provider<UnviewedCountDao> unviewedCountDaoProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> dbSchedulerProvider,
      Provider<ParentPrefs> prefsProvider) {
    return new AppsViewModel_MembersInjector(
        apiProvider,
        daoProvider,
        unviewedCountDaoProvider,
        networkSchedulerProvider,
        uiSchedulerProvider,
        dbSchedulerProvider,
        prefsProvider);
  }

  @Override
  public void injectMembers(AppsViewModel instance) {
    // Each dependency is fetched eagerly, in this fixed order, every time injectMembers runs. None
    // is wrapped in a lazy, so all seven providers are asked even if the view model never uses
    // some of them.
    injectApi(instance, apiProvider.get());
    injectDao(instance, daoProvider.get());
    injectUnviewedCountDao(instance, unviewedCountDaoProvider.get());
    injectNetworkScheduler(instance, networkSchedulerProvider.get());
    injectUiScheduler(instance, uiSchedulerProvider.get());
    injectDbScheduler(instance, dbSchedulerProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectApi(AppsViewModel instance, ParentApiService api) {
    instance.api = api;
  }

  public static void injectDao(AppsViewModel instance, AppDao dao) {
    instance.dao = dao;
  }

  public static void injectUnviewedCountDao(
      AppsViewModel instance, UnviewedCountDao unviewedCountDao) {
    instance.unviewedCountDao = unviewedCountDao;
  }

  /**
   * The qualifier annotations on these three setters mark which scheduler each field expects: one
   * for network work, one for UI callbacks and one for database queries.
   */
  @NetworkThread
  public static void injectNetworkScheduler(
      AppsViewModel instance, Scheduler networkScheduler) {
    instance.networkScheduler = networkScheduler;
  }

  @UiThread
  public static void injectUiScheduler(AppsViewModel instance, Scheduler uiScheduler) {
    instance.uiScheduler = uiScheduler;
  }

  @DbThread
  public static void injectDbScheduler(AppsViewModel instance, Scheduler dbScheduler) {
    instance.dbScheduler = dbScheduler;
  }

  public static void injectPrefs(AppsViewModel instance, ParentPrefs prefs) {
    instance.prefs = prefs;
  }
}
