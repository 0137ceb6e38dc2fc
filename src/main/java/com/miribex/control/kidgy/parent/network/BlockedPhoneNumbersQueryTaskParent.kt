/*
 * Refreshes one account's blocked phone numbers in a network task. The ref comes from the work
 * Data, each returned number is stamped with it, and the list is handed to the block DAO. The
 * broadcast is chained before subscribe, so it fires once per run, after the subscriber's own
 * handler has finished.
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
import com.miribex.control.kidgy.parent.model.dao.BlockDao
import java.util.Locale
import javax.inject.Inject

/**
 * Replaces the stored blocked phone numbers of one account. ACTION_BLOCK_CALLS_CHANGED is sent on
 * success and on failure, since the list screen stops its spinner on it.
 */
class BlockedPhoneNumbersQueryTaskParent : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var dao: BlockDao
    @Inject internal lateinit var context: Context

    override fun performRequest(params: Data) {
        KidgyApp.getParentComponent().inject(this)

        // Set by executeTask; the non-null assertion throws for work that lacks the key.
        val accountRef = params.getString(ACCOUNT_REF_KEY)!!

        api.getBlockedPhoneNumbers(AccountRequest(accountRef))
                .doAfterTerminate {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_BLOCK_CALLS_CHANGED))
                }
                .subscribe({ phones ->
                    phones.forEach { it.accountRef = accountRef }
                    dao.replacePhones(accountRef, phones)
                }, object : ParentDefaultApiExceptionsHandler(Logger.BLOCK_CALLS) {

                    override fun onError(error: ApiError): Boolean {
                        Logger.BLOCK_CALLS.d("Fail to query blocked phone numbers! Error: $error")
                        onFailed(!super.onError(error))
                        return true
                    }
                })
    }

    companion object {

        const val ACTION_BLOCK_CALLS_CHANGED = "com.miribex.control.kidgy.parent.sensors.BLOCK_CALLS_CHANGED"
        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.BLOCKED_PHONE_NUMBERS_QUERY:%s"
        private const val ACCOUNT_REF_KEY = "account_ref"

        @JvmStatic
        @JvmOverloads
        fun executeTask(accountRef: String, callback: RequestsHelper.OnInternetUnavailableCallback? = null) {
            val data = Data.Builder()
                    .putString(ACCOUNT_REF_KEY, accountRef)
                    .build()

            // A ref of abc gives a tag ending BLOCKED_PHONE_NUMBERS_QUERY:abc, one per account.
            val tag = String.format(Locale.US, TASK_TAG_FORMAT, accountRef)

            RequestsHelper.performRequest(BlockedPhoneNumbersQueryTaskParent::class.java, tag, true, data, callback)
        }
    }
}
