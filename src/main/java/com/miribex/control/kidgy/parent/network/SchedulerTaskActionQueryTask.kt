/*
 * Fetches scheduler task actions for an account and merges them into the local store. executeTask
 * writes the account ref and the optional task and action ids into Data, where a null id stays
 * null. performRequest reads them back into a SchedulerTasksActionsRequest, so a null id reaches
 * the request builder unchanged. On success the actions are stamped with the account and inserted,
 * and a local broadcast tells listeners to reload. Failures go to onFailed through the shared
 * exception handler.
 */
package com.miribex.control.kidgy.parent.network

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.SchedulerTasksActionsRequest
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao
import java.util.Locale
import javax.inject.Inject

/**
 * Loads the actions of one scheduler task (or one action of it), stores them and broadcasts
 * ACTION_SCHEDULER_TASK_ACTIONS_CHANGED.
 */
class SchedulerTaskActionQueryTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var dao: SchedulerDao
    @Inject internal lateinit var context: Context

    override fun performRequest(params: Data) {
        KidgyApp.getParentComponent().inject(this)

        val accountRef = params.getString(ACCOUNT_REF_KEY)!!
        val request = SchedulerTasksActionsRequest(accountRef)
                .setTaskId(params.getString(TASK_ID_KEY))
                .setTaskActionId(params.getString(ACTION_ID_KEY))

        api.getSchedulerTasksActions(request).subscribe({ actions ->
            actions.forEach { it.accountRef = accountRef }
            // Each action is stamped with the account before insertion so the stored rows belong
            // to it. Nothing is deleted here, so actions the server stops returning stay stored.
            dao.insertActions(actions)
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_SCHEDULER_TASK_ACTIONS_CHANGED))
        }, object : ParentDefaultApiExceptionsHandler(Logger.SCHEDULER) {

            override fun onError(error: ApiError): Boolean {
                Logger.SCHEDULER.d("Fail to query scheduler task actions! Error: $error")
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        const val ACTION_SCHEDULER_TASK_ACTIONS_CHANGED = "com.miribex.control.kidgy.parent.sensors.SCHEDULER_TASK_ACTIONS_CHANGED"
        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.SCHEDULER_TASK_ACTION_QUERY:%s:%s:%s"
        private const val ACCOUNT_REF_KEY = "account_ref"
        private const val TASK_ID_KEY = "task_id"
        private const val ACTION_ID_KEY = "action_id"

        /**
         * JvmOverloads also gives Java callers a two-argument form that passes a null action id.
         */
        @JvmStatic
        @JvmOverloads
        fun executeTask(accountRef: String, taskId: String?, actionId: String? = null) {
            val data = Data.Builder()
                    .putString(ACCOUNT_REF_KEY, accountRef)
                    .putString(TASK_ID_KEY, taskId)
                    .putString(ACTION_ID_KEY, actionId)
                    .build()

            // A null id is formatted as the text null: account a1, task t7 and no action give a
            // tag ending SCHEDULER_TASK_ACTION_QUERY:a1:t7:null.
            val tag = String.format(Locale.US, TASK_TAG_FORMAT, accountRef, taskId, actionId)

            RequestsHelper.performRequest(SchedulerTaskActionQueryTask::class.java, tag, true, data, null)
        }
    }
}
