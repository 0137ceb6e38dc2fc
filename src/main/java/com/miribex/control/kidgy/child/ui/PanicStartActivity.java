package com.miribex.control.kidgy.child.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.miribex.control.kidgy.child.sensor.PanicLocationsSensor;
import com.miribex.control.kidgy.child.service.ChildForegroundService;
import com.miribex.control.kidgy.child.utils.ChildUtils;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;

/**
 * Starts panic mode. It makes sure fine location is granted, starts panic in the foreground
 * service, asks for location settings to be resolved, and then closes itself.
 */
public class PanicStartActivity extends ForegroundActionActivity {

    private static final String PANIC_ACTIVITY_ACTION = "com.miribex.control.kidgy.child.ui.PANIC_ACTIVITY";
    private static final int LOCATIONS_PERMISSION_REQUEST_CODE = 432;
    private static final int LOCATIONS_SETTINGS_REQUEST_CODE = 654;

    public static Intent getStartPanicIntent(final Context context) {
        final Intent intent = new Intent(context, PanicStartActivity.class);
        intent.setAction(PANIC_ACTIVITY_ACTION);
        return intent;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Nothing starts when the child is not set up or is already in panic; the screen just
        // closes.
        if (!ChildUtils.isChildInitialized() || ChildUtils.isChildInPanic()) {
            Logger.PANIC.d("Device is not initialized or already in Panic Mode. Start Panic ignored!");
            finish();
        } else {
            // Without fine location, panic is not started here. It waits for the permission
            // result.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATIONS_PERMISSION_REQUEST_CODE);
            } else {
                ChildForegroundService.startPanic(true);
                checkLocationsSettings();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (LOCATIONS_PERMISSION_REQUEST_CODE == requestCode) {
            // An empty grantResults means the request was interrupted and is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.PANIC.d("Location permission granted!");
                checkLocationsSettings();
            } else {
                Logger.PANIC.d("Location permission denied!");
                finish();
            }
            // Reached on both grant and denial, so panic starts either way. On denial the activity
            // is already finishing.
            ChildForegroundService.startPanic(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the settings dialog, accepted or not, only closes the screen.
        if (LOCATIONS_SETTINGS_REQUEST_CODE == requestCode) {
            Logger.PANIC.d("Result from location settings dialog!");
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void checkLocationsSettings() {
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(PanicLocationsSensor.createLocationRequest());

        final SettingsClient client = LocationServices.getSettingsClient(this);
        final Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        // finish() at the end runs on every path: success, an unresolvable error, or right after
        // launching the resolution dialog.
        task.addOnCompleteListener(t -> {
            try {
                final LocationSettingsResponse response = t.getResult(ApiException.class);
                final LocationSettingsStates states = response.getLocationSettingsStates();
                Logger.PANIC.d("Location settings status = " + states);
            } catch (ApiException exception) {
                final int statusCode = exception.getStatusCode();
                // Only RESOLUTION_REQUIRED can be fixed by showing the system dialog. Other status
                // codes are just logged.
                if (statusCode != CommonStatusCodes.RESOLUTION_REQUIRED) {
                    Logger.PANIC.d("Can't start resolving dialog");
                } else {
                    try {
                        final ResolvableApiException resolvable = (ResolvableApiException) exception;
                        resolvable.startResolutionForResult(this, LOCATIONS_SETTINGS_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException | ClassCastException ignored) {
                    }
                }
            }
            finish();
        });
    }
}
