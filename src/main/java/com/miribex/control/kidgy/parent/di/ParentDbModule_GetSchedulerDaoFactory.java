/*
 * Dagger factory for SchedulerDao: get() obtains the MainDatabase from its provider on each call
 * and passes it with the stored module to getSchedulerDao. The static create builds the factory,
 * and the static helper is the single path that invokes the module. Caching, if any, happens
 * outside this class.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetSchedulerDaoFactory implements Factory<SchedulerDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetSchedulerDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public SchedulerDao get() {
    return getSchedulerDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetSchedulerDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetSchedulerDaoFactory(module, dbProvider);
  }

  public static SchedulerDao getSchedulerDao(ParentDbModule instance, MainDatabase db) {
    // The module method must not return null, and if it does, checkNotNull throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getSchedulerDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
