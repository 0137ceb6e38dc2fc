/*
 * Accessors and injection targets shared by both sides, so shared code can reach the graph without
 * knowing which component built it.
 */
package com.miribex.control.kidgy.common.di

import android.content.Context
import android.os.Handler

import com.miribex.control.kidgy.common.analytics.Analytics
import com.miribex.control.kidgy.common.model.dao.MainDatabase
import com.miribex.control.kidgy.common.network.NetworkRequestsService
import com.miribex.control.kidgy.common.preference.CommonPrefs
import com.miribex.control.kidgy.common.push.PushNotificationService
import com.miribex.control.kidgy.common.push.PushTokenServerNotificationTask

/**
 * What the parent and the child sides share: the root component and ParentComponent both
 * implement it.
 */
interface CommonComponent {
    fun getContext(): Context
    fun getCommonPrefs(): CommonPrefs
    /**
     * Qualified so it returns the singleton background HandlerThread handler from CommonModule
     * rather than another Handler binding.
     */
    @BgThread fun getBackgroundHandler(): Handler
    fun getMainDatabase(): MainDatabase
    fun getAnalytics(): Analytics

    fun inject(service: NetworkRequestsService)
    fun inject(service: PushNotificationService)
    fun inject(task: PushTokenServerNotificationTask)
}
