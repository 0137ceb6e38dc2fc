/*
 * Dagger factory that produces a GeoFenceDao by handing the provider's MainDatabase to
 * ParentDbModule.getGeoFenceDao. The module and provider are fixed in the constructor. Each get()
 * re-reads the provider and runs the module method through the static helper, keeping no result.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetGeoFenceDaoFactory implements Factory<GeoFenceDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetGeoFenceDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public GeoFenceDao get() {
    return getGeoFenceDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetGeoFenceDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetGeoFenceDaoFactory(module, dbProvider);
  }

  public static GeoFenceDao getGeoFenceDao(ParentDbModule instance, MainDatabase db) {
    // A null GeoFenceDao would break injection sites that expect a value, so checkNotNull throws a
    // NullPointerException with this message instead.
    return Preconditions.checkNotNull(instance.getGeoFenceDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
