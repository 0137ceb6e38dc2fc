/*
 * WorkManager worker that runs one queued NetworkRequestTask synchronously on its worker thread.
 * RequestsHelper.createTask instantiates the task class named in the input data and registers this
 * worker as its listener. The listener callbacks set mReschedule, which then picks retry or
 * success. For example, a task that calls onFailed(true) and returns normally leaves mReschedule
 * true. run's later finish finds the listener already consumed, so the work is retried.
 */
package com.miribex.control.kidgy.common.network;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.logger.Logger;

import dagger.Lazy;

import java.util.ArrayList;

import javax.inject.Inject;

public class NetworkRequestsService extends Worker implements NetworkRequestTask.OnTaskFinishedListener {

    @NetworkThread
    @Inject
    Lazy<Handler> mNetworkHandler;

    /**
     * First entry of the worker's tag set, in whatever order that set iterates; used only in log
     * messages.
     */
    private String tag = "";

    /**
     * Stays false unless onFailed passes true. A RuntimeException inside the task reaches
     * onFailed(false), so such work ends as success.
     */
    private boolean mReschedule = false;

    public NetworkRequestsService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        KidgyApp.getCommonComponent().inject(this);
        ArrayList<String> tags = new ArrayList<>(getTags());
        if (tags.size() > 0) {
            this.tag = tags.get(0);
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Data data = getInputData();
        Logger.NET_AVAILABLE.d("Perform task " + tag);
        // The task gets all of the input data, including the task-class key, as its params.
        NetworkRequestTask task = RequestsHelper.createTask(data, this);
        task.run();
        // WorkManager retries the work later when the task asked for a reschedule.
        return mReschedule ? ListenableWorker.Result.retry() : ListenableWorker.Result.success();
    }

    @Override
    public void onFinished(NetworkRequestTask task) {
        Logger.NET_AVAILABLE.d("Task finished " + tag);
    }

    @Override
    public void onFailed(NetworkRequestTask task, boolean reschedule) {
        Logger.NET_AVAILABLE.d("Task failed " + tag);
        mReschedule = reschedule;
    }

}
