/*
 * Supplies an RxJava Scheduler for injection by calling CommonModule.getUiScheduler on every get.
 * A null result fails fast with a NullPointerException.
 */
package com.miribex.control.kidgy.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class CommonModule_GetUiSchedulerFactory implements Factory<Scheduler> {
  private final CommonModule module;

  public CommonModule_GetUiSchedulerFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return getUiScheduler(module);
  }

  public static CommonModule_GetUiSchedulerFactory create(CommonModule module) {
    return new CommonModule_GetUiSchedulerFactory(module);
  }

  /**
   * Each call asks the module again, so whether one Scheduler is reused is left to the module or
   * to whoever holds this factory.
   */
  public static Scheduler getUiScheduler(CommonModule instance) {
    return Preconditions.checkNotNull(instance.getUiScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
