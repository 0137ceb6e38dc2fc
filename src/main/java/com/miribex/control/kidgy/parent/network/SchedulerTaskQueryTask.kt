/*
 * Syncs an account's scheduler tasks with the server. executeTask queues the work with the account
 * ref as its only Data entry and a tag per account. performRequest reads the ref back and fetches
 * the tasks. On success it stamps, inserts and prunes them, in that order, and then broadcasts.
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
import com.miribex.control.kidgy.parent.api.request.AccountRequest
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao
import java.util.Locale
import javax.inject.Inject

/**
 * Replaces the stored scheduler tasks of one account and broadcasts ACTION_SCHEDULER_TASK_CHANGED.
 */
class SchedulerTaskQueryTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var dao: SchedulerDao
    @Inject internal lateinit var context: Context

    override fun performRequest(params: Data) {
        KidgyApp.getParentComponent().inject(this)

        val accountRef = params.getString(ACCOUNT_REF_KEY)!!

        // The account ref comes from params, not the response, and is written into every task so
        // deleteOtherTasks can match the rows by account.
        api.getSchedulerTasks(AccountRequest(accountRef)).subscribe({ tasks ->
            tasks.forEach { it.accountRef = accountRef }
            // Inserting before pruning leaves exactly the returned ids: with stored t1, t2 and an
            // answer of t2, t3, t3 is added and only t1 is removed.
            dao.insertTasks(tasks)
            // Tasks the server no longer returns are removed; an empty answer removes all.
            dao.deleteOtherTasks(accountRef, tasks.map { it.taskId })
            // The broadcast follows both store writes, so a receiver that reloads on it sees both.
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_SCHEDULER_TASK_CHANGED))
        }, object : ParentDefaultApiExceptionsHandler(Logger.SCHEDULER) {

            override fun onError(error: ApiError): Boolean {
                Logger.SCHEDULER.d("Fail to query scheduler tasks! Error: $error")
                // As in the other query tasks, onFailed receives true when the shared handler left
                // the error unhandled.
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        const val ACTION_SCHEDULER_TASK_CHANGED = "com.miribex.control.kidgy.parent.sensors.SCHEDULER_TASK_CHANGED"
        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.SCHEDULER_TASK_QUERY:%s"
        private const val ACCOUNT_REF_KEY = "account_ref"

        @JvmStatic
        fun executeTask(accountRef: String) {
            val data = Data.Builder()
                    .putString(ACCOUNT_REF_KEY, accountRef)
                    .build()

            val tag = String.format(Locale.US, TASK_TAG_FORMAT, accountRef)

            RequestsHelper.performRequest(SchedulerTaskQueryTask::class.java, tag, true, data, null)
        }
    }
}
