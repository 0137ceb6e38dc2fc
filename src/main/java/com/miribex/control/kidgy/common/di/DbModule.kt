/*
 * Builds the Room database once per graph and registers every schema migration, so an older
 * installed database is upgraded in place.
 */
package com.miribex.control.kidgy.common.di

import android.content.Context
import androidx.room.Room
import com.miribex.control.kidgy.common.model.dao.MainDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Each version step must be listed; because no destructive fallback is set, a missing step makes
 * Room throw when it opens the database.
 */
@Module
class DbModule {

    /**
     * One database per process. Some screens query it on the main thread, so that is allowed.
     */
    @Provides
    @Singleton
    fun getMainDb(context: Context): MainDatabase =
        Room.databaseBuilder(context, MainDatabase::class.java, MainDatabase.DB_NAME)
            .addMigrations(
                MainDatabase.MIGRATION_1_2, MainDatabase.MIGRATION_2_3, MainDatabase.MIGRATION_3_4,
                MainDatabase.MIGRATION_4_5, MainDatabase.MIGRATION_5_6, MainDatabase.MIGRATION_6_7,
                MainDatabase.MIGRATION_7_8
            )
            .allowMainThreadQueries()
            .build()
}
