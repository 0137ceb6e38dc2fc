/*
 * Stand-in for play-services-location 17.0.0's SettingsClient, which asks the Google Play services
 * host; that host isn't here, so the real client never answers. It takes the place of the library's
 * class (same name, first on the class path); the rest of play-services-location is the real
 * library. Only what the app calls: the two constructors LocationServices.getSettingsClient uses
 * and checkLocationSettings, answered from the platform's LocationManager: met when GPS or network
 * location is on, else RESOLUTION_REQUIRED with the system location settings as the resolution.
 */
package com.google.android.gms.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context mContext;

    public SettingsClient(Activity activity) {
        mContext = activity;
    }

    public SettingsClient(Context context) {
        mContext = context;
    }

    /**
     * The request is ignored, unlike Google Play services, which checks the settings against the
     * location requests it holds, so a high-accuracy request can need GPS there.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            LocationSettingsResponse response = new LocationSettingsResponse();
            response.setResult(new LocationSettingsResult(Status.RESULT_SUCCESS,
                    new LocationSettingsStates(gps, network, false, gps, network, false)));
            return Tasks.forResult(response);
        }
        PendingIntent settings = PendingIntent.getActivity(mContext, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(
                new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, settings)));
    }
}
