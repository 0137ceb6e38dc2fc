/*
 * Signs the parent out by cancelling pending network tasks and then clearing the parent
 * preferences. The callback handed to that clearing wipes the main database, hides the app's
 * notifications and restarts at the splash screen in a fresh task.
 */
package com.miribex.control.kidgy.parent.utils;

import android.content.Context;
import android.content.Intent;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.network.RequestsHelper;
import com.miribex.control.kidgy.common.ui.SplashActivity;
import com.miribex.control.kidgy.parent.di.ParentComponent;
import com.miribex.control.kidgy.parent.preference.ParentPrefs;

public class AuthUtils {
    public static void logOut() {
        ParentComponent parentComponent = KidgyApp.getParentComponent();
        ParentPrefs parentPrefs = parentComponent.getParentPrefs();

        RequestsHelper.cancelAllTasks();

        parentPrefs.clearAllPreferences(() -> {
            parentComponent.getMainDatabase().clear();
            NotificationUtils.hideAll();

            Context context = parentComponent.getContext();

            Intent intent = new Intent(context, SplashActivity.class);
            // CLEAR_TASK only takes effect together with NEW_TASK; the pair drops the existing
            // task, so Back cannot return to screens from the signed-out session.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        });
    }
}
