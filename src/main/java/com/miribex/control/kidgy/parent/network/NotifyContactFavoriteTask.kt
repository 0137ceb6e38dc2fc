/*
 * Sends one contact's favorite flag as a network task. executeTask packs the account ref, contact
 * id and flag into work Data, and performRequest rebuilds them into the request. A successful
 * answer is ignored. A failure is logged and passed to onFailed, and the local flag is not rolled
 * back here.
 */
package com.miribex.control.kidgy.parent.network

import androidx.work.Data
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.SetContactFavoriteRequest
import java.util.Locale
import javax.inject.Inject

/**
 * Reports a contact's favorite flag, already saved locally, to the server.
 */
class NotifyContactFavoriteTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService

    override fun performRequest(params: Data) {
        KidgyApp.getParentComponent().inject(this)

        // getBoolean falls back to false when the key is absent; executeTask always sets it.
        val request = SetContactFavoriteRequest(params.getString(ACCOUNT_REF_KEY),
                params.getString(CONTACT_ID_KEY), params.getBoolean(FAVORITE_KEY, false))

        // The empty success lambda leaves nothing to do once the server accepts the flag.
        api.setContactFavorite(request).subscribe({}, object : ParentDefaultApiExceptionsHandler(Logger.CONTACTS) {

            override fun onError(error: ApiError): Boolean {
                Logger.CONTACTS.d("Fail to set contact favorite! Error: $error")
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    companion object {

        /**
         * The two %s slots take the account ref, then the contact id, so ref abc and contact 7
         * give a tag ending CONTACT_FAVORITE:abc:7. The flag itself is left out of the tag.
         */
        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.CONTACT_FAVORITE:%s:%s"
        private const val ACCOUNT_REF_KEY = "account_ref"
        private const val CONTACT_ID_KEY = "contact_id"
        private const val FAVORITE_KEY = "favorite"

        @JvmStatic
        fun executeTask(accountRef: String, contactId: String, favorite: Boolean) {
            val data = Data.Builder()
                    .putString(ACCOUNT_REF_KEY, accountRef)
                    .putString(CONTACT_ID_KEY, contactId)
                    .putBoolean(FAVORITE_KEY, favorite)
                    .build()

            // One tag per contact, so a newer flag replaces a queued older one.
            val tag = String.format(Locale.US, TASK_TAG_FORMAT, accountRef, contactId)

            RequestsHelper.performRequest(NotifyContactFavoriteTask::class.java, tag, true, data, null)
        }
    }
}
