/*
 * Dagger factory for ContactDao: each get() takes a MainDatabase from the injected provider and
 * passes it with the module to the static getContactDao. That helper is shared with generated
 * components that call the module directly. The factory holds no cached DAO of its own.
 */
package com.miribex.control.kidgy.parent.di;

import com.miribex.control.kidgy.common.model.dao.MainDatabase;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ParentDbModule_GetContactDaoFactory implements Factory<ContactDao> {
  private final ParentDbModule module;

  private final Provider<MainDatabase> dbProvider;

  public ParentDbModule_GetContactDaoFactory(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ContactDao get() {
    return getContactDao(module, dbProvider.get());
  }

  public static ParentDbModule_GetContactDaoFactory create(ParentDbModule module,
      Provider<MainDatabase> dbProvider) {
    return new ParentDbModule_GetContactDaoFactory(module, dbProvider);
  }

  public static ContactDao getContactDao(ParentDbModule instance, MainDatabase db) {
    // Guards the non-nullable provides contract: a null from getContactDao triggers a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getContactDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
