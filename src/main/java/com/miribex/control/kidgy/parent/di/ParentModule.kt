/*
 * Supplies the two @PerParent singletons: a ProfileLiveData built from ParentPrefs, and the
 * ParentApiService proxy that Retrofit creates from an injected Retrofit bound elsewhere.
 */
package com.miribex.control.kidgy.parent.di

import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.network.ProfileLiveData
import com.miribex.control.kidgy.parent.preference.ParentPrefs

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class ParentModule {

    @PerParent
    @Provides
    fun getProfileLiveData(prefs: ParentPrefs): ProfileLiveData = ProfileLiveData(prefs)

    @PerParent
    @Provides
    fun getParentApiService(retrofit: Retrofit): ParentApiService = retrofit.create(ParentApiService::class.java)
}
