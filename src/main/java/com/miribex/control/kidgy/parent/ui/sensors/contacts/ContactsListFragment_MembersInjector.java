/*
 * Fills the four injectable fields of a ContactsListFragment from providers. The constructor or
 * create keeps one provider per field. injectMembers then calls get on each provider and passes
 * the result to the matching static inject method, which writes the fragment's field directly.
 * Each static method can also be called alone to set just one field, and the assignments need
 * those fields to be visible from this package.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ContactsListFragment_MembersInjector implements MembersInjector<ContactsListFragment> {
  private final Provider<ParentApiService> mApiProvider;

  private final Provider<ContactDao> mDaoProvider;

  private final Provider<UnviewedCountDao> mUnviewedCountDaoProvider;

  private final Provider<Scheduler> mNetworkSchedulerProvider;

  /**
   * Stores the providers without calling them, so no dependency is built until injectMembers runs.
   */
  public ContactsListFragment_MembersInjector(Provider<ParentApiService> mApiProvider,
      Provider<ContactDao> mDaoProvider,
      Provider<UnviewedCountDao> mUnviewedCountDaoProvider,
      Provider<Scheduler> mNetworkSchedulerProvider) {
    this.mApiProvider = mApiProvider;
    this.mDaoProvider = mDaoProvider;
    this.mUnviewedCountDaoProvider = mUnviewedCountDaoProvider;
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
  }

  public static MembersInjector<ContactsListFragment> create(
      Provider<ParentApiService> mApiProvider,
      Provider<ContactDao> mDaoProvider,
      Provider<UnviewedCountDao> mUnviewedCountDaoProvider,
      Provider<Scheduler> mNetworkSchedulerProvider) {
    return new ContactsListFragment_MembersInjector(mApiProvider, mDaoProvider, mUnviewedCountDaoProvider, mNetworkSchedulerProvider);
  }

  @Override
  public void injectMembers(ContactsListFragment instance) {
    injectMApi(instance, mApiProvider.get());
    injectMDao(instance, mDaoProvider.get());
    injectMUnviewedCountDao(instance, mUnviewedCountDaoProvider.get());
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
  }

  public static void injectMApi(ContactsListFragment instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }

  public static void injectMDao(ContactsListFragment instance, ContactDao mDao) {
    instance.mDao = mDao;
  }

  public static void injectMUnviewedCountDao(ContactsListFragment instance,
      UnviewedCountDao mUnviewedCountDao) {
    instance.mUnviewedCountDao = mUnviewedCountDao;
  }

  /**
   * The NetworkThread qualifier picks which Scheduler binding this field receives, separating it
   * from the DbThread and UiThread schedulers used by the adapters.
   */
  @NetworkThread
  public static void injectMNetworkScheduler(ContactsListFragment instance,
      Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }
}
