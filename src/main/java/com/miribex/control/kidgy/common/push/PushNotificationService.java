/*
 * Receives Firebase Cloud Messaging traffic for both parent and child installs and turns each
 * message into local work. Messages with a notification block go straight to NotificationHelper.
 * Data messages are decoded from their call field into a PushType, and URL calls are shown at
 * once. Every other call needs a payload and is routed by the stored device type to the parent or
 * child handlers, which start network query tasks, call PushesHandleService, or rebroadcast the
 * raw payload to in-app receivers. Token refreshes are saved to CommonPrefs, then either announced
 * by local broadcast while no auth token is stored or sent to the server through
 * PushTokenServerNotificationTask. Both injected helpers are filled in onCreate, which must run
 * before any callback.
 */
package com.miribex.control.kidgy.common.push;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.child.api.push.PairConfirmedPush;
import com.miribex.control.kidgy.child.network.BlockedAppsQueryTaskChild;
import com.miribex.control.kidgy.child.network.BlockedPhoneNumbersQueryTaskChild;
import com.miribex.control.kidgy.child.network.ConfigQueryTask;
import com.miribex.control.kidgy.child.network.SchedulerActionsQueryTaskChild;
import com.miribex.control.kidgy.child.sensor.scheduler.TasksStatusHandler;
import com.miribex.control.kidgy.child.service.ChildForegroundService;
import com.miribex.control.kidgy.child.utils.AuthUtils;
import com.miribex.control.kidgy.common.api.push.ChangePush;
import com.miribex.control.kidgy.common.enums.ChangeSubject;
import com.miribex.control.kidgy.common.enums.DeviceType;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.preference.CommonPrefs;
import com.miribex.control.kidgy.parent.api.push.ClearDataPush;
import com.miribex.control.kidgy.parent.api.push.PanicActionPush;
import com.miribex.control.kidgy.parent.network.AccountsQueryTask;
import com.miribex.control.kidgy.parent.network.AccountsStatusQueryTask;
import com.miribex.control.kidgy.parent.network.BlockFiltersQueryTask;
import com.miribex.control.kidgy.parent.network.BlockedDomainsQueryTask;
import com.miribex.control.kidgy.parent.network.BlockedPhoneNumbersQueryTaskParent;
import com.miribex.control.kidgy.parent.network.ProfileQueryTask;
import com.miribex.control.kidgy.parent.network.SchedulerTaskActionQueryTask;
import com.miribex.control.kidgy.parent.network.SchedulerTaskQueryTask;
import com.miribex.control.kidgy.parent.network.UnsupportedFeaturesQueryTask;
import com.miribex.control.kidgy.parent.push.PushesHandleService;
import com.miribex.control.kidgy.parent.utils.NotificationUtils;

import dagger.Lazy;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The ACTION_* broadcast names used below come from the PushAction interface.
 */
public class PushNotificationService extends FirebaseMessagingService implements PushAction {

    /**
     * Key of the payload both in the incoming data map and in the extra of every payload-carrying
     * broadcast sent from here, so receivers read it under the same name.
     */
    public static final String PAYLOAD_KEY = "payload";
    /**
     * Action of the local broadcast sent when a push token arrives while no auth token is stored.
     */
    public static final String ACTION_TOKEN_RECEIVED = "com.kidgy.android.PUSH_TOKEN_RECEIVED";

    /**
     * Data key holding the JSON-encoded push type.
     */
    private static final String CALL_KEY = "call";

    /**
     * Both helpers are Lazy, so prefs and the notification helper are created only when a message
     * or token first needs them.
     */
    @Inject
    Lazy<CommonPrefs> mPrefHelper;
    @Inject
    Lazy<NotificationHelper> mNotificationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs after super.onCreate and before Firebase delivers any callback; without
        // it both Lazy fields stay null and every handler would throw NullPointerException.
        KidgyApp.getCommonComponent().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A message with a notification block is treated only as a user-visible notification; its
        // data map, if any, is never inspected for a call.
        if (message.getNotification() != null) {
            Logger.PUSH.d("Notification received");
            mNotificationHelper.get().handleNotification(message);
            return;
        }

