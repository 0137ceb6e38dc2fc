/*
 * Retrofit declarations of the shared endpoints. Every call is a POST whose JSON body is an
 * AuthRequest or a subclass, so the saved auth token travels in the body. Paths are relative to
 * the Retrofit base URL. Failures arrive through the returned Single or Completable.
 */
package com.miribex.control.kidgy.common.api

import com.miribex.control.kidgy.child.model.ChildBlockedApp
import com.miribex.control.kidgy.child.model.ChildBlockedPhoneNumber
import com.miribex.control.kidgy.child.model.ChildSchedulerAction
import com.miribex.control.kidgy.child.model.ChildSchedulerTask
import com.miribex.control.kidgy.common.api.request.AuthRequest
import com.miribex.control.kidgy.common.api.request.ChangePushTokenRequest
import com.miribex.control.kidgy.common.api.response.Config
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface CommonApiService {
    /**
     * Completable: the reply body is ignored, and only success or failure of the call matters.
     */
    @POST("common/changePushToken")
    fun changePushToken(@Body request: ChangePushTokenRequest): Completable

    @POST("common/getConfig")
    fun getConfig(@Body request: AuthRequest): Single<Config>

    /**
     * The read calls below all send a bare AuthRequest. They differ only in path and in the list
     * type Gson parses the reply into.
     */
    @POST("common/getBlockedApps")
    fun getBlockedApps(@Body request: AuthRequest): Single<List<ChildBlockedApp>>

    @POST("common/getBlockedPhoneNumbers")
    fun getBlockedPhoneNumbers(@Body request: AuthRequest): Single<List<ChildBlockedPhoneNumber>>

    @POST("common/getSchedulerTasks")
    fun getSchedulerTasks(@Body request: AuthRequest): Single<List<ChildSchedulerTask>>

    @POST("common/getSchedulerActions")
    fun getSchedulerActions(@Body request: AuthRequest): Single<List<ChildSchedulerAction>>
}
