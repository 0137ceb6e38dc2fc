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
 * Replaces the stored list of apps the parent blocked on this phone.
 */
class BlockedAppsQueryTaskChild : NetworkRequestTask() {

    @Inject internal lateinit var api: CommonApiService
    @Inject internal lateinit var dao: ChildBlockDao

    override fun performRequest(params: Data) {
        KidgyApp.getChildComponent().inject(this)

        api.getBlockedApps(AuthRequest()).subscribe({ apps ->
            dao.replaceBlockedApps(apps)
        }, object : ApiExceptionsConverter() {

            override fun onError(error: ApiError): Boolean {
                Logger.BLOCK_APPS.e("Fail to query blocked apps! Error: $error")
                onFailed(error != ApiError.UNSUPPORTED_BUILD_VERSION)
                return true
            }
        })
    }

    companion object {

        private const val TASK_TAG = "com.miribex.control.kidgy.child.network.BLOCKED_APPS_QUERY"

        @JvmStatic
        fun executeTask() {
            RequestsHelper.performRequest(BlockedAppsQueryTaskChild::class.java, TASK_TAG, null)
        }
    }
}