        Map<String, String> messageData = message.getData();
        String callStr = messageData.get(CALL_KEY);
        // The value is parsed as a JSON string and matched against the @SerializedName names in
        // PushType; a missing call or a name no constant declares yields null.
        PushType type = new Gson().fromJson(callStr, PushType.class);
        if (type == null) {
            Logger.PUSH.e("Illegal push call appear: '" + callStr + "'");
            return;
        }

        // URL calls are handled before the device type and payload are read, so they need no
        // payload and work on either kind of device.
        if (type == PushType.OPEN_URL) {
            mNotificationHelper.get().handleUrlNotification(message);
            return;
        }

        if (type == PushType.OPEN_URL_WEB_VIEW) {
            mNotificationHelper.get().handleWebViewNotification(message);
            return;
        }

        DeviceType deviceType = mPrefHelper.get().getDeviceType();
        String payload = messageData.get(PAYLOAD_KEY);
        // Every other call needs a non-empty payload, even those whose handlers ignore it, such as
        // UNLINKED and PANIC_STOPPED on a child.
        if (TextUtils.isEmpty(payload)) {
            Logger.PUSH.e("Empty payload for push call: '" + type + "'");
            return;
        }

        Logger.PUSH.d("Received '" + type + "' call!");
        // A call the current device type has no case for, such as PAIR_CONFIRMED arriving on a
        // parent, falls through its switch and is ignored without a log.
        switch (deviceType) {
            case PARENT:
                handleParentPush(type, payload);
                break;
            case CHILD:
                handleChildPush(type, payload);
                break;
            case UNDEFINED:
                Logger.PUSH.e("Received push call '" + type + "' on UNDEFINED device!");
                break;
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.PUSH_TOKEN.d("On token changed");
        if (token == null) {
            Logger.PUSH_TOKEN.e("New token not available");
            return;
        }

        // Every new token re-subscribes the install to the "all" topic.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        String authToken = mPrefHelper.get().getAuthToken();
        Logger.PUSH_TOKEN.d("authToken available: " + (authToken != null));
        // The token is stored before the server task is scheduled, because that task builds its
        // request with no arguments and stops when the request reports no token; with no auth
        // token stored, only the local broadcast is sent and the server is not contacted.
        mPrefHelper.get().savePushToken(token);
        if (authToken == null) {
            notifyFirstTokenReceived();
        } else {
            Logger.PUSH_TOKEN.d("Notify server!");
            PushTokenServerNotificationTask.executeTask();
        }
    }

