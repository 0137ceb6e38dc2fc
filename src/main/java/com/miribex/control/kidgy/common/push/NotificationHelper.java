/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. handleNotification
 * reads the message's notification block (title, body, icon, click action) and looks up
 * localization keys and icon names among the app's own resources through getResId and getString.
 * handleUrlNotification and handleWebViewNotification instead read title, body and url from the
 * data map, and open that url either through ACTION_VIEW or through the app's web view action. On
 * Android 8.0 and later, each handler first makes sure its channel exists: the low-importance one
 * for the notification block, the default one for both url paths.
 */
package com.miribex.control.kidgy.common.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.preference.CommonPrefs;

import java.util.Arrays;
import java.util.Map;

import javax.inject.Inject;

/**
 * Filled by Dagger field injection after the no-argument constructor runs; mContext must be set
 * before any instance method is called, since every handler reads it.
 */
public class NotificationHelper {

    public static final int NOTIFICATION_ID = 707;
    /**
     * Channel ids are what Android keys channels by on the device, so a new id here creates a new
     * channel instead of changing the existing one.
     */
    public static final String CHANNEL_ID_LOW = "kidgy_channel";
    public static final String CHANNEL_ID_DEFAULT = "kidgy_channel_default";

    /**
     * Resource type names passed to getIdentifier, so a key from the push is looked up only among
     * strings or only among drawables.
     */
    private static final String STRING_RES_TYPE = "string";
    private static final String DRAWABLE_RES_TYPE = "drawable";

    @Inject Context mContext;
    @Inject CommonPrefs mPrefs;

    @Inject
    public NotificationHelper() {
    }

    /**
     * NotificationChannel exists only from Android 8.0 (API 26), so callers must check the version
     * first, as handleNotification does before calling this.
     */
    public static void createChannelLow(@NonNull Context context) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id of the channel.
        String id = CHANNEL_ID_LOW;

