/*
 * Keeps the installed and uninstalled app lists of one account as LiveData and fetches the apps
 * from the parent API when the account's unviewed-count record for SensorType.APPS is absent or
 * not flagged as loaded. init(accountRef) must run before the other calls, because they
 * dereference accountRef and the two lists with !!. loadApps fetches on the network scheduler,
 * stamps and stores the rows on the db scheduler, then calls onAppsLoaded, which refreshes both
 * lists and flags the record as loaded. A local new-data broadcast re-runs the check, and
 * onCleared tells the server the apps were viewed.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.model

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.di.DbThread
import com.miribex.control.kidgy.common.di.NetworkThread
import com.miribex.control.kidgy.common.di.UiThread
import com.miribex.control.kidgy.common.enums.SensorType
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.AccountRequest
import com.miribex.control.kidgy.parent.enums.AppFilter
import com.miribex.control.kidgy.parent.enums.AppOrder
import com.miribex.control.kidgy.parent.model.App
import com.miribex.control.kidgy.parent.model.UnviewedCount
import com.miribex.control.kidgy.parent.model.dao.AppDao
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao
import com.miribex.control.kidgy.parent.network.newdata.NewDataProcessor
import com.miribex.control.kidgy.parent.preference.ParentPrefs

import io.reactivex.Observable
import io.reactivex.Scheduler

import javax.inject.Inject

class AppsViewModel(application: Application) : AndroidViewModel(application) {

    @Inject internal lateinit var prefs: ParentPrefs
    @Inject internal lateinit var dao: AppDao
    @Inject internal lateinit var unviewedCountDao: UnviewedCountDao
    @Inject internal lateinit var api: ParentApiService
    @DbThread @Inject internal lateinit var dbScheduler: Scheduler
    @UiThread @Inject internal lateinit var uiScheduler: Scheduler
    @NetworkThread @Inject internal lateinit var networkScheduler: Scheduler

    /**
     * Null until init; every use goes through !!.
     */
    private var accountRef: String? = null
    private var installedAppsInternal: AppsLiveData? = null
    private var uninstalledAppsInternal: AppsLiveData? = null
    private val loadingStatusInternal = MutableLiveData<Boolean>()
    internal val apiErrorInternal = MutableLiveData<ApiError>()

    val installedApps: LiveData<List<App>>?
        get() = installedAppsInternal
    val uninstalledApps: LiveData<List<App>>?
        get() = uninstalledAppsInternal
    val loadingStatus: LiveData<Boolean>
        get() = loadingStatusInternal
    val apiError: LiveData<ApiError>
        get() = apiErrorInternal

    val appFilter: AppFilter
        get() = prefs.appFilter

    private val isAppsLoaded: Boolean
        get() = unviewedAppsCount?.loaded ?: false

    /**
     * Read from the dao on each access and on the calling thread, so a null record makes
     * isAppsLoaded false.
     */
    private val unviewedAppsCount: UnviewedCount?
        get() = unviewedCountDao.getUnviewedCount(accountRef!!, SensorType.APPS)

    /**
     * Goes through checkContent, so a broadcast triggers a fetch only while the loaded flag is
     * unset.
     */
    private val newDataReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkContent()
        }
    }

    init {
        KidgyApp.getParentComponent().inject(this)
        // Registered for the whole life of the view model and unregistered in onCleared.
        LocalBroadcastManager.getInstance(getApplication())
            .registerReceiver(newDataReceiver, IntentFilter(NewDataProcessor.ACTION_NEW_DATA_AVAILABLE))
    }

    override fun onCleared() {
        // Runs before the receiver is unregistered and uses the same accountRef that init set.
        notifyViewed()
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(newDataReceiver)
    }

    fun init(accountRef: String) {
        // A repeated call for the same account keeps the existing lists and does not fetch again.
        if (accountRef == this.accountRef) return

        this.accountRef = accountRef
        val filter = prefs.appFilter
        val order = prefs.appOrder
        installedAppsInternal = AppsLiveData(accountRef, filter, order, false)
        uninstalledAppsInternal = AppsLiveData(accountRef, filter, order, true)
        loadingStatusInternal.value = false

        checkContent()
    }

    fun resetApiError() {
        // Skips setting null when it is already null, so observers get no extra emission.
        if (apiErrorInternal.value == null) return

        apiErrorInternal.setValue(null)
    }

    fun setAppsFilter(filter: AppFilter) {
        // Saved first so the next init builds its lists with this filter, then both live lists are
        // updated.
        prefs.saveAppFilter(filter)
        installedAppsInternal!!.setFilter(filter)
        uninstalledAppsInternal!!.setFilter(filter)
    }

    fun setAppsOrder(order: AppOrder) {
        prefs.saveAppOrder(order)
        installedAppsInternal!!.setOrder(order)
        uninstalledAppsInternal!!.setOrder(order)
    }

    fun loadApps() {
        Logger.APPS.d("Load apps")
        // Each returned app gets this accountRef before the whole list is inserted at once. An
        // empty response still inserts an empty list and reaches onAppsLoaded, so the account is
        // flagged as loaded.
        api.getApps(AccountRequest(accountRef))
            .subscribeOn(networkScheduler)
            .observeOn(dbScheduler)
            .flatMapObservable { Observable.fromIterable(it) }
            .doOnNext { it.accountRef = accountRef!! }
            .toList()
            .doOnSuccess { dao.insert(it) }
            .observeOn(uiScheduler)
            .toCompletable()
            .doOnSubscribe { loadingStatusInternal.setValue(true) }
            .doAfterTerminate { loadingStatusInternal.setValue(false) }
            .subscribe({
                onAppsLoaded()
            }, object : ParentDefaultApiExceptionsHandler(true) {
                // The base handler gets the first chance. Only errors it leaves unhandled are
                // published through apiError, and returning true marks every error as handled.
                override fun onError(error: ApiError): Boolean {
                    if (super.onError(error)) return true

                    apiErrorInternal.setValue(error)
                    return true
                }
            })
    }

    internal fun checkContent() {
        if (isAppsLoaded) {
            Logger.APPS.d("Apps already loaded!")
        } else {
            loadApps()
        }
    }

    internal fun onAppsLoaded() {
        Logger.APPS.d("Apps successfully loaded")
        installedAppsInternal!!.refresh()
        uninstalledAppsInternal!!.refresh()

        // Reuses the existing record with loaded set to true, or else inserts a new one with count
        // 0 and loaded true.
        unviewedCountDao.insert(unviewedAppsCount
            ?.apply { loaded = true }
            ?: UnviewedCount(null, accountRef!!, SensorType.APPS, 0, true))
    }

    private fun notifyViewed() {
        // The call is made only when the apps were loaded and the dao still reports unviewed apps.
        // It is fire-and-forget, and errors go to the handler with Logger.APPS.
        if (!isAppsLoaded) return
        if (dao.getUnviewedCount(accountRef!!) == 0) return Logger.APPS.d("Server already notified")

        Logger.APPS.d("Notify server apps viewed")
        api.setAppsViewed(AccountRequest(accountRef))
            .subscribeOn(networkScheduler)
            .subscribe({ }, ParentDefaultApiExceptionsHandler(true, Logger.APPS))
    }
}
