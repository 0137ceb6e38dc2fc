/*
 * Fills the four injectable fields of a ContactsRecyclerAdapter: DB and UI schedulers, a contact
 * DAO and Analytics. injectMembers reads the schedulers and Analytics from their providers
 * immediately but wraps the DAO provider in a Lazy. The DAO is therefore obtained only when the
 * adapter first calls get on it. Each static method writes one field and can be used on its own.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ContactsRecyclerAdapter_MembersInjector implements MembersInjector<ContactsRecyclerAdapter> {
  private final Provider<Scheduler> dbThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<ContactDao> daoProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * The two Scheduler providers are told apart only by their position, so the DB provider must
   * come first.
   */
  public ContactsRecyclerAdapter_MembersInjector(Provider<Scheduler> dbThreadProvider,
      Provider<Scheduler> uiThreadProvider, Provider<ContactDao> daoProvider,
      Provider<Analytics> analyticsProvider) {
    this.dbThreadProvider = dbThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.daoProvider = daoProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ContactsRecyclerAdapter> create(
      Provider<Scheduler> dbThreadProvider, Provider<Scheduler> uiThreadProvider,
      Provider<ContactDao> daoProvider, Provider<Analytics> analyticsProvider) {
    return new ContactsRecyclerAdapter_MembersInjector(dbThreadProvider, uiThreadProvider, daoProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ContactsRecyclerAdapter instance) {
    injectDbThread(instance, dbThreadProvider.get());
    injectUiThread(instance, uiThreadProvider.get());
    // DoubleCheck.lazy builds the DAO on the first get and returns that same instance on later
    // gets of this Lazy; each injectMembers call makes a new Lazy, so two injections may hold two
    // DAOs if the provider creates a new one each time.
    injectDao(instance, DoubleCheck.lazy(daoProvider));
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * The DbThread and UiThread qualifiers match the adapter's fields, so each Scheduler goes to the
   * field for its own thread.
   */
  @DbThread
  public static void injectDbThread(ContactsRecyclerAdapter instance, Scheduler dbThread) {
    instance.dbThread = dbThread;
  }

  @UiThread
  public static void injectUiThread(ContactsRecyclerAdapter instance, Scheduler uiThread) {
    instance.uiThread = uiThread;
  }

  public static void injectDao(ContactsRecyclerAdapter instance, Lazy<ContactDao> dao) {
    instance.dao = dao;
  }

  public static void injectAnalytics(ContactsRecyclerAdapter instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
