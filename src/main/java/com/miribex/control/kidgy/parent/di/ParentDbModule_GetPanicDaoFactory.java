package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds a PanicDao from the module and the current database on each get().
 */
public final class ParentDbModule_GetPanicDaoFactory implements Factory<PanicDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetPanicDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PanicDao get() {
    // The database is fetched from its provider per call, not held by the factory.
    return getPanicDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetPanicDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetPanicDaoFactory(module, dbProvider);
  }

  public static PanicDao getPanicDao(ParentDbModule instance, MainDatabase db) {
    return Preconditions.checkNotNull(instance.getPanicDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
