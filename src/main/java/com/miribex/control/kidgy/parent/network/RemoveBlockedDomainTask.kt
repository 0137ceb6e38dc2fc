/*
 * Removes one blocked domain of an account. executeTask packs the account ref and domain id into
 * WorkManager Data under fixed keys and queues the work through RequestsHelper with a tag built
 * from both ids. performRequest injects its dependencies, reads the keys back and calls the API.
 * The local delete and the broadcast happen only in the success callback, so a failed call leaves
 * the stored list as it was.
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
import com.miribex.control.kidgy.parent.api.request.RemoveBlockedDomainRequest
import com.miribex.control.kidgy.parent.model.dao.BlockDao
import java.util.Locale
import javax.inject.Inject

/**
 * Unblocks one domain on the server, then removes it locally and broadcasts
 * BlockedDomainsQueryTask.ACTION_BLOCKED_DOMAINS_CHANGED.
 */
class RemoveBlockedDomainTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var dao: BlockDao
    @Inject internal lateinit var context: Context

    override fun performRequest(params: Data) {
        // Injection must come first, since api, dao and context are lateinit and throw if read
        // before it.
        KidgyApp.getParentComponent().inject(this)

        // executeTask always writes both keys, so the !! holds for work it queued; a missing key
        // throws a NullPointerException.
        val accountRef = params.getString(ACCOUNT_REF_KEY)!!
        val domainId = params.getString(DOMAIN_ID_KEY)!!

        api.removeBlockedDomain(RemoveBlockedDomainRequest(accountRef, domainId)).subscribe({
            // Deleting before broadcasting lets receivers that reload the list see the domain
            // already gone.
            dao.deleteDomain(accountRef, domainId)
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent(BlockedDomainsQueryTask.ACTION_BLOCKED_DOMAINS_CHANGED))
        }, object : ParentDefaultApiExceptionsHandler(Logger.BLOCK_DOMAINS) {

            override fun onError(error: ApiError): Boolean {
                Logger.BLOCK_DOMAINS.d("Fail to remove blocked domain! Error: $error")
                // onFailed receives true only when the shared handler's onError returned false,
                // meaning that handler did not deal with the error.
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.REMOVE_BLOCKED_DOMAIN:%s:%s"
        private const val ACCOUNT_REF_KEY = "account_ref"
        private const val DOMAIN_ID_KEY = "domain_id"

        @JvmStatic
        fun executeTask(accountRef: String, domainId: String) {
            val data = Data.Builder()
                    .putString(ACCOUNT_REF_KEY, accountRef)
                    .putString(DOMAIN_ID_KEY, domainId)
                    .build()

            val tag = String.format(Locale.US, TASK_TAG_FORMAT, accountRef, domainId)

            RequestsHelper.performRequest(RemoveBlockedDomainTask::class.java, tag, true, data, null)
        }
    }
}
