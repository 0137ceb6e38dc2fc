package com.miribex.control.kidgy.child.sensor;

import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.TimeUnit;

/**
 * Location source of the child's panic mode.
 */
public class PanicLocationsSensor {

    private static final long INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10);

    private PanicLocationsSensor() {
    }

    /**
     * Panic needs the most precise position, updated often.
     */
    public static LocationRequest createLocationRequest() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(INTERVAL_MILLIS)
                .setFastestInterval(INTERVAL_MILLIS / 2);
    }
}
