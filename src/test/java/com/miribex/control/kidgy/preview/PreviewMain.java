/*
 * Runs AppPreview in this JVM through JUnitCore, prints each failure's trace and a one-line
 * summary, and exits with 0 on success or 1 on failure.
 */
package com.miribex.control.kidgy.preview;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() for `mvn exec:exec` (forked JVM): runs the Robolectric AppPreview through JUnitCore. */
public final class PreviewMain {
    public static void main(String[] args) {
        // Set only when absent, so a value given with -D on the command line is kept.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(AppPreview.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("[preview] " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + r.getRunTime() + " ms");
        // Robolectric, Room and the backend leave non-daemon threads behind: exit explicitly.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
