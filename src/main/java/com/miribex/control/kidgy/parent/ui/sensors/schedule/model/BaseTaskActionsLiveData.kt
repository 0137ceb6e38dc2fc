/*
 * Pages a list of scheduled task actions into LiveData. It reads the local database first and asks
 * the server only for rows the database lacks. Each limit pushed into the subject is queried
 * through the subclass's getTasksActions. If the row count differs from the limit, the gap is
 * fetched relative to the last row's start time, stored, and the database is re-read. The actions
 * are then joined with their tasks, sorted by the subclass comparator, and posted on the UI
 * scheduler, which clears the loading flag. Subclasses supply the sort order, the request time
 * window and the database query.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule.model

import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.common.api.ApiError
import com.miribex.control.kidgy.common.di.BgThread
import com.miribex.control.kidgy.common.di.DbThread
import com.miribex.control.kidgy.common.di.NetworkThread
import com.miribex.control.kidgy.common.di.UiThread
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.common.ui.custom.RefreshLiveData
import com.miribex.control.kidgy.parent.api.ParentApiService
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler
import com.miribex.control.kidgy.parent.api.request.SchedulerTasksActionsRequest
import com.miribex.control.kidgy.parent.model.SchedulerAction
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao
import io.reactivex.Observable
import io.reactivex.Observable.fromIterable
import io.reactivex.Observable.just
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.Comparator
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

abstract class BaseTaskActionsLiveData(
        protected val accountRef: String,
        internal val listener: TasksActionsDataListener
) : RefreshLiveData<List<@JvmSuppressWildcards TaskActionItem>>() {

    @Inject
    internal lateinit var api: ParentApiService
    @Inject
    internal lateinit var dao: SchedulerDao
    @DbThread
    @Inject
    internal lateinit var dbScheduler: Scheduler
    @UiThread
    @Inject
    internal lateinit var uiScheduler: Scheduler
    @NetworkThread
    @Inject
    internal lateinit var networkScheduler: Scheduler
    @BgThread
    @Inject
    internal lateinit var bgScheduler: Scheduler

    internal val loadItems: Subject<Int>
    internal val loadingInternal: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Starts at the pack size and is reset after every emission to max(items.size,
     * PACK_ITEMS_COUNT), so the next refresh asks for at least as many rows as are already shown.
     */
    private var limitInternal = ScheduleViewModel.PACK_ITEMS_COUNT

    var limit: Int
        @Synchronized
        get() = limitInternal
        @Synchronized
        set(value) {
            // Values below the pack size are raised to it, so the stream never asks for a smaller
            // page than one pack.
            limitInternal = if (value < ScheduleViewModel.PACK_ITEMS_COUNT) ScheduleViewModel.PACK_ITEMS_COUNT
            else value
            // need to refresh stream to load data into limit object
            refresh()
        }

    /**
     * Wall-clock time in milliseconds of the last accepted loadData call, used to throttle
     * reloads.
     */
    private var lastLoad: Long = 0

    init {
        // Injection has to run before createLoadingStream, because the stream reads the lateinit
        // schedulers when it is built.
        KidgyApp.getParentComponent().inject(this)
        loadItems = PublishSubject.create()
        createLoadingStream(loadItems)
        loadingInternal.value = false
    }

    val loading: LiveData<Boolean>
        get() = loadingInternal

    override fun loadData() {
        // Calls within 2000 ms of the last accepted call are dropped. lastLoad moves only on
        // accepted calls, so calls at 0, 1500 and 2500 ms run only the first and the last.
        if (System.currentTimeMillis() - lastLoad <= 2000) {
            Logger.SCHEDULER.e("already loaded")
            return
        }
        lastLoad = System.currentTimeMillis()
        loadingInternal.value = true
        loadItems.onNext(limitInternal)
    }

    private fun createLoadingStream(limitObservable: Observable<Int>) {
        // Limits are pushed into the subject on the caller's thread, so they are moved to the DB
        // scheduler before the query.
        limitObservable.observeOn(dbScheduler)
                .map { itemsLimit -> Pair(itemsLimit, getTasksActions(itemsLimit)) }
                .subscribeOn(dbScheduler)
                .switchMap { limitAndActions ->
                    if (limitAndActions.first == null || limitAndActions.first != limitAndActions.second.size) {
                        // The server request is anchored at the start time of the last stored
                        // action, or at the current time in seconds when the database is empty.
                        val anchorTime = if (!limitAndActions.second.isEmpty()) limitAndActions.second[limitAndActions.second.size - 1].startTime
                        else TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

                        // With a limit of 50 and 35 stored rows, this requests min(15,
                        // PACK_ITEMS_COUNT). When more rows are stored than the limit, the
                        // difference is negative and is clamped to 0.
                        val itemsToRequest = max(min(limitAndActions.first!! - limitAndActions.second.size, ScheduleViewModel.PACK_ITEMS_COUNT), 0)
                        val request = setupRequestTime(
                                SchedulerTasksActionsRequest(accountRef).setLimit(itemsToRequest),
                                anchorTime)

                        // Because this is inside switchMap, a newer limit drops any server call
                        // still in flight.
                        return@switchMap getActionsFromServer(request)
                    } else {
                        // The database already holds exactly the limit, so no network call is
                        // made.
                        return@switchMap just(limitAndActions.second)
                    }
                }
                .observeOn(bgScheduler)
                .map { convertToItems(it) }
                .doOnNext { checkTasks(it) }
                .observeOn(uiScheduler)
                .subscribe { items ->
                    limitInternal = max(items.size, ScheduleViewModel.PACK_ITEMS_COUNT)
                    // Without observers the list is not published, but the loading flag is still
                    // reset.
                    if (hasActiveObservers()) {
                        value = items
                    }
                    loadingInternal.value = false
                }
    }

    /**
     * Fetches on the network scheduler and stamps each action with this account. It inserts the
     * actions on the DB scheduler, then re-reads the database with the default limit, whether the
     * request succeeded or failed.
     */
    internal fun getActionsFromServer(request: SchedulerTasksActionsRequest): Observable<List<SchedulerAction>> {
        return this.api.getSchedulerTasksActions(request)
                .subscribeOn(this.networkScheduler)
                .observeOn(this.dbScheduler)
                .flatMapObservable { fromIterable(it) }
                .doOnNext { it.accountRef = this.accountRef }
                .toList()
                .doOnSuccess { this.dao.insertActions(it) }
                .flatMapObservable { just(true) }
                .onErrorResumeNext { throwable: Throwable ->
                    object : ParentDefaultApiExceptionsHandler(true, Logger.SCHEDULER) {
                        // The base handler gets the error first. Anything it does not consume goes
                        // to the listener, and true is returned either way.
                        override fun onError(error: ApiError): Boolean {
                            if (super.onError(error)) {
                                return true
                            }

                            this@BaseTaskActionsLiveData.listener.onError(error)
                            return true
                        }


                    }.accept(throwable)

                    // Emitting false keeps the stream alive after an error, and the boolean is
                    // discarded by the following map.
                    return@onErrorResumeNext just(false)
                }
                .map { getTasksActions() }
    }

    internal fun convertToItems(taskActions: List<SchedulerAction>):
            List<TaskActionItem> {
        // The task is looked up once per taskId group and may be null, which checkTasks reports.
        return fromIterable(taskActions)
                .groupBy { it.taskId }
                .flatMap { group ->
                    val task = this.dao.getTask(this.accountRef, group.key!!)
                    group.map { action -> TaskActionItem(task, action) }
                }
                .sorted(comparator)
                .to { taskActionItemObservable ->
                    val result = ArrayList<TaskActionItem>()
                    // Everything here runs on the calling thread, so the subscription has filled
                    // result before it is returned.
                    taskActionItemObservable.subscribe { item -> result.add(item) }
                    result
                }
    }

    internal fun checkTasks(items: List<TaskActionItem>) {
        // The listener is told once per list, however many items have no task.
        fromIterable(items)
                .filter { taskActionItem -> taskActionItem.task == null }
                .count()
                .subscribe { count -> if (count > 0) this.listener.onTasksAbsent() }
    }

    protected abstract val comparator: Comparator<TaskActionItem>

    protected abstract fun setupRequestTime(request: SchedulerTasksActionsRequest, timeAnchor: Long): SchedulerTasksActionsRequest

    /**
     * getActionsFromServer calls this with the default -1 after storing server results.
     */
    protected abstract fun getTasksActions(limit: Int = -1): List<SchedulerAction>

    /**
     * Callbacks for missing tasks and for API errors that the default handler does not consume.
     */
    interface TasksActionsDataListener {
        fun onTasksAbsent()
        fun onError(error: ApiError)
    }
}
