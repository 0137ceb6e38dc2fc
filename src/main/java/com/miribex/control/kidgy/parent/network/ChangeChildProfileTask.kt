/*
 * Sends a child's profile change (account ref, name, optional gender and birth date) to the parent
 * API. executeTask packs the arguments into WorkManager Data, with the gender as Gson JSON, and
 * hands them to RequestsHelper under a tag built from the account ref. performRequest injects the
 * API, rebuilds the request from the Data and subscribes to it. A success is ignored, and errors
 * go through the parent handler into onFailed.
 */
package com.miribex.control.kidgy.parent.network

import androidx.work.Data
import com.google.gson.Gson
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.ChildProfileChangeRequest
import com.miribex.control.kidgy.parent.enums.Gender
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class ChangeChildProfileTask : NetworkRequestTask() {

    @Inject internal lateinit var api: ParentApiService

    override fun performRequest(params: Data) {
        KidgyApp.getParentComponent().inject(this)

        api.setChildProfile(getRequest(params)).subscribe({}, object : ParentDefaultApiExceptionsHandler() {

            override fun onError(error: ApiError): Boolean {
                // onFailed gets the negation of the base handler's result.
                onFailed(!super.onError(error))
                return true
            }
        })
    }

    private fun getRequest(params: Data): ChildProfileChangeRequest {
        // A missing key falls back to an empty string instead of throwing.
        val accountRef = params.getString(ACCOUNT_REF_KEY) ?: ""
        val name = params.getString(NAME_KEY) ?: ""
        // When no gender was stored, getString returns null and Gson's fromJson on a null string
        // returns null, so the gender is null.
        val gender = Gson().fromJson(params.getString(GENDER_KEY), Gender::class.java)
        // Data cannot hold a null long, so the default 0 marks a missing birth date and is turned
        // back into null.
        val birthDate = params.getLong(BIRTH_DATE_KEY, 0).run {
            if (this == 0L) null else this
        }
        return ChildProfileChangeRequest(accountRef, name, gender, birthDate)
    }

    companion object {

        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.CHANGE_CHILD_PROFILE:%s"

        private const val ACCOUNT_REF_KEY = "account_ref"
        private const val NAME_KEY = "name"
        private const val GENDER_KEY = "gender"
        private const val BIRTH_DATE_KEY = "birth_date"

        private fun getTaskTag(accountRef: String): String {
            // Locale.US keeps the tag independent of the device locale. For example, ref "abc"
            // gives a tag ending in "CHANGE_CHILD_PROFILE:abc", so each account gets its own tag.
            return String.format(Locale.US, TASK_TAG_FORMAT, accountRef)
        }

        @JvmStatic
        @JvmOverloads
        fun executeTask(accountRef: String, name: String, gender: Gender? = null, birthDate: Long? = null) {
            val builder = Data.Builder().apply {
                putString(ACCOUNT_REF_KEY, accountRef)
                putString(NAME_KEY, name)
                // A null gender or birth date is left out of Data, so performRequest sees it as
                // missing.
                gender?.let {
                    putString(GENDER_KEY, Gson().toJson(it))
                }
                birthDate?.let {
                    putLong(BIRTH_DATE_KEY, it)
                }
            }

            RequestsHelper.performRequest(
                ChangeChildProfileTask::class.java,
                getTaskTag(accountRef),
                true,
                builder.build(),
                null
            )
        }
    }
}
