/*
 * Child-side helpers. They check whether this device is set up as a child with a stored auth
 * token, read the panic flag, and pin a home-screen shortcut that opens the panic screen. They
 * also report which listed runtime permissions are still missing, and whether usage-stats access
 * is allowed. The setup and panic checks read state through the app's shared components, while the
 * permission checks query the system through the given Context.
 */
package com.miribex.control.kidgy.child.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.child.ui.PanicStartActivity;
import com.miribex.control.kidgy.common.enums.DeviceType;
import com.miribex.control.kidgy.common.preference.CommonPrefs;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ChildUtils {

    /**
     * True only when both conditions hold: the stored device type is CHILD and an auth token is
     * stored. A parent device with a token, or a child device without one, returns false. Calling
     * equals on the constant also gives false when no device type is stored.
     */
    public static boolean isChildInitialized() {
        CommonPrefs commonPrefs = KidgyApp.getCommonComponent().getCommonPrefs();
        DeviceType deviceType = commonPrefs.getDeviceType();
        boolean isAuthTokenExists = commonPrefs.getAuthToken() != null;
        return  DeviceType.CHILD.equals(deviceType) && isAuthTokenExists;
    }

    public static boolean isChildInPanic() {
        return KidgyApp.getChildComponent().getChildPrefs().isInPanicMode();
    }
    /**
     * Each call gives the shortcut a fresh random id, so repeated calls request separate pins
     * rather than updating one. The clear-task flags make a tap start the panic screen in a new
     * task. The launcher reports the pin result by broadcasting an intent with actionString.
     * Request code 0 with flags 0 means repeated calls for the same action reuse one existing
     * PendingIntent.
     */
    public static void addPanicDesktopShortcut(Activity activity, String actionString) {
        Context context = activity.getApplicationContext();

        KidgyApp.getCommonComponent().getAnalytics().logEvent("add_panic_child");

        Intent shortcutIntent = PanicStartActivity.getStartPanicIntent(context);
        shortcutIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );

        ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat
                .Builder(context, UUID.randomUUID().toString())
                .setIcon(IconCompat.createWithResource(context, R.mipmap.panic_button))
                .setShortLabel(context.getString(R.string.panic_button))
                .setIntent(shortcutIntent)
                .build();

        Intent pinnedShortcutResultIntent = new Intent(actionString);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, pinnedShortcutResultIntent, 0);

        ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, pendingIntent.getIntentSender());
    }

    /**
     * Each inner array is a group of permissions, and getRequiredPermissionsList flattens every
     * group. A new permission to check must be added to a group here.
     */
    public static final List<String[]> PERMISSIONS = Collections.unmodifiableList(
            new ArrayList<String[]>() {{
                add(new String[]{android.Manifest.permission.READ_CONTACTS});
                add(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION});
            }}
    );

    /**
     * Usage access is an app-op, not a runtime permission, so it is read from AppOpsManager for
     * this app's uid and package. Any mode other than MODE_ALLOWED, including the default mode,
     * counts as not granted.
     */
    public static boolean isAppsUsageStatsPermissionGranted(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    /**
     * True when no permission in PERMISSIONS is missing. Usage-stats access is not part of this
     * check.
     */
    public static boolean isAllPermissionsGranted(Context context) {
        return getRequiredPermissionsList(context).isEmpty();
    }

    /**
     * Flattens PERMISSIONS into single names and keeps those not granted. The Observable chain has
     * no scheduler, so it runs synchronously and the list is filled before the method returns.
     * Example: contacts granted and location denied gives a one-item list holding
     * ACCESS_FINE_LOCATION.
     */
    public static List<String> getRequiredPermissionsList(Context context) {
        final List<String> permissionsList = new ArrayList<>();
        Observable.fromIterable(PERMISSIONS)
                .flatMap(Observable::fromArray)
                .filter(permission -> ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                .toList().subscribe((Consumer<List<String>>) permissionsList::addAll);
        return permissionsList;
    }
}
