package com.miribex.control.kidgy.common.network;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.util.NetworkUtils;

public class RequestsHelper {

    static final String TASK_CLASS_KEY = "task_class";

    /**
     * Shortcut that replaces any queued work with the same tag and passes empty params.
     */
    public static void performRequest(Class<? extends NetworkRequestTask> taskClass,
        String tag, OnInternetUnavailableCallback listener) {
        performRequest(taskClass, tag, true, new Data.Builder().build(), listener);
    }

    /**
     * Run network task
     *
     * @param taskClass      - you must use class that can be instantiated via default ctor.
     *                       Otherwise you will get RuntimeException
     * @param tag            Type of the request. Maximal tag length is 99, longer tags are cut.
     * @param replaceCurrent should current jobs with such tag be canceled
     * @param params         - Data that will be passed to the task. Useful to pass POJOs as Json
     * @param listener       asked when there is no internet connection: false drops the request,
     *                       true queues it until the network is back
     */
    public static void performRequest(Class<? extends NetworkRequestTask> taskClass, String tag,
        boolean replaceCurrent, Data params, OnInternetUnavailableCallback listener) {
        if (listener != null && !NetworkUtils.hasInternetConnection() && !listener.onInternetUnavailable()) {
            return;
        }

        // A 150-character tag keeps its first 99 characters, so two long tags sharing that prefix
        // cancel each other.
        if (tag.length() > 99) {
            tag = tag.substring(0, 99);
        }
        WorkManager workManager = WorkManager.getInstance(
            KidgyApp.getCommonComponent().getContext());
        // Cancellation happens before the enqueue, so the new request itself is not removed.
        if (replaceCurrent) {
            workManager.cancelAllWorkByTag(tag);
        }
        Logger.NET_AVAILABLE.d("Handle task " + tag);
        Logger.NET_AVAILABLE.d("Schedule to dispatcher");
        WorkManager.getInstance(
            KidgyApp.getCommonComponent().getContext())
            .enqueue(getJob(taskClass.getName(), tag, replaceCurrent, params));
    }

    public static void cancelAllTasks() {
        WorkManager.getInstance(
            KidgyApp.getCommonComponent().getContext()).cancelAllWork();

    }

    /**
     * The class name is stored under TASK_CLASS_KEY after putAll, so a params entry with that key
     * is overwritten.
     */
    static WorkRequest getJob(String taskClass, String tag, boolean replaceCurrent, Data params) {
        Data data = new Data.Builder().putAll(params).putString(TASK_CLASS_KEY, taskClass).build();
        // Work waits until some network connection is available before it starts.
        Constraints constraints = new Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build();
        return new OneTimeWorkRequest.Builder(
            NetworkRequestsService.class)
            .setConstraints(constraints)
            .addTag(tag)
            .setInputData(data)
            .build();
    }

    static NetworkRequestTask createTask(Data data,
        NetworkRequestTask.OnTaskFinishedListener listener) {
        // Checks for the key rather than the value; a null class name still fails below in
        // Class.forName.
        if (!data.getKeyValueMap().containsKey(TASK_CLASS_KEY)) {
            throw new IllegalArgumentException("You must specify task class!");
        }
        final String taskClass = data.getString(TASK_CLASS_KEY);
        NetworkRequestTask task;
        try {
            @SuppressWarnings("unchecked") final Class<? extends NetworkRequestTask> clazz =
                (Class<? extends NetworkRequestTask>) Class
                    .forName(
                        taskClass,
                        true,
                        RequestsHelper.class.getClassLoader());
            // Needs an accessible no-argument constructor; any reflective or cast failure becomes
            // IllegalArgumentException.
            task = clazz.newInstance();
        } catch (Exception e) {
            Logger.NET_AVAILABLE.e("Illegal task " + taskClass);
            throw new IllegalArgumentException(
                "Invalid task class! Task must extend NetworkRequestTask and have default constructor.",
                e);
        }
        // Params and listener are set before the task is returned, since run() reads both.
        task.setParams(data);
        task.setListener(listener);
        return task;
    }

    /**
     * Called on the caller's thread by performRequest when there is no internet connection.
     */
    public interface OnInternetUnavailableCallback {
        boolean onInternetUnavailable();
    }
}
