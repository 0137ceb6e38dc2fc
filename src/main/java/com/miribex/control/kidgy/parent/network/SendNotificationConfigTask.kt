/*
 * Pushes the parent's notification settings to the server without any input data. executeTask uses
 * the three-argument RequestsHelper overload with a fixed tag, and performRequest builds a
 * NotificationConfigRequest with no arguments. A successful answer needs no local follow-up, so
 * the success callback is empty. Failures are logged under the notification logger and passed to
 * onFailed.
 */
package com.miribex.control.kidgy.parent.network

import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.NotificationConfigRequest
import javax.inject.Inject

/**
 * Sends the notification config saved in ParentPrefs to the server; the request reads the prefs
 * when the task runs, so the latest config is sent.
 */
class SendNotificationConfigTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService

    override fun performRequest(params: Data) {
        KidgyApp.getParentComponent().inject(this)

        api.setNotificationConfig(NotificationConfigRequest()).subscribe({}, object : ParentDefaultApiExceptionsHandler(Logger.NOTIFICATION) {

            override fun onError(error: ApiError): Boolean {
                Logger.NOTIFICATION.d("Fail to send notification config! Error: $error")
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        private const val TASK_TAG = "com.miribex.control.kidgy.parent.network.SEND_NOTIFICATION_CONFIG"

        @JvmStatic
        fun executeTask() {
            // The tag is the same for every call, unlike the per-account tags of the query tasks.
            RequestsHelper.performRequest(SendNotificationConfigTask::class.java, TASK_TAG, null)
        }
    }
}
