/*
 * Wraps the private kidgy_prefs file. Reads return the stored value or the given default. Writes
 * queued with apply are already visible to later reads in this process. clearAllPreferences is the
 * only method that returns before its work is done: it reports completion through a callback.
 */
package com.miribex.control.kidgy.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.miribex.control.kidgy.common.di.BgThread;
import com.miribex.control.kidgy.common.di.UiThread;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One SharedPreferences file behind typed getters and setters. Setters apply asynchronously,
 * except putStringValueNow, which commits before it returns.
 */
@Singleton
public class PrefsManager {
    private static final String PREFS_NAME = "kidgy_prefs";

    private final SharedPreferences mPrefs;
    private final Scheduler mBgThread;
    private final Scheduler mUiThread;

    @Inject
    public PrefsManager(Context context, @BgThread Scheduler bgThread, @UiThread Scheduler uiThread) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mBgThread = bgThread;
        mUiThread = uiThread;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        // Reading a key that was stored with a different type makes SharedPreferences throw
        // ClassCastException, so each key must keep one type.
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        // apply updates memory at once and writes to disk later; a process kill before that write
        // loses the change.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void putStringValueNow(String key, String value) {
        // commit blocks the calling thread until the file is written, so the value survives an
        // immediate process exit.
        mPrefs.edit().putString(key, value).commit();
    }

    public int getIntValue(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    /**
     * Clears on the background scheduler, then calls the listener on the UI scheduler.
     */
    public void clearAllPreferences(OnPrefsClearedListener listener) {
        // The blocking commit runs on the background scheduler, which keeps the disk write off the
        // UI thread.
        Completable.fromAction(() -> mPrefs.edit().clear().commit())
                .subscribeOn(mBgThread)
                .observeOn(mUiThread)
                .subscribe(() -> {
                    // A null listener is allowed: the prefs are still cleared, and only the
                    // callback is skipped.
                    if (listener != null) listener.onPrefsCleared();
                });
    }
}
