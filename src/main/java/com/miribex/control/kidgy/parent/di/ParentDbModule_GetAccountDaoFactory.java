/*
 * Dagger factory that builds an AccountDao by passing the MainDatabase from its provider to
 * ParentDbModule.getAccountDao. get() asks the provider for the database on every call and then
 * delegates to the static helper, which generated components can also call directly. Nothing is
 * cached here, so any scoping is left to the caller.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.AccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetAccountDaoFactory implements Factory<AccountDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetAccountDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public AccountDao get() {
    return getAccountDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetAccountDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetAccountDaoFactory(module, dbProvider);
  }

  public static AccountDao getAccountDao(ParentDbModule instance, MainDatabase db) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so a null DAO never reaches an injection site.
    return Preconditions.checkNotNull(instance.getAccountDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