    private void notifyFirstTokenReceived() {
        Logger.PUSH_TOKEN.d("Notify listener about receiving push token at first time");

        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // see it, unlike the package-restricted system broadcasts used for pair and panic calls.
        Intent intent = new Intent(ACTION_TOKEN_RECEIVED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * A parent device acts on six call types; every other type is ignored here.
     */
    private void handleParentPush(PushType type, String payload) {
        switch (type) {
            case PAIR_REQUESTED:
                // The raw payload JSON is forwarded unparsed; receivers decode it themselves.
                sendBroadcast(ACTION_PAIR_REQUESTED_PUSH, payload);
                break;
            case CHANGE:
                handleParentChangePush(payload);
                break;
            case NEW_DATA:
                handleParentNewDataPush(payload);
                break;
            case PANIC_STARTED:
                handleParentPanicStartPush(payload);
                break;
            case PANIC_STOPPED:
                handleParentPanicStopPush(payload);
                break;
            case CLEAR_DATA:
                handleParentClearDataPush(payload);
                break;
        }
    }

    private void handleParentPanicStartPush(String payload) {
        // A JSON null payload parses to null and the push is dropped silently. The panic reference
        // that keys the notification shown here is the one the stop push later uses to hide it.
        PanicActionPush push = new Gson().fromJson(payload, PanicActionPush.class);
        if (push != null) {
            PushesHandleService.handlePanicActivation(push.getAccountReference(), this);
            NotificationUtils.showPanicNotification(push.getAccountReference(), push.getPanicReference());
        }
    }

    private void handleParentPanicStopPush(String payload) {
        PanicActionPush push = new Gson().fromJson(payload, PanicActionPush.class);
        if (push != null) {
            PushesHandleService.handlePanicDeactivation(push.getAccountReference(), this);
            NotificationUtils.hidePanicNotification(push.getPanicReference());
        }
    }

    private void handleParentClearDataPush(String payload) {
        ClearDataPush push = new Gson().fromJson(payload, ClearDataPush.class);
        // An account reference is required; without one nothing is cleared and the whole payload
        // is logged.
        if (push != null && !TextUtils.isEmpty(push.getAccountReference())) {
            PushesHandleService.handleClearData(push.getAccountReference(), push.getTimeTill(), this);
        } else {
            Logger.PUSH.e("Illegal clear data payload: " + payload);
        }
    }

    /**
     * A child device acts on five call types; every other type is ignored here.
     */
    private void handleChildPush(PushType type, String payload) {
        switch (type) {
            case PAIR_CONFIRMED:
                PairConfirmedPush push = new Gson().fromJson(payload, PairConfirmedPush.class);
                // The confirmation is forwarded only when it carries a non-empty auth token, and
                // the broadcast carries the raw payload rather than the parsed object.
                if (push != null && !TextUtils.isEmpty(push.getAuthToken())) {
                    sendBroadcast(ACTION_PAIR_CONFIRMED_PUSH, payload);
                }
                break;
            case PAIR_REJECTED:
                sendBroadcast(ACTION_PAIR_REJECTED_PUSH, payload);
                break;
            case CHANGE:
                handleChildChangePush(payload);
                break;
            case PANIC_STOPPED:
                // The foreground service stops the panic first, and only then are in-app receivers
                // notified, with no payload attached.
                handleChildPanicStopPush();
                sendBroadcast(ACTION_PANIC_STOP_PUSH);
                break;
            case UNLINKED:
                handleChildUnlinkPush();
                break;
        }
    }

    private void handleChildPanicStopPush() {
        ChildForegroundService.stopPanic();
    }

    private void handleChildUnlinkPush() {
        AuthUtils.logOut();
    }

    private void handleParentChangePush(String payload) {
        // A JSON null payload gives a null list and is dropped. Each entry is handled on its own,
        // so one unknown subject does not stop the rest.
        List<ChangePush> pushes = new Gson().fromJson(payload, new TypeToken<List<ChangePush>>() {}.getType());
        if (pushes == null) return;
        for (ChangePush push : pushes) {
            ChangeSubject subject = push.getChangeSubject();
            if (subject == null) {
                Logger.PUSH.e("Unknown change subject. Payload: '" + payload + "'");
                continue;
            }

            // Most subjects re-query one account's data by its reference, while ACCOUNTS and
            // PROFILE refresh without one. CONFIG and BLOCKED_APPS have no parent case and are
            // ignored.
            switch (subject) {
                case ACCOUNTS:
                    AccountsQueryTask.executeTask();
                    break;
                case ACCOUNTS_STATUS:
                    AccountsStatusQueryTask.executeTask(push.getAccountRef());
                    break;
                case PROFILE:
                    ProfileQueryTask.executeTask();
                    break;
                case GEO_FENCES:
                    PushesHandleService.handleGeoFenceZoneChanged(push.getAccountRef(), push.getZoneId(), this);
                    break;
                case PANIC_LOCATIONS:
                    PushesHandleService.handlePanicLocationsChanged(push.getAccountRef(), push.getPanicRef(), this);
                    break;
                case BLOCKED_CALLS:
                    BlockedPhoneNumbersQueryTaskParent.executeTask(push.getAccountRef());
                    break;
                case BLOCK_FILTER:
                    BlockFiltersQueryTask.executeTask(push.getAccountRef());
                    break;
                case SCHEDULER:
                    SchedulerTaskQueryTask.executeTask(push.getAccountRef());
                    break;
                // A changed task refreshes the account's task list and then that task's actions,
                // so both SCHEDULER and SCHEDULER_TASK refetch the list.
                case SCHEDULER_TASK:
                    SchedulerTaskQueryTask.executeTask(push.getAccountRef());
                    SchedulerTaskActionQueryTask.executeTask(push.getAccountRef(), push.getTaskId());
                    break;
                case SCHEDULER_TASK_DELETED:
                    // Deletions are passed to PushesHandleService by id instead of starting a
                    // query.
                    PushesHandleService.handleSchedulerTaskDeleted(push.getAccountRef(), push.getTaskId(), this);
                    break;
                case SCHEDULER_ACTION:
                    SchedulerTaskActionQueryTask.executeTask(push.getAccountRef(), push.getTaskId(), push.getActionId());
                    break;
                case SCHEDULER_ACTION_DELETED:
                    PushesHandleService.handleSchedulerTaskActionDeleted(push.getAccountRef(), push.getActionId(), this);
                    break;
                case FEATURES_SET:
                    UnsupportedFeaturesQueryTask.executeTask(push.getAccountRef());
                    break;
                case BLOCKED_DOMAINS:
                    BlockedDomainsQueryTask.executeTask(push.getAccountRef());
                    break;

            }
        }
    }

    private void handleParentNewDataPush(String payload) {
        // The payload is handed over unparsed; its format is decided by PushesHandleService.
        PushesHandleService.handleNewData(payload, this);
    }

    private void handleChildChangePush(String payload) {
        // Same list format as on the parent side, and a JSON null payload is dropped in the same way.
        List<ChangePush> pushes = new Gson().fromJson(payload, new TypeToken<List<ChangePush>>() {}.getType());
        if (pushes == null) return;
        for (ChangePush push : pushes) {
            ChangeSubject subject = push.getChangeSubject();
            if (subject == null) {
                Logger.PUSH.e("Unknown change subject. Payload: '" + payload + "'");
                continue;
            }

            // Subjects with no case here, such as ACCOUNTS or PROFILE, are ignored on a child.
            switch (subject) {
                case BLOCKED_CALLS:
                    BlockedPhoneNumbersQueryTaskChild.executeTask();
                    break;
                // All three scheduler change subjects collapse into one refetch of every action,
                // with null input and no task or action id.
                case SCHEDULER:
                case SCHEDULER_TASK:
                case SCHEDULER_ACTION:
                    SchedulerActionsQueryTaskChild.executeTask(null);
                    break;
                // Deletions are applied locally through TasksStatusHandler by id, without a
                // network call.
                case SCHEDULER_TASK_DELETED:
                    TasksStatusHandler.removeTask(push.getTaskId());
                    break;
                case SCHEDULER_ACTION_DELETED:
                    TasksStatusHandler.removeAction(push.getActionId());
                    break;
                case CONFIG:
                    ConfigQueryTask.executeTask();
                    break;
                case BLOCKED_APPS:
                    BlockedAppsQueryTaskChild.executeTask();
                    break;
            }
        }
    }

    /**
     * setPackage limits delivery to this app's own receivers, and the payload goes under
     * PAYLOAD_KEY.
     */
    private void sendBroadcast(String action, String payload) {
        sendBroadcast(new Intent(action)
                .setPackage(getPackageName())
                .putExtra(PAYLOAD_KEY, payload));
    }

    /**
     * Applies the same package restriction for calls that carry no data.
     */
    private void sendBroadcast(String action) {
        sendBroadcast(new Intent(action)
                .setPackage(getPackageName()));
    }
}
