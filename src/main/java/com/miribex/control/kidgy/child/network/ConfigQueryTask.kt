package com.miribex.control.kidgy.child.network

import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.api.ApiExceptionsConverter
import com.miribex.control.kidgy.common.api.CommonApiService
import com.miribex.control.kidgy.common.api.request.AuthRequest
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.common.preference.CommonPrefs
import javax.inject.Inject

/**
 * Loads the child's config and saves it in the prefs.
 */
class ConfigQueryTask : NetworkRequestTask() {

    @Inject internal lateinit var api: CommonApiService
    @Inject internal lateinit var prefs: CommonPrefs

    override fun performRequest(params: Data) {
        KidgyApp.getChildComponent().inject(this)

        api.getConfig(AuthRequest()).subscribe({ config ->
            prefs.saveConfig(config)
        }, object : ApiExceptionsConverter() {

            override fun onError(error: ApiError): Boolean {
                Logger.CONFIG.e("Fail to query config! Error: $error")
                onFailed(error != ApiError.UNSUPPORTED_BUILD_VERSION)
                return true
            }
        })
    }

    companion object {

        private const val TASK_TAG = "com.miribex.control.kidgy.child.network.CONFIG_QUERY"

        @JvmStatic
        fun executeTask() {
            RequestsHelper.performRequest(ConfigQueryTask::class.java, TASK_TAG, null)
        }
    }
}
