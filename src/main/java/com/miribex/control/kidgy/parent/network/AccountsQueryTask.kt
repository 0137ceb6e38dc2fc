/*
 * Runs as a network task. On each run it injects its dependencies, fetches the account list and
 * writes it to the local store in two steps. Errors are logged and reported to the task base
 * through onFailed.
 */
package com.miribex.control.kidgy.parent.network

import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.api.request.AuthRequest
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.model.dao.AccountDao
import javax.inject.Inject

/**
 * Loads the parent's accounts and replaces the local copy with them; the home list follows the
 * AccountDao LiveData.
 */
class AccountsQueryTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var dao: AccountDao

    override fun performRequest(params: Data) {
        Logger.ACCOUNTS.d("Query accounts")
        // The fields are lateinit, so injection must come before api or dao is touched; reading
        // them earlier throws UninitializedPropertyAccessException.
        KidgyApp.getParentComponent().inject(this)

        api.getAccounts(AuthRequest()).subscribe({ accounts ->
            dao.insertAccounts(accounts)
            // Accounts the server no longer returns are removed; an empty answer removes all.
            dao.deleteOtherAccounts(accounts.map { it.accountRef })
        }, object : ParentDefaultApiExceptionsHandler() {

            override fun onError(error: ApiError): Boolean {
                Logger.ACCOUNTS.d("Fail to query accounts! Error: $error")
                // onFailed receives the negation of what the default handler returns for this
                // error.
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        private const val TASK_TAG = "com.miribex.control.kidgy.parent.network.ACCOUNTS_QUERY"

        @JvmStatic
        @JvmOverloads
        fun executeTask(callback: RequestsHelper.OnInternetUnavailableCallback? = null) {
            RequestsHelper.performRequest(AccountsQueryTask::class.java, TASK_TAG, callback)
        }
    }
}
