/*
 * Sets the DB scheduler, UI scheduler and BlockDao of a BlockedPhoneNumbersRecyclerAdapter from
 * three providers. injectMembers asks each provider for a value and writes it into the adapter's
 * package-visible field through the matching static method. The adapter's constructor calls the
 * parent component's inject before storing its own arguments, so these fields are filled first.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.dao.BlockDao;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class BlockedPhoneNumbersRecyclerAdapter_MembersInjector implements MembersInjector<BlockedPhoneNumbersRecyclerAdapter> {
  private final Provider<Scheduler> mDbSchedulerProvider;

  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<BlockDao> mDaoProvider;

  /**
   * Two providers share the Scheduler type and are told apart only by their position here, so
   * swapping the first two arguments would swap the threads the adapter uses.
   */
  public BlockedPhoneNumbersRecyclerAdapter_MembersInjector(
      Provider<Scheduler> mDbSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<BlockDao> mDaoProvider) {
    this.mDbSchedulerProvider = mDbSchedulerProvider;
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mDaoProvider = mDaoProvider;
  }

  public static MembersInjector<BlockedPhoneNumbersRecyclerAdapter> create(
      Provider<Scheduler> mDbSchedulerProvider, Provider<Scheduler> mUiSchedulerProvider,
      Provider<BlockDao> mDaoProvider) {
    return new BlockedPhoneNumbersRecyclerAdapter_MembersInjector(mDbSchedulerProvider, mUiSchedulerProvider, mDaoProvider);
  }

  /**
   * Each call takes a fresh value from every provider, so injecting again replaces all three
   * fields.
   */
  @Override
  public void injectMembers(BlockedPhoneNumbersRecyclerAdapter instance) {
    injectMDbScheduler(instance, mDbSchedulerProvider.get());
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMDao(instance, mDaoProvider.get());
  }

  /**
   * The qualifiers match those on the adapter's fields, tying each Scheduler to its own binding.
   */
  @DbThread
  public static void injectMDbScheduler(BlockedPhoneNumbersRecyclerAdapter instance,
      Scheduler mDbScheduler) {
    instance.mDbScheduler = mDbScheduler;
  }

  @UiThread
  public static void injectMUiScheduler(BlockedPhoneNumbersRecyclerAdapter instance,
      Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  public static void injectMDao(BlockedPhoneNumbersRecyclerAdapter instance, BlockDao mDao) {
    instance.mDao = mDao;
  }
}
