package com.miribex.control.kidgy.parent.network

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.AccountRequest
import com.miribex.control.kidgy.parent.model.UnviewedCount
import com.miribex.control.kidgy.parent.model.dao.PanicDao
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao
import io.reactivex.Observable
import java.util.Locale
import javax.inject.Inject

/**
 * Loads one account's panic history, replaces the local copy with it and then marks the panic
 * sensor as loaded.
 */
class PanicHistoryQueryTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService

    @Inject internal lateinit var dao: PanicDao

    @Inject internal lateinit var unviewedDao: UnviewedCountDao

    @Inject internal lateinit var context: Context

    override fun performRequest(params: Data) {

        KidgyApp.getParentComponent().inject(this)

        // A missing key ends the task quietly, but an empty string still throws below.
        val accountRef = params.getString(ACCOUNT_REF_KEY) ?: return

        if (TextUtils.isEmpty(accountRef)) {
            throw IllegalArgumentException("You must specify account ref! accountRef = $accountRef")
        }

        api.getPanicHistory(AccountRequest(accountRef))
                .flatMapObservable{ Observable.fromIterable(it) }
                .doOnNext { it.accountRef = accountRef }
                .toList()
                .doOnSuccess {
                    // New items are stored first. Then every panic item for this account whose ref
                    // is not in the response is deleted. If the response is empty, that clears all
                    // items for the account.
                    dao.insertPanicItems(it)
                }
                .flatMapObservable{ Observable.fromIterable(it) }
                .map { it.panicRef }
                .toList()
                .doOnSuccess {
                    dao.deleteOthersPanicItems(accountRef, it)
                }
                .toCompletable()
                .doOnTerminate {
                    notifyPanicUpdated()
                }
                .subscribe({
                    // The loaded flag is only set after both the insert and the delete have
                    // completed.
                    onPanicLoaded(accountRef)
                }, object : ParentDefaultApiExceptionsHandler(true) {
                    override fun onError(error: ApiError): Boolean {
                        // The result of the base handler is passed to onFailed negated. Returning
                        // true reports the error as handled here.
                        onFailed(!super.onError(error))
                        return true
                    }
                })
    }

    private fun onPanicLoaded(accountRef: String) {
        var unviewedCount = unviewedDao.getUnviewedCount(accountRef, SensorType.PANIC)
        if (unviewedCount == null) {
            unviewedCount = UnviewedCount(null, accountRef, SensorType.PANIC, 0, true, null)
        } else {
            unviewedCount.loaded = true
        }
        unviewedDao.insert(unviewedCount)
    }

    /**
     * Returning true asks for the task to be retried if it is cancelled.
     */
    override fun retryOnCancel(): Boolean {
        return true
    }

    private fun notifyPanicUpdated() {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(ACTION_PANIC_CHANGED))
    }

    companion object {
        const val ACTION_PANIC_CHANGED = "com.miribex.control.kidgy.parent.sensors.panic.PANIC_CHANGED"
        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.sensors.contacts.PANIC_HISTORY:%s"
        private const val ACCOUNT_REF_KEY = "account_ref"

        @JvmStatic
        fun executeTask(accountRef: String,
                        callback: RequestsHelper.OnInternetUnavailableCallback?) {

            val data = Data.Builder()
                    .putString(ACCOUNT_REF_KEY, accountRef)
                    .build()

            // The tag is keyed on accountRef, so each account gets its own tag for the panic
            // history query.
            val tag = String.format(Locale.US, TASK_TAG_FORMAT, accountRef)

            RequestsHelper.performRequest(PanicHistoryQueryTask::class.java, tag, true, data, callback)
        }
    }
}
