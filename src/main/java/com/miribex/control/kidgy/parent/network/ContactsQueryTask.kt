package com.miribex.control.kidgy.parent.network

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.network.NetworkRequestTask
import com.miribex.control.kidgy.common.network.RequestsHelper
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.ContactsRequest
import com.miribex.control.kidgy.parent.model.UnviewedCount
import com.miribex.control.kidgy.parent.model.dao.ContactDao
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao
import io.reactivex.Observable
import java.util.Locale
import javax.inject.Inject

/**
 * Loads contact records for one account from the parent API, stores them locally and broadcasts
 * ACTION_CONTACTS_CHANGED once they are saved.
 */
class ContactsQueryTask : NetworkRequestTask() {

    @Inject internal lateinit var context : Context

    @Inject internal lateinit var dao : ContactDao

    @Inject internal lateinit var unviewedCountDao : UnviewedCountDao

    @Inject internal lateinit var api : ParentApiService

    override fun performRequest(params: Data) {

        // Injection happens here, not in a constructor, so every lateinit field below is unset
        // until performRequest runs.
        KidgyApp.getParentComponent().inject(this)

        val accountRef = params.getString(ACCOUNT_REF_KEY)

        // An absent key and an empty string are both rejected, which is what makes the later
        // accountRef!! hold.
        if (TextUtils.isEmpty(accountRef)) {
            throw IllegalArgumentException("You must specify account ref!")
        }

        // Absent key gives null. A stored JSON set that parses to empty is also turned into null,
        // so both mean the same request.
        val contactsIds = params.getString(CONTACTS_IDS_KEY)?.let { idsString ->
            val type = object : TypeToken<HashSet<String>>() {}.type
            Gson().fromJson<HashSet<String>>(idsString, type)!!.let {
                if (it.isEmpty()) return@let null
                return@let it
            }
        }
        val markLoaded = params.getBoolean(MARK_LOADED_KEY, false)

        api.getContacts(ContactsRequest(accountRef!!, contactsIds))
                .flatMapObservable { Observable.fromIterable(it) }
                .doOnNext { it.accountRef = accountRef }
                .toList()
                .subscribe({
                    // The whole response is inserted as one list after every item has been given
                    // accountRef.
                    dao.insert(it)

                    // The unviewed-count row is only touched when the caller asked for it. An
                    // existing row keeps its count and only gains loaded = true, while a missing
                    // row starts at 0.
                    if (markLoaded) {
                        var unviewedCount = unviewedCountDao.getUnviewedCount(accountRef, SensorType.CONTACTS)
                        if (unviewedCount == null) {
                            unviewedCount = UnviewedCount(null, accountRef, SensorType.CONTACTS, 0, true, null)
                        } else {
                            unviewedCount.loaded = true
                        }
                        unviewedCountDao.insert(unviewedCount)
                    }

                    // The broadcast is only sent on success. On an API error nothing is stored and
                    // no broadcast goes out.
                    notifyContactsChanged()
                }, object : ParentDefaultApiExceptionsHandler() {
                    override fun onError(error: ApiError): Boolean {
                        Logger.CONTACTS.d("Fail query contacts! $error")
                        return super.onError(error)
                    }
                })

    }

    companion object {
        const val ACTION_CONTACTS_CHANGED = "com.miribex.control.kidgy.parent.sensors.contacts.CONTACTS_CHANGED"
        private const val TASK_TAG_FORMAT = "com.miribex.control.kidgy.parent.network.CONTACTS_QUERY:%s"
        private const val CONTACTS_IDS_KEY = "contacts_ids"
        private const val MARK_LOADED_KEY = "mark_loaded"
        private const val ACCOUNT_REF_KEY = "account_ref"

        @JvmStatic
        fun executeTask(accountRef: String,
                        contactsIds: Set<String>? = null,
                        markLoaded : Boolean,
                        callback: RequestsHelper.OnInternetUnavailableCallback? = null) {

            val dataBuilder = Data.Builder()
                    .putString(ACCOUNT_REF_KEY, accountRef)
                    .putBoolean(MARK_LOADED_KEY, markLoaded)

            // An empty set is left out entirely, so the task gets the same params as when no ids
            // are given.
            if (contactsIds?.isNotEmpty() == true)
                dataBuilder.putString(CONTACTS_IDS_KEY, Gson().toJson(contactsIds))

            // The tag holds the account ref, so each account gets its own tag for this query. For
            // "abc" the tag ends in "CONTACTS_QUERY:abc".
            val tag = String.format(Locale.US, TASK_TAG_FORMAT, accountRef)

            RequestsHelper.performRequest(ContactsQueryTask::class.java, tag, true,
                    dataBuilder.build(), callback)

        }
    }

    private fun notifyContactsChanged() {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(ACTION_CONTACTS_CHANGED))
    }
}
