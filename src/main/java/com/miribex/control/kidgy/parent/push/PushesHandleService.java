package com.miribex.control.kidgy.parent.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.push.NotificationHelper;
import com.miribex.control.kidgy.parent.model.UnviewedCount;
import com.miribex.control.kidgy.parent.model.dao.CallDao;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;
import com.miribex.control.kidgy.parent.model.dao.LocationDao;
import com.miribex.control.kidgy.parent.model.dao.PanicDao;
import com.miribex.control.kidgy.parent.model.dao.SchedulerDao;
import com.miribex.control.kidgy.parent.model.dao.SmsDao;
import com.miribex.control.kidgy.parent.model.dao.TimeDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;
import com.miribex.control.kidgy.parent.network.PanicHistoryQueryTask;
import com.miribex.control.kidgy.parent.network.SchedulerTaskActionQueryTask;
import com.miribex.control.kidgy.parent.network.SchedulerTaskQueryTask;
import com.miribex.control.kidgy.parent.network.newdata.NewDataProcessor;
import com.miribex.control.kidgy.parent.ui.sensors.calls.CallsInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.locations.LocationsSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.sms.SmsSensorInfoFragment;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * Runs each push-triggered update in order on one worker thread, one intent at a time. Callers use
 * the static handle methods, which pack the arguments into an intent whose action picks the branch
 * in onHandleIntent.
 */
public class PushesHandleService extends IntentService
{
    /**
     * Public because the same string is also sent as a local broadcast after panic locations are
     * stored, so UI receivers can register for it.
     */
    public static final String ACTION_PANIC_LOCATIONS_CHANGED = "com.miribex.control.kidgy.parent.sensors.PANIC_LOCATIONS_CHANGED";
    private static final String ACTION_GEO_FENCE_ZONE_CHANGED = "com.miribex.control.kidgy.parent.sensors.GEO_FENCE_ZONE_CHANGED";
    private static final String ACTION_PANIC_ACTIVATED = "com.miribex.control.kidgy.parent.sensors.PANIC_ACTIVATED";
    private static final String ACTION_PANIC_DEACTIVATED = "com.miribex.control.kidgy.parent.sensors.PANIC_DEACTIVATED";
    private static final String ACTION_CLEAR_DATA = "com.miribex.control.kidgy.parent.CLEAR_DATA";
    private static final String ACTION_DELETE_SCHEDULER_TASK = "com.miribex.control.kidgy.parent.DELETE_SCHEDULER_TASK";
    private static final String ACTION_DELETE_SCHEDULER_TASK_ACTION =
            "com.miribex.control.kidgy.parent.DELETE_SCHEDULER_TASK_ACTION";

    /**
     * Extra keys shared by the static senders and the private handlers. Renaming one side without
     * the other makes the handler read null and return early.
     */
    private static final String PAYLOAD_KEY = "payload";
    private static final String ACCOUNT_REF_KEY = "account_ref";
    private static final String PANIC_REF_KEY = "panic_ref";
    private static final String ZONE_ID_KEY = "zone_id";
    private static final String TIME_TILL_KEY = "time_till";
    private static final String TASK_ID_KEY = "task_id";
    private static final String TASK_ACTION_ID_KEY = "task_action_id";

    @Inject
    Lazy<UnviewedCountDao> mDao;

    @Inject
    Lazy<SmsDao> mSmsDao;

    @Inject
    Lazy<LocationDao> mLocationDao;

    @Inject
    Lazy<CallDao> mCallDao;

    @Inject
    Lazy<GeoFenceDao> mGeoFenceDao;

    @Inject
    Lazy<PanicDao> mPanicDao;

    @Inject
    Lazy<SchedulerDao> mSchedulerDao;

    /**
     * The payload is passed through untouched; NewDataProcessor does all parsing.
     */
    public static void handleNewData(String payload, Context context)
    {
        Intent intent = new Intent(context, PushesHandleService.class);
        intent.setAction(NewDataProcessor.ACTION_NEW_DATA_AVAILABLE);
        intent.putExtra(PAYLOAD_KEY, payload);

        startService(context, intent);
    }


