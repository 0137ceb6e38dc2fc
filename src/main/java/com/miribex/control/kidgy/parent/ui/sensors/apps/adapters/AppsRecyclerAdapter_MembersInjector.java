/*
 * Sets the three injected fields of an AppsRecyclerAdapter. injectMembers takes one UI scheduler,
 * one background scheduler and one Analytics from their providers and writes each through its
 * static setter. Both schedulers have the Scheduler type and differ only by their UiThread and
 * BgThread qualifiers. So the order of the constructor's provider arguments decides which
 * scheduler lands in which field; swapping them would run diffing on the UI thread and list
 * updates in the background.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.adapters;

import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.common.di.BgThread;
import com.miribex.control.kidgy.common.di.UiThread;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AppsRecyclerAdapter_MembersInjector implements MembersInjector<AppsRecyclerAdapter> {
  /**
   * Each provider is asked again on every injectMembers call, and its binding decides whether
   * instances are shared.
   */
  private final Provider<Scheduler> mUiSchedulerProvider;

  private final Provider<Scheduler> mBgSchedulerProvider;

  private final Provider<Analytics> mAnalyticsProvider;

  public AppsRecyclerAdapter_MembersInjector(Provider<Scheduler> mUiSchedulerProvider,
      Provider<Scheduler> mBgSchedulerProvider, Provider<Analytics> mAnalyticsProvider) {
    this.mUiSchedulerProvider = mUiSchedulerProvider;
    this.mBgSchedulerProvider = mBgSchedulerProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
  }

  public static MembersInjector<AppsRecyclerAdapter> create(Provider<Scheduler> mUiSchedulerProvider,
      Provider<Scheduler> mBgSchedulerProvider, Provider<Analytics> mAnalyticsProvider) {
    return new AppsRecyclerAdapter_MembersInjector(mUiSchedulerProvider, mBgSchedulerProvider, mAnalyticsProvider);
  }

  @Override
  public void injectMembers(AppsRecyclerAdapter instance) {
    injectMUiScheduler(instance, mUiSchedulerProvider.get());
    injectMBgScheduler(instance, mBgSchedulerProvider.get());
    injectMAnalytics(instance, mAnalyticsProvider.get());
  }

  @UiThread
  public static void injectMUiScheduler(AppsRecyclerAdapter instance, Scheduler mUiScheduler) {
    instance.mUiScheduler = mUiScheduler;
  }

  @BgThread
  public static void injectMBgScheduler(AppsRecyclerAdapter instance, Scheduler mBgScheduler) {
    instance.mBgScheduler = mBgScheduler;
  }

  public static void injectMAnalytics(AppsRecyclerAdapter instance, Analytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }
}
