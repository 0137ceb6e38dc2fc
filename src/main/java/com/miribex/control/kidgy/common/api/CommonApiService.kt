package com.miribex.control.kidgy.common.api

import com.miribex.control.kidgy.common.api.request.ChangePushTokenRequest
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface CommonApiService {
    @POST("common/changePushToken")
    fun changePushToken(@Body request: ChangePushTokenRequest): Completable
}
