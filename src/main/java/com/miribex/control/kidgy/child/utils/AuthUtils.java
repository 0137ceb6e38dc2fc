/*
 * Logs the child device out by stopping the foreground service, cancelling pending network and
 * scheduled tasks, then wiping the app's stored data on a background thread. The wipe first runs
 * the package manager's clear command on this package, which also ends the app's process. If that
 * command cannot start or exits non-zero, the wipe falls back to clearing preferences, then the
 * database, then killing its own process.
 */
package com.miribex.control.kidgy.child.utils;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.child.sensor.scheduler.TasksStatusHandler;
import com.miribex.control.kidgy.child.service.ChildForegroundService;
import com.miribex.control.kidgy.common.di.CommonComponent;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.network.RequestsHelper;
import com.miribex.control.kidgy.common.preference.CommonPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AuthUtils {

    /**
     * The steps run in order on the calling thread, but clearAppData only posts the wipe and
     * returns, so logOut does not wait for the data to be gone.
     */
    public static void logOut() {
        /** 1.  Turn off foreground service.*/
        ChildForegroundService.stopService();
        /** 2.  Cancel all upload and http tasks. */
        RequestsHelper.cancelAllTasks();
        TasksStatusHandler.cancelAll();
        /** 3.  Delete all saved data.*/
        clearAppData();
    }

    private static void clearAppData() {
        final CommonComponent commonComponent = KidgyApp.getCommonComponent();
        final CommonPrefs commonPrefs = commonComponent.getCommonPrefs();
        // The wipe runs on the shared background handler, so waitFor and the blocking stream reads
        // never stall the caller's thread.
        commonComponent.getBackgroundHandler().post(() -> {
            // 1. Kill app by clearing app data
            try {
                Logger.AUTH.d("Clearing app data...");
                Runtime runtime = Runtime.getRuntime();
                Logger.AUTH.d("> pm clear com.miribex.control.kidgy");
                Process proc = runtime.exec("pm clear com.miribex.control.kidgy");
                // Both process output streams are drained on their own threads. If a child
                // process's pipe buffer fills, the process can block, and then waitFor would never
                // return.
                StreamGobbler errorGobbler = new StreamGobbler(proc.getErrorStream(), "Error");
                StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), "Output");
                errorGobbler.start();
                outputGobbler.start();
                int exitVal = proc.waitFor();
                Logger.AUTH.d("Exit value > " + exitVal);
                // A non-zero exit becomes an exception, so it takes the same manual-wipe path as a
                // command that could not start.
                if (exitVal != 0) throw new IOException("pm clear failed");
            } catch (Exception e) {
                // When pm cannot run or fails, data is wiped manually. The DB is cleared only after prefs
                // finish clearing, and the process is killed last.
                Logger.AUTH.e("Clearing app data error! Clearing app preferences and child DB!");
                // 1. Clearing the app preferences
                commonPrefs.clearAllPreferences(() -> {
                    // 2. Clearing the child DB
                    commonComponent.getMainDatabase().clear();
                    // 3. Killing the app process
                    android.os.Process.killProcess(android.os.Process.myPid());
                });
            }
        });
    }

    /**
     * Reads its stream line by line until the end of the stream and logs each line with its type
     * label in front. A read error just ends the thread.
     */
    static class StreamGobbler extends Thread {
        private InputStream mInputStream;
        private String mType;

        StreamGobbler(InputStream inputStream, String type) {
            mInputStream = inputStream;
            mType = type;
        }

        public void run() {
            try {
                InputStreamReader isr = new InputStreamReader(mInputStream);
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    Logger.AUTH.d(mType + "> " + line);
                }
            } catch (IOException e) {
                /* ignore */
            }
        }
    }
}
