package com.miribex.control.kidgy.child.network

import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.child.model.dao.ChildBlockDao
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.api.ApiExceptionsConverter
import com.miribex.control.kidgy.common.api.CommonApiService
import com.miribex.control.kidgy.common.api.request.AuthRequest
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import javax.inject.Inject

/**
 * Replaces the stored list of phone numbers the parent blocked on this phone.
 */
class BlockedPhoneNumbersQueryTaskChild : NetworkRequestTask() {

    @Inject internal lateinit var api: CommonApiService
    @Inject internal lateinit var dao: ChildBlockDao

    override fun performRequest(params: Data) {
        KidgyApp.getChildComponent().inject(this)

        api.getBlockedPhoneNumbers(AuthRequest()).subscribe({ numbers ->
            dao.replaceBlockedPhoneNumbers(numbers)
        }, object : ApiExceptionsConverter() {

            override fun onError(error: ApiError): Boolean {
                Logger.BLOCK_CALLS.e("Fail to query blocked phone numbers! Error: $error")
                onFailed(error != ApiError.UNSUPPORTED_BUILD_VERSION)
                return true
            }
        })
    }

    companion object {

        private const val TASK_TAG = "com.miribex.control.kidgy.child.network.BLOCKED_PHONE_NUMBERS_QUERY"

        @JvmStatic
        fun executeTask() {
            RequestsHelper.performRequest(BlockedPhoneNumbersQueryTaskChild::class.java, TASK_TAG, null)
        }
    }
}
