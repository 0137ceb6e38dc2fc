/*
 * Static crash-reporting entry points that Logger forwards to; instances cannot be created.
 */
package com.miribex.control.kidgy.common.logger;

public class FirebaseCrashWrapper {
    private FirebaseCrashWrapper() {
        //disable instantiating of class
    }

    public static void log(String message) {
    }

    public static void report(Throwable throwable) {
    }
}
