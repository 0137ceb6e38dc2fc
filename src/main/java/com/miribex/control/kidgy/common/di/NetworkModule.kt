/*
 * Builds the network stack for Dagger. Token strings are read from CommonPrefs and told apart by
 * qualifiers. Converter factories are collected into an Int-keyed map and installed in key order
 * into the main Retrofit, which yields the singleton CommonApiService. The geo service gets its
 * own Retrofit with short timeouts and a plain Gson converter, independent of that map.
 */
package com.miribex.control.kidgy.common.di

import com.google.gson.Gson
import com.miribex.control.kidgy.common.api.CommonApiService
import com.miribex.control.kidgy.common.api.GeoApi
import com.miribex.control.kidgy.common.api.InternetCheckNetworkInterceptor
import com.miribex.control.kidgy.common.api.StaticHeadersAddInterceptor
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.preference.CommonPrefs

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntKey
import dagger.multibindings.IntoMap

import java.util.TreeSet
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    /**
     * Unscoped, so prefs are read again on each injection and a changed token is picked up.
     */
    @Push @Provides fun getPushToken(
        prefHelper: CommonPrefs
    ): String = prefHelper.getPushToken()

    @Auth @Provides fun getAuthToken(
        prefHelper: CommonPrefs
    ): String? = prefHelper.getAuthToken()

    /**
     * Key 1 sets this factory's place among converters. Retrofit uses the first converter that
     * accepts a type, and Gson accepts any type, so a factory needs a lower key to be consulted
     * before it.
     */
    @Provides
    @IntoMap
    @IntKey(1)
    @Singleton
    fun getGsonFactory(
        gson: Gson
    ): Converter.Factory = GsonConverterFactory.create(gson)

    /**
     * Unscoped: each injection builds a new Retrofit and OkHttpClient and reads the base URL from
     * prefs at that moment. Full body logging is added only when Logger is enabled.
     */
    @Provides fun getRetrofit(
        factories: Map<Int, @JvmSuppressWildcards Converter.Factory>,
        prefs: CommonPrefs
    ): Retrofit = Retrofit.Builder()
        .baseUrl(prefs.getBaseUrl())
        .client(OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(StaticHeadersAddInterceptor())
            .addInterceptor(InternetCheckNetworkInterceptor())
            .apply { if (Logger.isLogEnabled()) addInterceptor(
                HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            )}.build()
        )
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .apply {
            // Converter factories are added in ascending order of their map keys
            TreeSet(factories.keys).map {
                // For keys {3, 1}, the TreeSet yields [1, 3], so factory 1 is added first. The
                // keys come from the map itself, so the lookup is never null.
                factories[it]!!
            }.forEach { addConverterFactory(it) }
        }
        .build()

    @Singleton @Provides fun getCommonApiService(
        retrofit: Retrofit
    ): CommonApiService = retrofit.create(CommonApiService::class.java)

    /**
     * Separate client with 5-second timeouts and no logging, so geo lookups fail fast without
     * affecting the main client.
     */
    @Singleton @Provides fun getGeoApiService(): GeoApi = Retrofit.Builder()
        .baseUrl("https://freegeoip.app/")
        .client(
            OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(StaticHeadersAddInterceptor())
                .addInterceptor(InternetCheckNetworkInterceptor())
                .build()
        )
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(GeoApi::class.java)
}
