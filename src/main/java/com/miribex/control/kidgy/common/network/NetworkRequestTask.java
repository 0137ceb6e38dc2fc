package com.miribex.control.kidgy.common.network;

import androidx.work.Data;

import com.miribex.control.kidgy.common.logger.Logger;

/**
 * One network job run on a worker thread; the listener is notified at most once, for either
 * success or failure.
 */
public abstract class NetworkRequestTask implements Runnable {
    /**
     * Guards the listener, canceled flag and params, which cancel() and the setters can change
     * from another thread.
     */
    private final Object mMutex = new Object();
    private OnTaskFinishedListener mListener;
    private Data mParams;
    private boolean mCanceled = false;

    @Override
    public final void run() {
        try {
            performRequest(mParams);
        } catch (RuntimeException e) {
            Logger.NET_AVAILABLE.e("Fail to perform task!", e);
            onFailed(false);
            return;
        }
        // Reached only when performRequest returned normally, even if it already called onFailed;
        // consumeListener keeps that from notifying twice.
        finish();
    }

    protected abstract void performRequest(Data params);

    /**
     * Check if this task was canceled.
     */
    protected final boolean isCanceled() {
        synchronized (mMutex) {
            return mCanceled;
        }
    }

    /**
     * Hook for subclasses; nothing here reads it.
     */
    protected boolean retryOnCancel() {
        return false;
    }

    /**
     * Task is troubled - try to retry later
     *
     * @param withRetry is task reschedulable
     */
    protected final void onFailed(boolean withRetry) {
        OnTaskFinishedListener listener = consumeListener();
        if (listener != null) {
            listener.onFailed(this, withRetry);
        }
    }

    /**
     * clear listener to exclude possibility of zombie
     */
    final void cancel() {
        synchronized (mMutex) {
            mListener = null;
            mCanceled = true;
        }
    }

    final void setListener(OnTaskFinishedListener listener) {
        synchronized (mMutex) {
            mListener = listener;
        }
    }

    final void setParams(Data params) {
        synchronized (mMutex) {
            mParams = params;
        }
    }

    /**
     * Read without the mutex; setParams is called before run(), which is where this is read.
     */
    final Data getParams() {
        return mParams;
    }

    private void finish() {
        OnTaskFinishedListener listener = consumeListener();
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    /**
     * Read-and-clear under the lock is what guarantees the single callback.
     */
    private OnTaskFinishedListener consumeListener() {
        synchronized (mMutex) {
            OnTaskFinishedListener listener = mListener;
            mListener = null;
            return listener;
        }
    }

    interface OnTaskFinishedListener {
        /**
         * Called if task was finished successfully
         */
        void onFinished(NetworkRequestTask task);

        /**
         * Called if task failed.
         *
         * @param reschedule indicates that result is undefined and task should be rescheduled.
         *                   True: reschedule. False - consider it's ok and do not reschedule.
         */
        void onFailed(NetworkRequestTask task, boolean reschedule);
    }
}
