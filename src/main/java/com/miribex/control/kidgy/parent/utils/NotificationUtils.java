/*
 * Shows and removes the ongoing panic notifications on the parent side. showPanicNotification
 * looks up the child account by reference, creates the low-importance channel on Android O and
 * later, and posts a notification that opens that panic's location screen. Each notification is
 * keyed by a tag built from the panic reference plus a shared id, so hidePanicNotification can
 * cancel exactly one panic by rebuilding the same tag. hideAll cancels everything the app has
 * posted, and AuthUtils calls it during logout. Every method takes its Context from the parent
 * component.
 */
package com.miribex.control.kidgy.parent.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.push.NotificationHelper;
import com.miribex.control.kidgy.parent.di.ParentComponent;
import com.miribex.control.kidgy.parent.model.Account;
import com.miribex.control.kidgy.parent.ui.sensors.panic.PanicLocationsActivity;

public class NotificationUtils {
    /**
     * For example, panicRef "p7" gives the tag
     * "com.miribex.control.kidgy.parent.notifications.PANIC:p7".
     */
    private static final String PANIC_NOTIFICATION_TAG_PATTERN = "com.miribex.control.kidgy.parent.notifications.PANIC:%s";
    /**
     * Every panic uses this same id, so the tag alone tells panics apart; a notification is
     * identified by its (tag, id) pair.
     */
    private static final int PANIC_NOTIFICATION_ID = 1;

    private NotificationUtils() {
    }

    private static NotificationManagerCompat getNotificationManager(Context context) {
        return NotificationManagerCompat.from(context);
    }

    /**
     * An accountRef missing from the database is logged and nothing is posted. panicRef must not
     * be null, because its hashCode is taken below.
     */
    public static void showPanicNotification(String accountRef, String panicRef) {
        ParentComponent parentComponent = KidgyApp.getParentComponent();
        Account account = parentComponent.getAccountsDao().getAccountByRef(accountRef);

        if (account == null) {
            Logger.NOTIFICATION.d("Account not found in DB. Ref: " + accountRef);
            return;
        }

        Context context = parentComponent.getContext();
        // The push may come before anything else created the channel, and O+ drops notifications
        // posted to a missing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannelLow(context);
        }
        Intent resultIntent = PanicLocationsActivity.getLaunchIntent(context, accountRef, panicRef);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Each panic has its own request code, so FLAG_UPDATE_CURRENT updates only this panic's
        // PendingIntent and another child's notification keeps opening its own panic.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                panicRef.hashCode(),
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // Being ongoing and not auto-cancelled, the notification stays until hidePanicNotification
        // or hideAll removes it. Because of setOnlyAlertOnce, re-posting the same panic updates it
        // silently instead of sounding again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID_LOW)
                .setOngoing(true)
                .setSmallIcon(R.drawable.notification_icon_panic)
                .setColor(ResourcesCompat.getColor(context.getResources(), R.color.panic_color, null))
                .setCategory(Notification.CATEGORY_EVENT)
                .setContentIntent(resultPendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(account.getName())
                .setOnlyAlertOnce(true)
                .setContentText(context.getString(R.string.panic_activated))
                .setAutoCancel(false);

        // Posting again with the same panicRef, for example "p7", replaces that panic's
        // notification rather than adding a second one.
        getNotificationManager(context).notify(
                String.format(PANIC_NOTIFICATION_TAG_PATTERN, panicRef),
                PANIC_NOTIFICATION_ID,
                builder.build()
        );
    }

    /**
     * Must receive the same panicRef used when showing it, otherwise the tag does not match and
     * nothing is cancelled.
     */
    public static void hidePanicNotification(String panicRef) {
        ParentComponent parentComponent = KidgyApp.getParentComponent();
        Context context = parentComponent.getContext();

        getNotificationManager(context).cancel(
                String.format(PANIC_NOTIFICATION_TAG_PATTERN, panicRef),
                PANIC_NOTIFICATION_ID
        );
    }

    /**
     * Removes every notification this app has posted, not only panic ones.
     */
    public static void hideAll() {
        Context context = KidgyApp.getParentComponent().getContext();
        getNotificationManager(context).cancelAll();
    }
}
