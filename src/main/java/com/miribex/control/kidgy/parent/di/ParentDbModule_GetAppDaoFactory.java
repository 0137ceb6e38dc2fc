/*
 * Dagger factory that makes an AppDao from the MainDatabase its provider supplies, through
 * ParentDbModule.getAppDao. Each get() call fetches the database again and goes through the static
 * helper. The factory keeps only the module and the provider and stores no result.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.AppDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetAppDaoFactory implements Factory<AppDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetAppDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public AppDao get() {
    return getAppDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetAppDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetAppDaoFactory(module, dbProvider);
  }

  public static AppDao getAppDao(ParentDbModule instance, MainDatabase db) {
    // A null from getAppDao stops here with a NullPointerException carrying this message instead
    // of being injected.
    return Preconditions.checkNotNull(instance.getAppDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
