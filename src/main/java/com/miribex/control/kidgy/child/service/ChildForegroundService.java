package com.miribex.control.kidgy.child.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.child.preference.ChildPrefs;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.push.NotificationHelper;

/**
 * Foreground service of the child device that runs while the child is in panic mode. The panic
 * flag lives in ChildPrefs, so a service restarted by the system keeps running only while the flag
 * is set.
 */
public class ChildForegroundService extends Service {

    /**
     * newPanic = true starts a new panic and sets the flag; false only resumes a panic already
     * stored in ChildPrefs.
     */
    public static void startPanic(boolean newPanic) {
        Logger.PANIC.d("Start panic. New = " + newPanic);
        if (newPanic) {
            getPrefs().setInPanicMode(true);
        }
        Context context = KidgyApp.getCommonComponent().getContext();
        ContextCompat.startForegroundService(context, new Intent(context, ChildForegroundService.class));
    }

    public static void stopPanic() {
        Logger.PANIC.d("Stop panic");
        getPrefs().setInPanicMode(false);
        stopService();
    }

    public static void stopService() {
        Context context = KidgyApp.getCommonComponent().getContext();
        context.stopService(new Intent(context, ChildForegroundService.class));
    }

    private static ChildPrefs getPrefs() {
        return KidgyApp.getChildComponent().getChildPrefs();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must come first: a service started with startForegroundService on O+ is stopped by the
        // system if it doesn't call startForeground in time, even when it stops itself right away.
        startForeground();

        if (!getPrefs().isInPanicMode()) {
            Logger.CHILD_SERVICE.d("Not in panic mode. Stop service");
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    private void startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannelLow(this);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationHelper.CHANNEL_ID_LOW)
                .setOngoing(true)
                .setSmallIcon(R.drawable.notification_icon_panic)
                .setColor(ResourcesCompat.getColor(getResources(), R.color.panic_color, null))
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.panic_activated));

        startForeground(NotificationHelper.NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
