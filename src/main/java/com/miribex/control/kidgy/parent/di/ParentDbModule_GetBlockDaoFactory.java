/*
 * Dagger factory for BlockDao: get() pulls the current MainDatabase from its provider and hands it
 * with the stored module to the static getBlockDao. The static create and getBlockDao methods let
 * generated code build the factory or call the module without an instance. Whether the DAO is
 * shared depends on the caller.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.BlockDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetBlockDaoFactory implements Factory<BlockDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetBlockDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public BlockDao get() {
    return getBlockDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetBlockDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetBlockDaoFactory(module, dbProvider);
  }

  public static BlockDao getBlockDao(ParentDbModule instance, MainDatabase db) {
    // Preconditions turns a null result into a NullPointerException with this message, since the
    // provides method is not marked nullable.
    return Preconditions.checkNotNull(instance.getBlockDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