    public static void handleGeoFenceZoneChanged(String accountRef, String zoneId, Context context)
    {
        Intent intent = new Intent(context, PushesHandleService.class);
        intent.setAction(ACTION_GEO_FENCE_ZONE_CHANGED);
        intent.putExtra(ACCOUNT_REF_KEY, accountRef);
        intent.putExtra(ZONE_ID_KEY, zoneId);

        startService(context, intent);
    }

    public static void handlePanicActivation(String accountRef, Context context)
    {
        Intent intent = new Intent(context, PushesHandleService.class);
        intent.setAction(ACTION_PANIC_ACTIVATED);
        intent.putExtra(ACCOUNT_REF_KEY, accountRef);

        startService(context, intent);
    }

    public static void handlePanicDeactivation(String accountRef, Context context)
    {
        Intent intent = new Intent(context, PushesHandleService.class);
        intent.setAction(ACTION_PANIC_DEACTIVATED);
        intent.putExtra(ACCOUNT_REF_KEY, accountRef);

        startService(context, intent);
    }

    public static void handlePanicLocationsChanged(String accountRef, String panicRef, Context context)
    {
        Intent intent = new Intent(context, PushesHandleService.class);
        intent.setAction(ACTION_PANIC_LOCATIONS_CHANGED);
        intent.putExtra(ACCOUNT_REF_KEY, accountRef);
        intent.putExtra(PANIC_REF_KEY, panicRef);

        startService(context, intent);
    }

    /**
     * timeTillMillis must not be -1, because the handler treats -1 as "extra missing" and ignores
     * the request.
     */
    public static void handleClearData(String accountRef, long timeTillMillis, Context context)
    {
        Intent intent = new Intent(context, PushesHandleService.class);
        intent.setAction(ACTION_CLEAR_DATA);
        intent.putExtra(ACCOUNT_REF_KEY, accountRef);
        intent.putExtra(TIME_TILL_KEY, timeTillMillis);

        startService(context, intent);
    }

    public static void handleSchedulerTaskDeleted(String accountRef, String taskId, Context context)
    {
        Intent intent = new Intent(context, PushesHandleService.class);
        intent.setAction(ACTION_DELETE_SCHEDULER_TASK);
        intent.putExtra(ACCOUNT_REF_KEY, accountRef);
        intent.putExtra(TASK_ID_KEY, taskId);

        startService(context, intent);
    }

    public static void handleSchedulerTaskActionDeleted(String accountRef, String taskActionId, Context context)
    {
        Intent intent = new Intent(context, PushesHandleService.class);
        intent.setAction(ACTION_DELETE_SCHEDULER_TASK_ACTION);
        intent.putExtra(ACCOUNT_REF_KEY, accountRef);
        intent.putExtra(TASK_ACTION_ID_KEY, taskActionId);

        startService(context, intent);
    }

