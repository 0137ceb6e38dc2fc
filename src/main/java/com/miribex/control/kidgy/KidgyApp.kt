package com.miribex.control.kidgy

import android.app.Application

import androidx.work.Configuration

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.miribex.control.kidgy.child.di.ChildComponent
import com.miribex.control.kidgy.common.di.AppComponent
import com.miribex.control.kidgy.common.di.CommonComponent
import com.miribex.control.kidgy.common.di.CommonModule
import com.miribex.control.kidgy.common.di.DaggerAppComponent
import com.miribex.control.kidgy.parent.di.ParentComponent

/**
 * Builds the Dagger graph before any activity, service or worker runs; the parent and child
 * graphs are made on first use, once per process. WorkManager starts on first use with its default
 * configuration.
 */
class KidgyApp : Application(), Configuration.Provider {

    private lateinit var appComponent: AppComponent
    private val parentGraph: ParentComponent by lazy { appComponent.parentComponentBuilder().build() }
    private val childGraph: ChildComponent by lazy { appComponent.childComponent() }

    override fun onCreate() {
        super.onCreate()
        // Without google-services resources Firebase gets placeholder options, so its callers work.
        FirebaseApp.initializeApp(this) ?: FirebaseApp.initializeApp(this, FirebaseOptions.Builder()
            .setApplicationId("1:000000000000:android:0000000000000000").setProjectId("kidgy-placeholder")
            .setApiKey("AIzaSy000000000000000000000000000000000").build())
        appComponent = DaggerAppComponent.builder().commonModule(CommonModule(this)).build()
        instance = this
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        private lateinit var instance: KidgyApp

        @JvmStatic
        fun getCommonComponent(): CommonComponent = instance.appComponent

        @JvmStatic
        fun getParentComponent(): ParentComponent = instance.parentGraph

        @JvmStatic
        fun getChildComponent(): ChildComponent = instance.childGraph
    }
}
