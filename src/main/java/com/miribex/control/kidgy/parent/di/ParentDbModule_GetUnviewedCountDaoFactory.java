/*
 * Dagger factory for UnviewedCountDao: get() pulls the MainDatabase from the provider and hands it
 * with the module to the static getUnviewedCountDao. The module and provider are set once in the
 * constructor. Every call goes back to the module, because this class keeps no result.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetUnviewedCountDaoFactory implements Factory<UnviewedCountDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetUnviewedCountDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public UnviewedCountDao get() {
    return getUnviewedCountDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetUnviewedCountDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetUnviewedCountDaoFactory(module, dbProvider);
  }

  public static UnviewedCountDao getUnviewedCountDao(ParentDbModule instance, MainDatabase db) {
    // A null UnviewedCountDao from the module triggers a NullPointerException carrying this
    // message, which keeps nulls out of injected fields.
    return Preconditions.checkNotNull(instance.getUnviewedCountDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