    /**
     * From Android O on, a background start has to be a foreground start. This only works because
     * onHandleIntent calls startForeground before doing any other work.
     */
    private static void startService(Context context, Intent intent)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            context.startForegroundService(intent);
        }
        else
        {
            context.startService(intent);
        }
    }

    /**
     * Injection runs in the constructor, so the Lazy fields are set before any intent arrives. The
     * DAOs themselves are only created on the first get().
     */
    public PushesHandleService()
    {
        super("pushes_processing");

        KidgyApp.getParentComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Must come first. Otherwise a service started with startForegroundService on O+ can be
        // stopped by the system before the switch runs.
        startForeground();

        // Intents with any other action fall through and do nothing.
        switch (intent.getAction())
        {
            case NewDataProcessor.ACTION_NEW_DATA_AVAILABLE:
                handleNewData(intent);
                break;
            case ACTION_GEO_FENCE_ZONE_CHANGED:
                handleGeoFenceZoneChanged(intent);
                break;
            case ACTION_PANIC_ACTIVATED:
            case ACTION_PANIC_DEACTIVATED:
                handlePanicAction(intent);
                break;
            case ACTION_PANIC_LOCATIONS_CHANGED:
                handlePanicLocationsChanged(intent);
                break;
            case ACTION_CLEAR_DATA:
                handleClearData(intent);
                break;
            case ACTION_DELETE_SCHEDULER_TASK:
                handleDeleteSchedulerTask(intent);
                break;
            case ACTION_DELETE_SCHEDULER_TASK_ACTION:
                handleDeleteSchedulerTaskAction(intent);
                break;
        }

    }

    /**
     * Builds the ongoing notification this service needs while it runs as a foreground service.
     */
    private void startForeground()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // On O+ the channel has to exist before the notification is posted. CHANNEL_ID_LOW
            // below has to match the id that NotificationHelper creates.
            NotificationHelper.createChannelLow(this);
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, NotificationHelper.CHANNEL_ID_LOW)
                .setOngoing(true)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setColor(ResourcesCompat.getColor(getResources(), R.color.control_violet, null))
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setContentText(getString(R.string.monitoring_software_running));

        notification.setCategory(NotificationCompat.CATEGORY_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            notification.setContentTitle(getString(R.string.app_name));
        }

        // Every call uses the same id, so each intent replaces the existing notification instead
        // of adding a new one.
        startForeground(NotificationHelper.NOTIFICATION_ID, notification.build());
    }

    private void handleNewData(Intent intent)
    {
        NewDataProcessor.process(intent.getStringExtra(PAYLOAD_KEY));
    }

    private void handleGeoFenceZoneChanged(Intent intent)
    {
        String accountRef = intent.getStringExtra(ACCOUNT_REF_KEY);

        if (TextUtils.isEmpty(accountRef))
        {
            Logger.GEO_FENCING.e("Empty accountRef not allowed!");
            return;
        }

        String zoneId = intent.getStringExtra(ZONE_ID_KEY);

        if (TextUtils.isEmpty(zoneId))
        {
            Logger.GEO_FENCING.e("Empty zoneId not allowed!");
            return;
        }

        // Upsert keyed by account, sensor and zone. An existing row keeps its count and is only
        // marked not loaded, so the count is fetched again. A missing row starts at 0.
        UnviewedCount unviewedCount = mDao
                .get()
                .getUnviewedCount(accountRef, SensorType.GEO_FENCING, zoneId);

        if (unviewedCount == null)
        {
            unviewedCount = new UnviewedCount(null, accountRef, SensorType.GEO_FENCING, 0, false, zoneId);
        }
        else
        {
            unviewedCount.setLoaded(false);
        }

        // insert is used for both the new and the existing row, so the DAO is relied on to replace
        // a row with the same key.
        mDao.get().insert(unviewedCount);

        // Broadcast only on success. The early returns above send nothing.
        notifyNewDataAvailable();
    }

    /**
     * Activation and deactivation are handled the same way. The push only says that panic state
     * changed, and the history query fetches the actual state.
     */
    private void handlePanicAction(Intent intent)
    {
        String accountRef = intent.getStringExtra(ACCOUNT_REF_KEY);

        if (TextUtils.isEmpty(accountRef))
        {
            Logger.PANIC.e("Empty accountRef not allowed!");
            return;
        }

        // Panic rows have no sub-id, unlike geo-fence and panic-location rows, so there is a
        // single row per account.
        UnviewedCount unviewedCount = mDao
                .get()
                .getUnviewedCount(accountRef, SensorType.PANIC);

        if (unviewedCount == null)
        {
            unviewedCount = new UnviewedCount(null, accountRef, SensorType.PANIC, 0, false, null);
        }
        else
        {
            unviewedCount.setLoaded(false);
        }

        mDao.get().insert(unviewedCount);

        // Passing null means no callback. The query runs without this service waiting for its
        // result.
        PanicHistoryQueryTask.executeTask(accountRef, null);
    }

    private void handlePanicLocationsChanged(Intent intent)
    {
        String accountRef = intent.getStringExtra(ACCOUNT_REF_KEY);

        String panicRef = intent.getStringExtra(PANIC_REF_KEY);

        if (TextUtils.isEmpty(accountRef) || TextUtils.isEmpty(panicRef))
        {
            Logger.PANIC.e("Empty accountRef or panicRef not allowed!");
            return;
        }

        // Kept per panic event, keyed by panicRef, so locations for one panic do not mark another
        // as unviewed.
        UnviewedCount unviewedCount = mDao
                .get()
                .getUnviewedCount(accountRef, SensorType.PANIC_LOCATION, panicRef);

        if (unviewedCount == null)
        {
            unviewedCount = new UnviewedCount(null, accountRef, SensorType.PANIC_LOCATION, 0, false, panicRef);
        }
        else
        {
            unviewedCount.setLoaded(false);
        }

        mDao.get().insert(unviewedCount);

        notifyPanicLocationChanged();
    }

    private void handleClearData(Intent intent)
    {
        String accountRef = intent.getStringExtra(ACCOUNT_REF_KEY);

        // -1 is the sentinel for a missing extra. A real timestamp of -1 would be rejected too.
        long timeTillMillis = intent.getLongExtra(TIME_TILL_KEY, -1);

        if (TextUtils.isEmpty(accountRef) || timeTillMillis == -1)
        {
            Logger.PUSH.e("Illegal clear data arguments: " + accountRef + "; " + timeTillMillis);
            return;
        }

        // Each DAO drops the account's rows up to timeTillMillis. Its screen is then told to
        // reload. The order matters only for when each broadcast goes out.
        clearData(accountRef, timeTillMillis, mSmsDao.get(),
                SmsSensorInfoFragment.ACTION_SMS_CHATS_CHANGED);
        clearData(accountRef, timeTillMillis, mLocationDao.get(),
                LocationsSensorInfoFragment.ACTION_LOCATIONS_CHANGED);
        clearData(accountRef, timeTillMillis, mCallDao.get(),
                CallsInfoFragment.ACTION_CALLS_CONVERSATIONS_CHANGED);
        clearData(accountRef, timeTillMillis, mPanicDao.get(),
                PanicHistoryQueryTask.ACTION_PANIC_CHANGED);
        // Geo-fence data is cleared but no broadcast is sent, because the action is null.
        clearData(accountRef, timeTillMillis, mGeoFenceDao.get(), null);
    }

    /**
     * An empty or null action skips the broadcast, so a DAO can be cleared without telling any
     * screen.
     */
    private void clearData(String accountRef, long timeTillMillis, TimeDao dao, String action)
    {
        dao.clearData(accountRef, timeTillMillis);

        if (!TextUtils.isEmpty(action))
        {
            sendLocalBroadcast(action);
        }
    }

    /**
     * Deletes one scheduler task locally after a push from the server, then tells scheduler
     * screens to refresh.
     */
    private void handleDeleteSchedulerTask(Intent intent)
    {
        String accountRef = intent.getStringExtra(ACCOUNT_REF_KEY);

        String taskId = intent.getStringExtra(TASK_ID_KEY);

        if (TextUtils.isEmpty(accountRef) || TextUtils.isEmpty(taskId))
        {
            Logger.PUSH.e("Illegal delete task arguments: " + accountRef + "; " + taskId);
            return;
        }

        mSchedulerDao.get().deleteTask(accountRef, taskId);

        sendLocalBroadcast(SchedulerTaskQueryTask.ACTION_SCHEDULER_TASK_CHANGED);
    }

    /**
     * Same as the task case, but removes a single action by its id.
     */
    private void handleDeleteSchedulerTaskAction(Intent intent)
    {
        String accountRef = intent.getStringExtra(ACCOUNT_REF_KEY);

        String actionId = intent.getStringExtra(TASK_ACTION_ID_KEY);

        if (TextUtils.isEmpty(accountRef) || TextUtils.isEmpty(actionId))
        {
            Logger.PUSH.e("Illegal delete task action arguments: " + accountRef + "; " + actionId);
            return;
        }

        mSchedulerDao.get().deleteAction(accountRef, actionId);

        sendLocalBroadcast(SchedulerTaskActionQueryTask.ACTION_SCHEDULER_TASK_ACTIONS_CHANGED);
    }

    private void notifyNewDataAvailable()
    {
        sendLocalBroadcast(NewDataProcessor.ACTION_NEW_DATA_AVAILABLE);
    }

    private void notifyPanicLocationChanged()
    {
        sendLocalBroadcast(ACTION_PANIC_LOCATIONS_CHANGED);
    }

    /**
     * Local broadcasts reach only receivers inside this app process. They carry no extras, so
     * receivers have to reload from the database.
     */
    private void sendLocalBroadcast(String action)
    {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
