/*
 * Dagger factory that returns an UnsupportedFeatureDao by passing a MainDatabase from its provider
 * to the module's getUnsupportedFeatureDao. The provider is queried on every get(), and the static
 * helper can be called by generated components without a factory instance. No DAO is cached here,
 * so scoping is the caller's choice.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetUnsupportedFeatureDaoFactory implements Factory<UnsupportedFeatureDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetUnsupportedFeatureDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public UnsupportedFeatureDao get() {
    return getUnsupportedFeatureDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetUnsupportedFeatureDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetUnsupportedFeatureDaoFactory(module, dbProvider);
  }

  public static UnsupportedFeatureDao getUnsupportedFeatureDao(ParentDbModule instance,
      MainDatabase db) {
    // The provides method is not nullable, so a null result makes checkNotNull throw a
    // NullPointerException with this message instead of injecting null.
    return Preconditions.checkNotNull(instance.getUnsupportedFeatureDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
