/*
 * Refreshes an account's unsupported features from the server. executeTask queues the account ref
 * under one key with a per-account tag, and performRequest sends it in an AccountRequest. On
 * success it takes the account ref from the response, stamps each feature with it, hands the whole
 * list to replaceFeatures and broadcasts. Errors are not logged here; they go straight through the
 * shared handler to onFailed.
 */
package com.miribex.control.kidgy.parent.network

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.AccountRequest
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao
import java.util.Locale
import javax.inject.Inject

/**
 * Replaces the stored unsupported features of one account and broadcasts
 * ACTION_FEATURES_SET_CHANGED.
 */
class UnsupportedFeaturesQueryTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService
    @Inject internal lateinit var dao: UnsupportedFeatureDao
    @Inject internal lateinit var context: Context

    override fun performRequest(params: Data) {
        KidgyApp.getParentComponent().inject(this)

        // The ref is read without !!, so a missing key reaches AccountRequest as null.
        api.getUnsupportedFeatures(AccountRequest(params.getString(ACCOUNT_REF_KEY))).subscribe({ response ->
            val accountRef = response.accountRef
            // A null list from the server becomes empty, so replaceFeatures still runs for the
            // account, with no features.
            val features = response.unsupportedFeatures.orEmpty()
            features.forEach { it.accountRef = accountRef }
            dao.replaceFeatures(accountRef, features)
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_FEATURES_SET_CHANGED))
        }, object : ParentDefaultApiExceptionsHandler() {

            override fun onError(error: ApiError): Boolean {
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        const val ACTION_FEATURES_SET_CHANGED = "com.miribex.control.kidgy.parent.FEATURES_SET_CHANGED"
        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.UNSUPPORTED_FEATURES_QUERY:%s"
        private const val ACCOUNT_REF_KEY = "account_ref"

        @JvmStatic
        fun executeTask(accountRef: String) {
            val data = Data.Builder()
                    .putString(ACCOUNT_REF_KEY, accountRef)
                    .build()

            val tag = String.format(Locale.US, TASK_TAG_FORMAT, accountRef)

            RequestsHelper.performRequest(UnsupportedFeaturesQueryTask::class.java, tag, true, data, null)
        }
    }
}
