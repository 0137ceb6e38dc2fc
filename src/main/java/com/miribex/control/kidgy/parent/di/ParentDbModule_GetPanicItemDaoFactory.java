package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds a PanicDao from the module and the current database on each get().
 */
public final class ParentDbModule_GetPanicItemDaoFactory implements Factory<PanicDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetPanicItemDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PanicDao get() {
    // The database is fetched from its provider per call, not held by the factory.
    return getPanicItemDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetPanicItemDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetPanicItemDaoFactory(module, dbProvider);
  }

  public static PanicDao getPanicItemDao(ParentDbModule instance, MainDatabase db) {
    return Preconditions.checkNotNull(instance.getPanicItemDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
