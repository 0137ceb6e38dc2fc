/*
 * Dagger factory that supplies a LocationDao by calling the module's getLocationsDao with a
 * MainDatabase from its provider. get() and the static helper split the work so generated code can
 * either keep this factory or call the helper with its own module and database. No instance is
 * retained.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.LocationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetLocationsDaoFactory implements Factory<LocationDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetLocationsDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LocationDao get() {
    return getLocationsDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetLocationsDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetLocationsDaoFactory(module, dbProvider);
  }

  public static LocationDao getLocationsDao(ParentDbModule instance, MainDatabase db) {
    // A null LocationDao from the module ends here in a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getLocationsDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
