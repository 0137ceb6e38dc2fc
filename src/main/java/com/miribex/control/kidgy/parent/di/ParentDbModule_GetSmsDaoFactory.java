/*
 * Dagger factory that turns the provider's MainDatabase into an SmsDao through
 * ParentDbModule.getSmsDao. Each get() call asks the provider again and delegates to the static
 * helper. The factory stores only its two constructor arguments, so repeated calls rerun the
 * module method.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.SmsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetSmsDaoFactory implements Factory<SmsDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetSmsDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public SmsDao get() {
    return getSmsDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetSmsDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetSmsDaoFactory(module, dbProvider);
  }

  public static SmsDao getSmsDao(ParentDbModule instance, MainDatabase db) {
    // A null SmsDao causes a NullPointerException with this message here, so consumers never
    // receive a null DAO.
    return Preconditions.checkNotNull(instance.getSmsDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
