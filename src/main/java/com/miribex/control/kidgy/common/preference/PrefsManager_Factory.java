/*
 * Creates PrefsManager from a Context and two RxJava Schedulers, each taken from its own provider.
 * Every get() builds a fresh instance with no caching here.
 */
package com.miribex.control.kidgy.common.preference;

import android.content.Context;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PrefsManager_Factory implements Factory<PrefsManager> {
  private final Provider<Context> contextProvider;

  // This provider and uiThreadProvider share the type Provider<Scheduler>. Only argument position
  // decides which becomes the background and which the UI scheduler, and a swap would still
  // compile.
  private final Provider<Scheduler> bgThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public PrefsManager_Factory(Provider<Context> contextProvider,
      Provider<Scheduler> bgThreadProvider, Provider<Scheduler> uiThreadProvider) {
    this.contextProvider = contextProvider;
    this.bgThreadProvider = bgThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public PrefsManager get() {
    // Providers are queried in constructor order: context, then background, then UI scheduler.
    return newInstance(contextProvider.get(), bgThreadProvider.get(), uiThreadProvider.get());
  }

  public static PrefsManager_Factory create(Provider<Context> contextProvider,
      Provider<Scheduler> bgThreadProvider, Provider<Scheduler> uiThreadProvider) {
    return new PrefsManager_Factory(contextProvider, bgThreadProvider, uiThreadProvider);
  }

  public static PrefsManager newInstance(Context context, Scheduler bgThread, Scheduler uiThread) {
    return new PrefsManager(context, bgThread, uiThread);
  }
}
