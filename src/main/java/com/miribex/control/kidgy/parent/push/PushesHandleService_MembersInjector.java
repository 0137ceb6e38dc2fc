package com.miribex.control.kidgy.parent.push;

import com.miribex.control.kidgy.parent.model.dao.CallDao;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;
import com.miribex.control.kidgy.parent.model.dao.LocationDao;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao;
import com.miribex.control.kidgy.parent.model.dao.SmsDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Sets the seven Lazy DAO fields on PushesHandleService. The parameter order here has to match the
 * order of the fields it assigns.
 */
public final class PushesHandleService_MembersInjector implements MembersInjector<PushesHandleService> {
  private final Provider<UnviewedCountDao> mDaoProvider;

  private final Provider<SmsDao> mSmsDaoProvider;

  private final Provider<LocationDao> mLocationDaoProvider;

  private final Provider<CallDao> mCallDaoProvider;

  private final Provider<GeoFenceDao> mGeoFenceDaoProvider;

  private final Provider<PanicDao> mPanicDaoProvider;

  private final Provider<SchedulerDao> mSchedulerDaoProvider;

  /**
   * Keeps the providers only. No DAO is created until a Lazy's get() is called.
   */
  public PushesHandleService_MembersInjector(
      Provider<UnviewedCountDao> mDaoProvider,
      Provider<SmsDao> mSmsDaoProvider,
      Provider<LocationDao> mLocationDaoProvider,
      Provider<CallDao> mCallDaoProvider,
      Provider<GeoFenceDao> mGeoFenceDaoProvider,
      Provider<PanicDao> mPanicDaoProvider,
      Provider<SchedulerDao> mSchedulerDaoProvider) {
    this.mDaoProvider = mDaoProvider;
    this.mSmsDaoProvider = mSmsDaoProvider;
    this.mLocationDaoProvider = mLocationDaoProvider;
    this.mCallDaoProvider = mCallDaoProvider;
    this.mGeoFenceDaoProvider = mGeoFenceDaoProvider;
    this.mPanicDaoProvider = mPanicDaoProvider;
    this.mSchedulerDaoProvider = mSchedulerDaoProvider;
  }

  public static MembersInjector<PushesHandleService> create(
      Provider<UnviewedCountDao> mDaoProvider,
      Provider<SmsDao> mSmsDaoProvider,
      Provider<LocationDao> mLocationDaoProvider,
      Provider<CallDao> mCallDaoProvider,
      Provider<GeoFenceDao> mGeoFenceDaoProvider,
      Provider<PanicDao> mPanicDaoProvider,
      Provider<SchedulerDao> mSchedulerDaoProvider) {
    return new PushesHandleService_MembersInjector(
        mDaoProvider,
        mSmsDaoProvider,
        mLocationDaoProvider,
        mCallDaoProvider,
        mGeoFenceDaoProvider,
        mPanicDaoProvider,
        mSchedulerDaoProvider);
  }

  /**
   * Each field gets its own DoubleCheck wrapper. Within one service instance, repeated get() calls
   * return the same DAO, and the provider is called at most once per field.
   */
  @Override
  public void injectMembers(PushesHandleService instance) {
    injectMDao(instance, DoubleCheck.lazy(mDaoProvider));
    injectMSmsDao(instance, DoubleCheck.lazy(mSmsDaoProvider));
    injectMLocationDao(instance, DoubleCheck.lazy(mLocationDaoProvider));
    injectMCallDao(instance, DoubleCheck.lazy(mCallDaoProvider));
    injectMGeoFenceDao(instance, DoubleCheck.lazy(mGeoFenceDaoProvider));
    injectMPanicDao(instance, DoubleCheck.lazy(mPanicDaoProvider));
    injectMSchedulerDao(instance, DoubleCheck.lazy(mSchedulerDaoProvider));
  }

  /**
   * The field is package-private, so this class can assign it directly from the same package.
   * Making the field private would break this assignment.
   */
  public static void injectMDao(PushesHandleService instance, Lazy<UnviewedCountDao> mDao) {
    instance.mDao = mDao;
  }

  public static void injectMSmsDao(PushesHandleService instance, Lazy<SmsDao> mSmsDao) {
    instance.mSmsDao = mSmsDao;
  }

  public static void injectMLocationDao(
      PushesHandleService instance, Lazy<LocationDao> mLocationDao) {
    instance.mLocationDao = mLocationDao;
  }

  public static void injectMCallDao(PushesHandleService instance, Lazy<CallDao> mCallDao) {
    instance.mCallDao = mCallDao;
  }

  public static void injectMGeoFenceDao(
      PushesHandleService instance, Lazy<GeoFenceDao> mGeoFenceDao) {
    instance.mGeoFenceDao = mGeoFenceDao;
  }

  public static void injectMPanicDao(PushesHandleService instance, Lazy<PanicDao> mPanicDao) {
    instance.mPanicDao = mPanicDao;
  }

  public static void injectMSchedulerDao(
      PushesHandleService instance, Lazy<SchedulerDao> mSchedulerDao) {
    instance.mSchedulerDao = mSchedulerDao;
  }
}
