/*
 * Supplies an Android Handler for injection by calling CommonModule.getUiHandler. A null result is
 * turned into a NullPointerException before any consumer receives it.
 */
package com.miribex.control.kidgy.common.di;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_GetUiHandlerFactory implements Factory<Handler> {
  private final CommonModule module;

  public CommonModule_GetUiHandlerFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return getUiHandler(module);
  }

  public static CommonModule_GetUiHandlerFactory create(CommonModule module) {
    return new CommonModule_GetUiHandlerFactory(module);
  }

  /**
   * Both get and callers that hold only a module instance go through this method, so the null
   * check lives in one place.
   */
  public static Handler getUiHandler(CommonModule instance) {
    return Preconditions.checkNotNull(instance.getUiHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
