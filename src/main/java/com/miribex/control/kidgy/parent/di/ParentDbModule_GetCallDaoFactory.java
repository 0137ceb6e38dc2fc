/*
 * Dagger factory that returns a CallDao by calling ParentDbModule.getCallDao with the MainDatabase
 * taken from its provider. The provider is queried on every get(), and no DAO is held here, so
 * each call reaches the module method again.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.CallDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetCallDaoFactory implements Factory<CallDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetCallDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public CallDao get() {
    return getCallDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetCallDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetCallDaoFactory(module, dbProvider);
  }

  public static CallDao getCallDao(ParentDbModule instance, MainDatabase db) {
    // A null CallDao from the module makes checkNotNull throw a NullPointerException with this
    // message rather than return it.
    return Preconditions.checkNotNull(instance.getCallDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
