/*
 * Fetches the parent profile from the server as a background network task and hands it to the
 * shared ProfileLiveData. executeTask queues the task under its tag with no input data.
 * performRequest then subscribes to the API call: success persists and publishes the profile, and
 * errors pass through the default parent handler before onFailed is reported.
 */
package com.miribex.control.kidgy.parent.network

import android.content.Context
import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.api.request.AuthRequest
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.preference.ParentPrefs
import dagger.Lazy
import javax.inject.Inject

class ProfileQueryTask : NetworkRequestTask() {

    init {
        // Injection runs in init, so the lateinit fields are set before performRequest can use
        // them.
        KidgyApp.getParentComponent().inject(this)
    }

    @Inject
    internal lateinit var api: Lazy<ParentApiService>

    @Inject
    internal lateinit var profileLiveData: ProfileLiveData

    @Inject
    internal lateinit var context: Context

    @Inject
    internal lateinit var prefs: ParentPrefs

    companion object {

        @JvmStatic
        public fun executeTask() {
            RequestsHelper.performRequest(ProfileQueryTask::class.java, TASK_TAG, null)
        }

        private val TASK_TAG = "com.miribex.control.kidgy.parent.network.PROFILE_QUERY"
    }

    override fun retryOnCancel() = true

    override fun performRequest(params: Data) {
        Logger.PROFILE.d("Query profile")
        api.get().profile(AuthRequest()).subscribe( { profile ->
            profileLiveData.saveProfile(profile)

        }, object : ParentDefaultApiExceptionsHandler() {

            override fun onError(error: ApiError): Boolean {
                Logger.PROFILE.d("Fail to query profile! Error: $error")
                // onFailed receives true only when the default handler did not handle the error;
                // returning true marks the error as handled here.
                onFailed(!super.onError(error))
                return true
            }
        })
    }
}
