package com.miribex.control.kidgy.child.di

import com.miribex.control.kidgy.child.model.dao.ChildBlockDao
import com.miribex.control.kidgy.child.model.dao.ChildSchedulerDao
import com.miribex.control.kidgy.common.model.dao.MainDatabase

import dagger.Module
import dagger.Provides

@Module
class ChildDbModule {

    @Provides
    fun getChildSchedulerDao(db: MainDatabase): ChildSchedulerDao = db.childSchedulerDao

    @Provides
    fun getChildBlockDao(db: MainDatabase): ChildBlockDao = db.childBlockDao
}
