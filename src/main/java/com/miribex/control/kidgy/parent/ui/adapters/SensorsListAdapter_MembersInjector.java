/*
 * Fills a SensorsListAdapter's five injected fields from providers. injectMembers fetches both
 * handlers at once and wraps each DAO provider in a Lazy. A DAO is therefore first obtained when
 * refresh calls get() on the database thread, and later get() calls on the same Lazy return that
 * instance. The static inject methods each set one field and can be used on their own.
 */
package com.miribex.control.kidgy.parent.ui.adapters;

import android.os.Handler;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.AccountDao;
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SensorsListAdapter_MembersInjector implements MembersInjector<SensorsListAdapter> {
  private final Provider<Handler> mDbHandlerProvider;

  private final Provider<Handler> mUiHandlerProvider;

  private final Provider<AccountDao> mDaoProvider;

  private final Provider<UnviewedCountDao> mUnviewedCountDaoProvider;

  private final Provider<UnsupportedFeatureDao> mUnsupportedFeatureDaoProvider;

  public SensorsListAdapter_MembersInjector(Provider<Handler> mDbHandlerProvider,
      Provider<Handler> mUiHandlerProvider, Provider<AccountDao> mDaoProvider,
      Provider<UnviewedCountDao> mUnviewedCountDaoProvider,
      Provider<UnsupportedFeatureDao> mUnsupportedFeatureDaoProvider) {
    this.mDbHandlerProvider = mDbHandlerProvider;
    this.mUiHandlerProvider = mUiHandlerProvider;
    this.mDaoProvider = mDaoProvider;
    this.mUnviewedCountDaoProvider = mUnviewedCountDaoProvider;
    this.mUnsupportedFeatureDaoProvider = mUnsupportedFeatureDaoProvider;
  }

  /**
   * Same as the constructor; it only holds the providers and fetches nothing until injectMembers
   * runs.
   */
  public static MembersInjector<SensorsListAdapter> create(
      Provider<Handler> mDbHandlerProvider, Provider<Handler> mUiHandlerProvider,
      Provider<AccountDao> mDaoProvider, Provider<UnviewedCountDao> mUnviewedCountDaoProvider,
      Provider<UnsupportedFeatureDao> mUnsupportedFeatureDaoProvider) {
    return new SensorsListAdapter_MembersInjector(mDbHandlerProvider, mUiHandlerProvider, mDaoProvider, mUnviewedCountDaoProvider, mUnsupportedFeatureDaoProvider);
  }

  @Override
  public void injectMembers(SensorsListAdapter instance) {
    // Both handlers are taken eagerly, with one provider get per injection.
    injectMDbHandler(instance, mDbHandlerProvider.get());
    injectMUiHandler(instance, mUiHandlerProvider.get());
    // Each injection makes a new Lazy, so each adapter caches its own DAO from its first get.
    injectMDao(instance, DoubleCheck.lazy(mDaoProvider));
    injectMUnviewedCountDao(instance, DoubleCheck.lazy(mUnviewedCountDaoProvider));
    injectMUnsupportedFeatureDao(instance, DoubleCheck.lazy(mUnsupportedFeatureDaoProvider));
  }

  /**
   * The qualifier matches the one on the adapter's mDbHandler field, which tells the two Handler
   * fields apart.
   */
  @DbThread
  public static void injectMDbHandler(SensorsListAdapter instance, Handler mDbHandler) {
    instance.mDbHandler = mDbHandler;
  }

  @UiThread
  public static void injectMUiHandler(SensorsListAdapter instance, Handler mUiHandler) {
    instance.mUiHandler = mUiHandler;
  }

  public static void injectMDao(SensorsListAdapter instance, Lazy<AccountDao> mDao) {
    instance.mDao = mDao;
  }

  public static void injectMUnviewedCountDao(SensorsListAdapter instance,
      Lazy<UnviewedCountDao> mUnviewedCountDao) {
    instance.mUnviewedCountDao = mUnviewedCountDao;
  }

  public static void injectMUnsupportedFeatureDao(SensorsListAdapter instance,
      Lazy<UnsupportedFeatureDao> mUnsupportedFeatureDao) {
    instance.mUnsupportedFeatureDao = mUnsupportedFeatureDao;
  }
}
