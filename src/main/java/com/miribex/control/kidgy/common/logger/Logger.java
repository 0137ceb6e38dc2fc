/*
 * Named log channels, one per feature area, each with a fixed Logcat tag. Callers pick a constant
 * such as AUTH and call d or e. When isLogEnabled returns true, the message goes to
 * android.util.Log under that tag. Otherwise d drops it, and e forwards it to
 * FirebaseCrashWrapper.
 */
package com.miribex.control.kidgy.common.logger;

import android.util.Log;

public enum Logger {
    AUTH("Auth"),
    SIGN_IN("SignIn"),
    NET_AVAILABLE("NetworkAvailability"),
    PUSH_TOKEN("PushToken"),
    PROFILE("Profile"),
    LINK("Link"),
    PREFS("Preferences"),
    PUSH("Push"),
    API("API"),
    ACCOUNTS("Accounts"),
    ACCOUNTS_STATUS("AccountsStatus"),
    CHILD_SERVICE("ChildService"),
    CHILD_RECEIVER("ChildRestartReceiver"),
    LOGOUT("Logout"),
    CONFIG("Config"),
    APPS("InstalledApps"),
    CONTACTS("Contacts"),
    DATABASE("Database"),
    DB_CONVERTER("DatabaseConverter"),
    SQL_COMPARATOR("SqlComparator"),
    LOCATIONS("Locations"),
    PANIC("Panic"),
    SMS("Sms"),
    MMS("Mms"),
    CALLS("Calls"),
    TEXT_SENDER("TextSender"),
    PHONE_INFO("PhoneInfo"),
    IAP("InAppPurchase"),
    NEW_DATA("NewData"),
    UTILS("Utils"),
    ONBOARDING("Onboarding"),
    UNLINK("Unlink"),
    NOTIFICATION("Notifications"),
    GEO_FENCING("GeoFencing"),
    BLOCK_APPS("BlockApps"),
    BLOCK_CALLS("BlockCalls"),
    BLOCK_FILTERS("BlockFilters"),
    BLOCK_DOMAINS("BlockDomains"),
    SCHEDULER("Scheduler"),
    VERSIONS("Versions"),
    REVIEW("Review");

    /**
     * Tag used by every Log call of this constant, e.g. CHILD_RECEIVER writes under
     * "ChildRestartReceiver".
     */
    private final String mTag;

    Logger(String tag) {
        mTag = tag;
    }

    public void d(String msg) {
        if (isLogEnabled()) {
            Log.d(mTag, msg);
        }
    }

    public void d(String msg, Throwable tr) {
        if (isLogEnabled()) {
            Log.d(mTag, msg, tr);
        }
    }

    public void e(String msg) {
        if (isLogEnabled()) {
            Log.e(mTag, msg);
        } else {
            // With no throwable, only the text is forwarded and no report is sent.
            log(msg);
        }
    }

    public void e(String msg, Throwable tr) {
        if (isLogEnabled()) {
            Log.e(mTag, msg, tr);
        } else {
            sendReportWithLog(msg, tr);
        }
    }


    private static void send(Throwable throwable) {
        FirebaseCrashWrapper.report(throwable);
    }

    private static void log(String message) {
        FirebaseCrashWrapper.log(message);
    }

    /**
     * The message is logged before the throwable is sent, so the text comes ahead of its report.
     */
    private static void sendReportWithLog(String message, Throwable throwable) {
        log(message);
        send(throwable);
    }

    /**
     * All four d and e overloads read this switch; as written it returns true, so they take the
     * Logcat branch.
     */
    public static boolean isLogEnabled() {
        return true;
    }
}