        // Skips the work when the channel already exists; after creation the user controls its
        // importance, lights and vibration, and the log line marks only the first creation.
        if (notificationManager.getNotificationChannel(id) == null) {
            // The user-visible name of the channel.
            CharSequence name = "kidgy notification channel name";
            // The user-visible description of the channel.
            String description = "kidgy notification channel description";
            // Low importance shows the notification without playing a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            channel.setDescription(description);
            channel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Values alternate off and on in milliseconds, starting with a 100 ms wait: the motor
            // runs 200, 400, 400 and 200 ms, which is 1200 ms of vibration in a 2800 ms pattern.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(channel);
            Logger.PUSH.d("notification channel low created");
        }
    }

    /**
     * Same setup as createChannelLow but with default importance, used by the two url handlers; it
     * carries the same API 26 precondition.
     */
    public static void createChannelDefault(@NonNull Context context) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id of the channel.
        String id = CHANNEL_ID_DEFAULT;

        if (notificationManager.getNotificationChannel(id) == null) {
            // The user-visible name of the channel.
            CharSequence name = "kidgy notification channel name";
            // The user-visible description of the channel.
            String description = "kidgy notification channel description";
            // Default importance, unlike the low channel, lets posted notifications play a sound.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            channel.setDescription(description);
            channel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(channel);
            Logger.PUSH.d("notification channel default created");
        }
    }

    /**
     * Builds a notification from the message's notification block, filling each field from the
     * plain value, then from a localization key, then from a fallback.
     */
    public void handleNotification(@NonNull RemoteMessage message) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelLow(mContext);
        }

        RemoteMessage.Notification notification = message.getNotification();

        // A data-only message has no notification block; it is logged as an error and nothing is
        // posted.
        if (notification == null) {
            Logger.PUSH.e("Illegal message!");
            return;
        }

        // Runs only after the null check above, because logMessage reads the notification block
        // without checking it.
        logMessage(message);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID_LOW);

        // Title
        if (notification.getTitle() != null) {
            builder.setContentTitle(notification.getTitle());
        } else if (notification.getTitleLocalizationKey() != null
                && getResId(notification.getTitleLocalizationKey(), STRING_RES_TYPE) != 0) {
            // A key that this version has no string for (getIdentifier returns 0) would make
            // getString throw, so such a title falls back to the app name below.
            builder.setContentTitle(getString(notification.getTitleLocalizationKey(), notification.getTitleLocalizationArgs()));
        } else {
            builder.setContentTitle(mContext.getString(R.string.app_name));
        }

        // Text
        if (notification.getBody() != null) {
            // Collapsed, the content text shows one line; BigTextStyle shows the whole body when
            // the notification is expanded. When neither a body nor a resolvable key is present,
            // no text is set and only the title appears.
            builder.setContentText(notification.getBody());
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()));
        } else if (notification.getBodyLocalizationKey() != null
                && getResId(notification.getBodyLocalizationKey(), STRING_RES_TYPE) != 0) {
            builder.setContentText(getString(notification.getBodyLocalizationKey(), notification.getBodyLocalizationArgs()));
            builder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(getString(notification.getBodyLocalizationKey(), notification.getBodyLocalizationArgs())));
        }

        // Icon
        if (notification.getIcon() != null) {
            // When the icon name doesn't resolve, getResId returns 0, which is not a valid small
            // icon, so the app's own icon is used instead.
            int icon = getResId(notification.getIcon(), DRAWABLE_RES_TYPE);
            builder.setSmallIcon(icon != 0 ? icon : R.drawable.notification_icon);
        } else {
            builder.setSmallIcon(R.drawable.notification_icon);
        }

        // Default vibration
        builder.setDefaults(Notification.DEFAULT_VIBRATE);

        // Icon color
        builder.setColor(ResourcesCompat.getColor(mContext.getResources(), R.color.control_violet, null));

        // Click action and data
        if (!TextUtils.isEmpty(notification.getClickAction())) {
            Intent intent = new Intent(notification.getClickAction());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Map<String, String> data = message.getData();
            if (data != null) {
                for (Map.Entry<String,String> entry : data.entrySet()) {
                    // Each data entry becomes a String extra, so the target activity reads it back
                    // with getStringExtra under the same key.
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

            // The request code comes from the push's data, so a later push with other data gets a
            // PendingIntent of its own instead of this one with its old extras. FLAG_ONE_SHOT makes
            // the PendingIntent usable only once.
            int requestCode = data != null ? data.hashCode() : 0;
            // Example: an empty data map hashes to 0, the same request code as a missing map,
            // because a map's hash is the sum of key-hash XOR value-hash over its entries.
            builder.setContentIntent(PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT));
            builder.setAutoCancel(true);
        }


        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Android keys posted notifications by tag and id together, so with id fixed at 0 a push
        // with the same tag, or another untagged one, replaces the notification already shown.
        NotificationManagerCompat.from(mContext).notify(notification.getTag(), 0, builder.build());
    }

    /**
     * Handles a data-only push whose data map carries title, body and url; tapping opens the url
     * with whatever app handles ACTION_VIEW for it.
     */
    public void handleUrlNotification(@NonNull RemoteMessage message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelDefault(mContext);
        }
        String title = message.getData().get("title");
        String description = message.getData().get("body");
        String url = message.getData().get("url");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setColor(ResourcesCompat.getColor(mContext.getResources(), R.color.control_violet, null))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setContentText(description);

        // Fixed id 11 with no tag, so each new url push replaces the previous one.
        NotificationManagerCompat.from(mContext).notify(11, builder.build());
    }

    /**
     * Same as handleUrlNotification, except that tapping starts the app's own web view action with
     * the url as an extra rather than opening it with ACTION_VIEW.
     */
    public void handleWebViewNotification(@NonNull RemoteMessage message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelDefault(mContext);
        }
        String title = message.getData().get("title");
        String description = message.getData().get("body");
        String url = message.getData().get("url");


        Intent intent = new Intent("com.miribex.control.kidgy.ACTION_WEB_VIEW");
        intent.putExtra("url", url);

        // Extras are ignored when Android matches PendingIntents, so every web view push maps to
        // the same one, and FLAG_UPDATE_CURRENT swaps in the latest url.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setColor(ResourcesCompat.getColor(mContext.getResources(), R.color.control_violet, null))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setContentText(description);

        // Id 12 differs from the url handler's 11, so one of each kind can be shown at the same
        // time, while a new web view push replaces the last one.
        NotificationManagerCompat.from(mContext).notify(12, builder.build());
    }

    /**
     * Precondition: message.getNotification() is non-null, which handleNotification has already
     * checked before calling this.
     */
    private void logMessage(@NonNull RemoteMessage message) {
        // Returning early when logging is off skips building every log string below.
        if (!Logger.isLogEnabled()) {
            return;
        }

        RemoteMessage.Notification notification = message.getNotification();

        Logger.PUSH.d("Notification received");
        Logger.PUSH.d("Notification:");
        Logger.PUSH.d("Body = " + notification.getBody());
        // Arrays.toString prints "null" for a missing array instead of throwing.
        Logger.PUSH.d("BodyLocalizationArgs = " + Arrays.toString(notification.getBodyLocalizationArgs()));
        Logger.PUSH.d("BodyLocalizationKey = " + notification.getBodyLocalizationKey());
        Logger.PUSH.d("ClickAction = " + notification.getClickAction());
        Logger.PUSH.d("Color = " + notification.getColor());
        Logger.PUSH.d("Icon = " + notification.getIcon());
        Logger.PUSH.d("Sound = " + notification.getSound());
        Logger.PUSH.d("Tag = " + notification.getTag());
        Logger.PUSH.d("Title = " + notification.getTitle());
        Logger.PUSH.d("TitleLocalizationKey = " + notification.getTitleLocalizationKey());
        Logger.PUSH.d("TitleLocalizationArgs = " + Arrays.toString(notification.getTitleLocalizationArgs()));

        Map<String,String> data = message.getData();
        if (data != null) {
            Logger.PUSH.d("Data:");
            for (Map.Entry<String,String> entry : data.entrySet()) {
                Logger.PUSH.d(entry.getKey() + " = " + entry.getValue());
            }
        }
    }

    /**
     * Example: a string resource "%1$s minutes" with args {"5"} gives "5 minutes"; the cast passes
     * each array element as a separate format argument.
     */
    @NonNull
    private String getString(@NonNull String resName, @Nullable String[] args) {
        return mContext.getString(getResId(resName, STRING_RES_TYPE), (Object[]) args);
    }

    /**
     * Looks the name up in the app's own package; it returns 0 when no resource of that name and
     * type exists, which callers check before use.
     */
    private int getResId(@NonNull String resName, @Nullable String resType) {
        return mContext.getResources().getIdentifier(resName, resType, mContext.getPackageName());
    }
}
