/*
 * Fetches account statuses from the parent API, either for the one account ref passed to
 * executeTask or with a null ref, and saves the results through the DAO. executeTask packs the ref
 * into WorkManager Data and hands this class to RequestsHelper, which leads to performRequest.
 * Each location status is checked against the stored copy: when it is new or changed, or the
 * stored copy has no address, an address is looked up from the coordinates; otherwise the stored
 * status is saved again in its place. Errors go through the parent exception handler into
 * onFailed.
 */
package com.miribex.control.kidgy.parent.network

import android.content.Context
import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.common.util.OtherUtils
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.AccountsStatusRequest
import com.miribex.control.kidgy.parent.enums.StatusType
import com.miribex.control.kidgy.parent.model.AccountStatus
import com.miribex.control.kidgy.parent.model.dao.AccountDao
import io.reactivex.Observable
import javax.inject.Inject
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class AccountsStatusQueryTask : NetworkRequestTask() {

    @Inject internal lateinit var context: Context
    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var dao: AccountDao

    override fun performRequest(params: Data) {
        Logger.ACCOUNTS_STATUS.d("Query accounts statuses")
        // The injected fields are lateinit, so injection must come before api or dao are used
        // below.
        KidgyApp.getParentComponent().inject(this)

        // When executeTask got no ref, the key is absent, so getString returns null and the
        // request carries a null ref.
        val single = api.accountsStatus(AccountsStatusRequest(params.getString(ACCOUNT_REF_KEY)))

        single.flatMapObservable { Observable.fromIterable(it) }.map { accountStatus: AccountStatus ->
            var updatedStatus = accountStatus

            if (StatusType.LOCATION == accountStatus.type) {
                val accountRef = accountStatus.accountRef
                val dbAccountStatus = dao.getAccountStatusByRef(accountRef)

                if (queryAddressNeeded(dbAccountStatus, accountStatus)) {
                    // If the lookup finds nothing, the fresh status is kept without an address.
                    val address = OtherUtils.getAddress(accountStatus.latitude, accountStatus.longitude)
                    if (address != null) {
                        accountStatus.address = address
                    }
                } else {
                    // The non-null assertion holds here because queryAddressNeeded returns true
                    // whenever the stored status is null.
                    updatedStatus = dbAccountStatus!!
                }
            }

            updatedStatus
        }.toList()
        .subscribe({ statuses -> dao.insertStatuses(statuses) }, object : ParentDefaultApiExceptionsHandler() {

            override fun onError(error: ApiError): Boolean {
                Logger.ACCOUNTS_STATUS.d("Fail to query accounts statuses! Error: $error")
                // onFailed is passed the negation of the base handler's result, and returning true
                // reports the error as handled here.
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    /**
     * Returns true if there is no stored status, the type or either coordinate differs, or the
     * stored address is null. For example, equal latitude and longitude with a stored address give
     * false, so the stored copy is reused.
     */
    private fun queryAddressNeeded(dbAccountStatus: AccountStatus?, newAccountStatus: AccountStatus): Boolean {
        return dbAccountStatus == null ||
            dbAccountStatus.type != newAccountStatus.type ||
            dbAccountStatus.latitude != newAccountStatus.latitude ||
            dbAccountStatus.longitude != newAccountStatus.longitude ||
            dbAccountStatus.address == null
    }

    companion object {

        /**
         * One fixed tag is used for every run, whatever the account ref.
         */
        private const val TASK_TAG = "com.miribex.control.kidgy.parent.network.ACCOUNTS_STATUS_QUERY"
        private const val ACCOUNT_REF_KEY = "account_ref"

        @JvmStatic
        @JvmOverloads
        fun executeTask(accountRef: String? = null) {
            val builder = Data.Builder().apply {
                putString(ACCOUNT_REF_KEY, accountRef)
            }
            RequestsHelper.performRequest(AccountsStatusQueryTask::class.java, TASK_TAG, true, builder.build(), null)
        }
    }
}
