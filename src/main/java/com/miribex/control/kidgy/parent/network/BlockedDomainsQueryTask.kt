/*
 * Fetches one account's blocked domains in a network task, taking the account ref from the work
 * Data. It stamps that ref onto every returned domain, stores the set through the block DAO and
 * then sends an in-process broadcast. On failure it logs, hands the outcome to onFailed and
 * broadcasts nothing, so receivers are woken only after a successful store.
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
 * Replaces the stored blocked domains of one account and broadcasts ACTION_BLOCKED_DOMAINS_CHANGED.
 */
class BlockedDomainsQueryTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var dao: BlockDao
    @Inject internal lateinit var context: Context

    override fun performRequest(params: Data) {
        // Injection fills the lateinit fields and must run before api, dao or context is read.
        KidgyApp.getParentComponent().inject(this)

        val accountRef = params.getString(ACCOUNT_REF_KEY)!!

        // The ref from the work Data overwrites each domain's accountRef, so replaceDomains stores
        // them under the requested account even if the answer left that field empty.
        api.getBlockedDomains(AccountRequest(accountRef)).subscribe({ domains ->
            domains.forEach { it.accountRef = accountRef }
            dao.replaceDomains(accountRef, domains)
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_BLOCKED_DOMAINS_CHANGED))
        }, object : ParentDefaultApiExceptionsHandler(Logger.BLOCK_DOMAINS) {

            override fun onError(error: ApiError): Boolean {
                Logger.BLOCK_DOMAINS.d("Fail to query blocked domains! Error: $error")
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        const val ACTION_BLOCKED_DOMAINS_CHANGED = "com.miribex.control.kidgy.parent.sensors.BLOCKED_DOMAINS_CHANGED"
        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.BLOCKED_DOMAINS_QUERY:%s"
        private const val ACCOUNT_REF_KEY = "account_ref"

        @JvmStatic
        fun executeTask(accountRef: String) {
            val data = Data.Builder()
                    .putString(ACCOUNT_REF_KEY, accountRef)
                    .build()

            // A ref of abc yields a tag ending BLOCKED_DOMAINS_QUERY:abc, so tags differ per
            // account.
            val tag = String.format(Locale.US, TASK_TAG_FORMAT, accountRef)

            RequestsHelper.performRequest(BlockedDomainsQueryTask::class.java, tag, true, data, null)
        }
    }
}
