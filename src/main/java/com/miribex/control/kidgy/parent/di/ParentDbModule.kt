/*
 * Exposes each DAO of the shared MainDatabase as a separate binding, so an injected class can ask
 * for a single DAO type instead of the whole database. MainDatabase itself is not provided here
 * and is resolved from elsewhere in the graph. No method carries a scope, so Dagger calls the
 * matching property getter on every request, and any reuse depends on how MainDatabase returns its
 * DAOs.
 */
package com.miribex.control.kidgy.parent.di

import com.miribex.control.kidgy.common.model.dao.MainDatabase
import com.miribex.control.kidgy.parent.model.dao.AccountDao
import com.miribex.control.kidgy.parent.model.dao.AppDao
import com.miribex.control.kidgy.parent.model.dao.BlockDao
import com.miribex.control.kidgy.parent.model.dao.CallDao
import com.miribex.control.kidgy.parent.model.dao.ContactDao
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao
import com.miribex.control.kidgy.parent.model.dao.LocationDao
import com.miribex.control.kidgy.parent.model.dao.PanicDao
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao
import com.miribex.control.kidgy.parent.model.dao.SmsDao
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao

import dagger.Module
import dagger.Provides

/**
 * Listed in ParentComponent's modules, so these DAO bindings are visible only within that
 * subcomponent.
 */
@Module
class ParentDbModule {

	@Provides
	fun getAccountDao(db: MainDatabase): AccountDao = db.accountDao

	@Provides
	fun getUnviewedCountDao(db: MainDatabase): UnviewedCountDao = db.unviewedCountDao

	@Provides
	fun getContactDao(db: MainDatabase): ContactDao = db.contactDao

	@Provides
	fun getAppDao(db: MainDatabase): AppDao = db.appDao

	@Provides
	fun getSmsDao(db: MainDatabase): SmsDao = db.smsDao

	@Provides
	fun getLocationsDao(db: MainDatabase): LocationDao = db.locationDao

	@Provides
	fun getCallDao(db: MainDatabase): CallDao = db.callDao

	@Provides
	fun getGeoFenceDao(db: MainDatabase): GeoFenceDao = db.geoFenceDao

	@Provides
	fun getPanicDao(db: MainDatabase): PanicDao = db.panicDao

	@Provides
	fun getBlockDao(db: MainDatabase): BlockDao = db.blockDao

	@Provides
	fun getSchedulerDao(db: MainDatabase): SchedulerDao = db.schedulerDao

	@Provides
	fun getUnsupportedFeatureDao(db: MainDatabase): UnsupportedFeatureDao = db.unsupportedFeatureDao
}
