/*
 * Builds the MainDatabase for injection. get first pulls a Context from its provider, then hands
 * it to DbModule.getMainDb. A null database is turned into a NullPointerException. The Context is
 * resolved on each get, not at construction.
 */
package com.miribex.control.kidgy.common.di;

import android.content.Context;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_GetMainDbFactory implements Factory<MainDatabase> {
  private final DbModule module;

  /**
   * Kept as a Provider so that a Context is only requested when a database is actually asked for.
   */
  private final Provider<Context> contextProvider;

  public DbModule_GetMainDbFactory(DbModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainDatabase get() {
    return getMainDb(module, contextProvider.get());
  }

  public static DbModule_GetMainDbFactory create(DbModule module,
      Provider<Context> contextProvider) {
    return new DbModule_GetMainDbFactory(module, contextProvider);
  }

  /**
   * Lets callers that already hold a module and a Context build the database without a Provider,
   * with the same null check.
   */
  public static MainDatabase getMainDb(DbModule instance, Context context) {
    return Preconditions.checkNotNull(instance.getMainDb(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
