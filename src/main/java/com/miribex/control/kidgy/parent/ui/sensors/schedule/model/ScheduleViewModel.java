/*
 * Backs a schedule screen with two paged lists, history and pending, plus a shared error value,
 * all tied to one account ref that init sets. The constructor injects dependencies and registers a
 * local broadcast receiver for task and task-action change actions; each such broadcast refreshes
 * both lists. onCleared unregisters the receiver and disposes the subscriptions. Both lists report
 * back through one listener: a report of absent tasks goes through a debounced subject that starts
 * a task query for the current account, and errors land in mError. Deletions call the API on the
 * network scheduler and handle the outcome on the UI scheduler.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule.model;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.DeleteTaskActionRequest;
import com.miribex.control.kidgy.parent.api.request.DeleteTaskRequest;
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao;
import com.miribex.control.kidgy.parent.network.SchedulerTaskActionQueryTask;
import com.miribex.control.kidgy.parent.network.SchedulerTaskQueryTask;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ScheduleViewModel extends AndroidViewModel {

    /**
     * Page step for getMoreHistoryItems and getMorePendingItems: each call raises that list's
     * limit by 20, so a limit of 40 becomes 60.
     */
    public static final int PACK_ITEMS_COUNT = 20;

    String mAccountRef;

    HistoryActionsLiveData mHistoryLiveData;

    PendingActionsLiveData mPendingLiveData;

    MutableLiveData<ApiError> mError = new MutableLiveData<>();

    CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * toSerialized lets onNext be called from several threads at once while still delivering
     * values one at a time, as the Subject contract requires.
     */
    Subject<Boolean> mRefreshTasksSubject = PublishSubject.<Boolean>create().toSerialized();

    @Inject
    ParentApiService mApi;

    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;

    @UiThread
    @Inject
    Scheduler mUiScheduler;

    @Inject
    SchedulerDao mDao;

    private final BroadcastReceiver mChangesReceiver = new ChangesReceiver();

    /**
     * One listener is shared by both lists; onError uses postValue, which may be called from any
     * thread, unlike the setValue calls elsewhere in this class.
     */
    private final BaseTaskActionsLiveData.TasksActionsDataListener mDataListener =
            new BaseTaskActionsLiveData.TasksActionsDataListener() {

        @Override
        public void onTasksAbsent() {

            // Goes through the 5-second debounce, so several absence reports within that window
            // lead to only one task query.
            loadTasks();
        }

        @Override
        public void onError(ApiError error) {
            mError.postValue(error);
        }
    };

    public ScheduleViewModel(Application application) {
        super(application);
        // Injection has to run before anything touches mApi, mDao or the schedulers, which are
        // null until this call.
        KidgyApp.getParentComponent().inject(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SchedulerTaskActionQueryTask.ACTION_SCHEDULER_TASK_ACTIONS_CHANGED);
        intentFilter.addAction(SchedulerTaskQueryTask.ACTION_SCHEDULER_TASK_CHANGED);
        // The receiver is registered once for the whole life of the view model, independent of
        // init, so a broadcast can arrive while both lists are still null.
        LocalBroadcastManager.getInstance(getApplication())
                .registerReceiver(mChangesReceiver, intentFilter);
    }

    @Override
    protected void onCleared() {
        LocalBroadcastManager.getInstance(getApplication())
                .unregisterReceiver(mChangesReceiver);

        // Unlike the clear in init, dispose leaves the container disposed, and anything added to
        // it afterwards is disposed at once.
        mDisposables.dispose();
        super.onCleared();
    }

    /**
     * Calling again with the same account ref keeps the existing lists and subscription; a new ref
     * discards them and starts over. A null ref throws.
     */
    public void init(String accountRef) {
        if (accountRef.equals(mAccountRef)) {
            return;
        }
        // clear drops the previous account's debounce subscription, along with any query still
        // waiting in it, and leaves the container usable for the new subscription added next.
        mDisposables.clear();
        Disposable disposable = mRefreshTasksSubject
                .debounce(5, TimeUnit.SECONDS)
                .subscribe(ignored -> SchedulerTaskQueryTask.executeTask(mAccountRef));
        mDisposables.add(disposable);
        // setValue must be called on the main thread, so init must be called there as well.
        mError.setValue(null);
        mAccountRef = accountRef;
        mHistoryLiveData = new HistoryActionsLiveData(mAccountRef, mDataListener);
        mPendingLiveData = new PendingActionsLiveData(mAccountRef, mDataListener);
    }

    public LiveData<List<TaskActionItem>> getHistoryLiveData() {
        return mHistoryLiveData;
    }

    public LiveData<List<TaskActionItem>> getPendingLiveData() {
        return mPendingLiveData;
    }

    /**
     * This getter and getPendingLoading dereference the lists and throw if init has not run yet,
     * whereas the list getters above just return null.
     */
    public LiveData<Boolean> getHistoryLoading() {
        return mHistoryLiveData.getLoading();
    }

    public LiveData<Boolean> getPendingLoading() {
        return mPendingLiveData.getLoading();
    }

    public LiveData<ApiError> getError() {
        return mError;
    }

    public void resetError() {
        // Returns early when the value is already null, so observers are not notified a second
        // time with the same null.
        if (mError.getValue() == null) {
            return;
        }
        mError.setValue(null);
    }

    public void deleteTask(String taskRef) {
        //noinspection ResultOfMethodCallIgnored
        mApi.deleteTask(new DeleteTaskRequest(mAccountRef, taskRef))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .subscribe(() -> {}, new ParentDefaultApiExceptionsHandler(true, Logger.SCHEDULER) {

                    @Override
                    protected boolean onError(ApiError error) {
                        // The base handler is asked first; if it handles the error, nothing else
                        // happens here.
                        if (super.onError(error)) {
                            return true;
                        }
                        mError.setValue(error);
                        // For NO_SUCH_ITEM the error is still shown, and a task reload is also
                        // requested through the debounced subject.
                        if (error == ApiError.NO_SUCH_ITEM) {
                            loadTasks();
                        }
                        return true;
                    }
                });
    }

    public void deleteTaskAction(String taskActionRef) {
        //noinspection ResultOfMethodCallIgnored
        mApi.deleteTaskAction(new DeleteTaskActionRequest(mAccountRef, taskActionRef))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .subscribe(() -> {}, new ParentDefaultApiExceptionsHandler(true, Logger.SCHEDULER) {

                    @Override
                    protected boolean onError(ApiError error) {
                        if (super.onError(error)) {
                            return true;
                        }
                        mError.setValue(error);
                        if (error == ApiError.NO_SUCH_ITEM) {
                            // For NO_SUCH_ITEM the action is removed from the local DAO and both
                            // lists are refreshed, instead of a task reload from the network.
                            mDao.deleteAction(mAccountRef, taskActionRef);
                            refresh();
                        }
                        return true;
                    }
                });
    }

    public void getMoreHistoryItems() {
        mHistoryLiveData.setLimit(mHistoryLiveData.getLimit() + PACK_ITEMS_COUNT);
    }

    public void getMorePendingItems() {
        mPendingLiveData.setLimit(mPendingLiveData.getLimit() + PACK_ITEMS_COUNT);
    }

    void loadTasks() {
        mRefreshTasksSubject.onNext(true);
    }

    void refresh() {
        // These null checks cover broadcasts that arrive before init has created the lists.
        if (mHistoryLiveData != null) {
            mHistoryLiveData.refresh();
        }
        if (mPendingLiveData != null) {
            mPendingLiveData.refresh();
        }
    }

    class ChangesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each matching broadcast refreshes both lists, whichever of the two actions it
            // carries.
            refresh();
        }
    }
}
