package com.miribex.control.kidgy.child.network

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.child.model.dao.ChildSchedulerDao
import com.miribex.control.kidgy.child.sensor.scheduler.TasksStatusHandler
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.api.ApiExceptionsConverter
import com.miribex.control.kidgy.common.api.CommonApiService
import com.miribex.control.kidgy.common.api.request.AuthRequest
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import javax.inject.Inject

/**
 * Replaces the stored scheduler tasks of this phone, then their actions, and tells the tasks list.
 */
class SchedulerActionsQueryTaskChild : NetworkRequestTask() {

    @Inject internal lateinit var api: CommonApiService
    @Inject internal lateinit var dao: ChildSchedulerDao
    @Inject internal lateinit var context: Context

    override fun performRequest(params: Data) {
        KidgyApp.getChildComponent().inject(this)

        api.getSchedulerTasks(AuthRequest())
                .doOnSuccess { tasks ->
                    dao.insertTasks(tasks)
                    dao.deleteOtherTasks(tasks.map { it.taskId })
                }
                .flatMap { api.getSchedulerActions(AuthRequest()) }
                .subscribe({ actions ->
                    dao.insertActions(actions)
                    dao.deleteOtherActions(actions.map { it.actionId })
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(TasksStatusHandler.ACTION_TASKS_CHANGED))
                }, object : ApiExceptionsConverter() {

                    override fun onError(error: ApiError): Boolean {
                        Logger.SCHEDULER.e("Fail to query scheduler actions! Error: $error")
                        onFailed(error != ApiError.UNSUPPORTED_BUILD_VERSION)
                        return true
                    }
                })
    }

    companion object {

        private const val TASK_TAG = "com.miribex.control.kidgy.child.network.SCHEDULER_ACTIONS_QUERY"

        @JvmStatic
        fun executeTask(callback: RequestsHelper.OnInternetUnavailableCallback?) {
            RequestsHelper.performRequest(SchedulerActionsQueryTaskChild::class.java, TASK_TAG, callback)
        }
    }
}
