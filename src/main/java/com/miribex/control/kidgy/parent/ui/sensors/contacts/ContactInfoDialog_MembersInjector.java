/*
 * Fills the six injectable fields of a ContactInfoDialog from providers kept since construction.
 * injectMembers takes values at once from the scheduler, contact DAO, API service and analytics
 * providers. It wraps the unsupported-feature DAO provider in a Lazy, so that DAO is only obtained
 * when the dialog calls get(). Each value goes through a static setter that assigns the dialog's
 * field directly. Those fields therefore cannot be private.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ContactInfoDialog_MembersInjector implements MembersInjector<ContactInfoDialog> {
  /**
   * Both scheduler providers share one type and are told apart only by their constructor position
   * and the qualifier on each setter; swapping them would give the UI field the network scheduler.
   */
  private final Provider<Scheduler> mNetworkSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<ContactDao> mDaoProvider;

  private final Provider<UnsupportedFeatureDao> mUnsupportedFeatureDaoProvider;

  private final Provider<ParentApiService> mApiProvider;

  private final Provider<Analytics> mAnalyticsProvider;

  public ContactInfoDialog_MembersInjector(
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<ContactDao> mDaoProvider,
      Provider<UnsupportedFeatureDao> mUnsupportedFeatureDaoProvider,
      Provider<ParentApiService> mApiProvider, Provider<Analytics> mAnalyticsProvider) {
    this.mNetworkSchedulerProvider = mNetworkSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mDaoProvider = mDaoProvider;
    this.mUnsupportedFeatureDaoProvider = mUnsupportedFeatureDaoProvider;
    this.mApiProvider = mApiProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
  }

  /**
   * Static factory that does the same as the constructor and takes the providers in the same
   * order.
   */
  public static MembersInjector<ContactInfoDialog> create(
      Provider<Scheduler> mNetworkSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<ContactDao> mDaoProvider,
      Provider<UnsupportedFeatureDao> mUnsupportedFeatureDaoProvider,
      Provider<ParentApiService> mApiProvider, Provider<Analytics> mAnalyticsProvider) {
    return new ContactInfoDialog_MembersInjector(mNetworkSchedulerProvider, mUiSchedulerProvider, mDaoProvider, mUnsupportedFeatureDaoProvider, mApiProvider, mAnalyticsProvider);
  }

  @Override
  public void injectMembers(ContactInfoDialog instance) {
    injectMNetworkScheduler(instance, mNetworkSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMDao(instance, mDaoProvider.get());
    // DoubleCheck.lazy makes the first get() fetch from the provider, and every later get()
    // returns that same instance.
    injectMUnsupportedFeatureDao(instance, DoubleCheck.lazy(mUnsupportedFeatureDaoProvider));
    injectMApi(instance, mApiProvider.get());
    injectMAnalytics(instance, mAnalyticsProvider.get());
  }

  /**
   * The qualifier shows which scheduler this setter expects; the method itself only assigns the
   * field.
   */
  @NetworkThread
  public static void injectMNetworkScheduler(ContactInfoDialog instance, Scheduler mNetworkScheduler) {
    instance.mNetworkScheduler = mNetworkScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(ContactInfoDialog instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  public static void injectMDao(ContactInfoDialog instance, ContactDao mDao) {
    instance.mDao = mDao;
  }

  /**
   * Takes a Lazy rather than a DAO, so a caller setting this field alone decides when the DAO is
   * created.
   */
  public static void injectMUnsupportedFeatureDao(ContactInfoDialog instance,
      Lazy<UnsupportedFeatureDao> mUnsupportedFeatureDao) {
    instance.mUnsupportedFeatureDao = mUnsupportedFeatureDao;
  }

  public static void injectMApi(ContactInfoDialog instance, ParentApiService mApi) {
    instance.mApi = mApi;
  }

  public static void injectMAnalytics(ContactInfoDialog instance, Analytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }
}
