/*
 * Provides thread-bound handlers and Rx schedulers keyed by qualifier, plus the application
 * context and Gson. The db, network and background handlers each start their own HandlerThread
 * once, as singletons. The db scheduler runs on the db thread's looper, while the network and
 * background schedulers use Rx's shared io pool.
 */
package com.miribex.control.kidgy.common.di

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Singleton

/**
 * Application-wide bindings: the context, one handler and scheduler per thread kind, and the Gson
 * that reads and writes only @Expose fields.
 */
@Module
class CommonModule(private val application: Application) {

    @Provides
    fun getContext(): Context = application

    @Provides
    @UiThread
    fun getUiHandler(): Handler = Handler(Looper.getMainLooper())

    @Provides
    @UiThread
    fun getUiScheduler(): Scheduler = AndroidSchedulers.mainThread()

    @Provides
    @Singleton
    @DbThread
    fun getDbHandler(): Handler = newThreadHandler("db")

    @Provides
    @Singleton
    @DbThread
    fun getDbScheduler(@DbThread handler: Handler): Scheduler = AndroidSchedulers.from(handler.looper)

    @Provides
    @Singleton
    @NetworkThread
    fun getNetworkHandler(): Handler = newThreadHandler("network")

    @Provides
    @NetworkThread
    fun getNetworkScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Singleton
    @BgThread
    fun getBackgroundHandler(): Handler = newThreadHandler("background")

    @Provides
    @BgThread
    fun getBackgroundScheduler(): Scheduler = Schedulers.io()

    @Provides
    @Singleton
    fun getGson(): Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    /**
     * start() must come before .looper is read, because HandlerThread returns a null looper until
     * it is started.
     */
    private fun newThreadHandler(name: String): Handler =
        Handler(HandlerThread(name).apply { start() }.looper)
}
