/*
 * Queries new-data counts as a network task without field injection, reading the API and context
 * straight from the parent component. The success path hands the payload's string form to the
 * processor. The error path sends the processor's broadcast itself before reporting the failure.
 */
package com.miribex.control.kidgy.parent.network

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.AccountRequest
import com.miribex.control.kidgy.parent.network.newdata.NewDataProcessor
import java.util.Locale

/**
 * Loads the new-item counts of one account (or of all, for a null ref) and hands them to
 * NewDataProcessor, which stores them and broadcasts ACTION_NEW_DATA_AVAILABLE. A failure
 * broadcasts it too, so the screens waiting for it stop their spinners.
 */
class NewDataQueryTask : NetworkRequestTask() {

    override fun performRequest(params: Data) {
        Logger.NEW_DATA.d("Query new data")
        val component = KidgyApp.getParentComponent()

        // A missing key yields null from getString, and that null ref is what the request carries
        // for the all-accounts case.
        component.getApi().getNewData(AccountRequest(params.getString(ACCOUNT_REF_KEY))).subscribe({ payload ->
            NewDataProcessor.process(payload.toString())
        }, object : ParentDefaultApiExceptionsHandler() {

            override fun onError(error: ApiError): Boolean {
                Logger.NEW_DATA.d("Fail to query new data! Error: $error")
                // Sent before onFailed, so waiting screens are told even though nothing new was
                // stored.
                LocalBroadcastManager.getInstance(component.getContext())
                        .sendBroadcast(Intent(NewDataProcessor.ACTION_NEW_DATA_AVAILABLE))
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.NEW_DATA_QUERY:%s"
        private const val ACCOUNT_REF_KEY = "account_ref"

        @JvmStatic
        fun executeTask(accountRef: String?) {
            val data = Data.Builder()
                    .putString(ACCOUNT_REF_KEY, accountRef)
                    .build()

            // String.format writes a null ref as the text null, so every all-accounts run shares
            // the tag ending NEW_DATA_QUERY:null.
            val tag = String.format(Locale.US, TASK_TAG_FORMAT, accountRef)

            RequestsHelper.performRequest(NewDataQueryTask::class.java, tag, true, data, null)
        }
    }
}
