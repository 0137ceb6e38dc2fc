/*
 * Runs the two-step flow for adding a geofence zone to one account. A location selection fragment
 * comes first, then a details fragment, and both are placed in the same container. When the
 * location step reports a point, a radius and an address, the activity keeps the point and radius
 * in its own fields and swaps in the details fragment. The details fragment's save callback builds
 * a create request from those fields, sends it on the network scheduler and handles the result on
 * the UI scheduler. Success finishes the activity, while failure resets the details form and shows
 * a toast.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.helpers.BaseOptionsMenuHelper;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.CreateGeoFenceZoneRequest;
import com.miribex.control.kidgy.parent.enums.GeoFenceNotificationType;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class NewGeoFenceZoneActivity extends AppCompatActivity {
    /**
     * Keys for the intent extra and the saved state. The details tag lets onCreate and the error
     * handler find the current details fragment.
     */
    private static final String ACCOUNT_REF_EXTRA = "account_ref";
    private static final String DETAILS_FRAGMENT_TAG = "details_fragment";
    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";
    private static final String RADIUS_KEY = "radius";

    private final BaseOptionsMenuHelper mOptionsMenuHelper = new BaseOptionsMenuHelper();

    @Inject
    @NetworkThread
    Scheduler mNetworkScheduler;

    @Inject
    @UiThread
    Scheduler mUiScheduler;

    @Inject
    ParentApiService mApi;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private String mAccountRef;
    private LatLng mLocation;
    private int mRadius;

    public static void launch(Context context, String accountRef) {
        Intent intent = new Intent(context, NewGeoFenceZoneActivity.class);
        intent.putExtra(ACCOUNT_REF_EXTRA, accountRef);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // This checks only that the extra is present, not its value, so an extra put with a null
        // value passes and leaves mAccountRef null.
        if (!intent.hasExtra(ACCOUNT_REF_EXTRA)) {
            throw new IllegalArgumentException("You must provide account ref in order to use this activity");
        }
        mAccountRef = intent.getStringExtra(ACCOUNT_REF_EXTRA);

        setContentView(R.layout.activity_sensor_info);
        // Views are bound before injection and before setSupportActionBar, which needs mToolbar to
        // be non-null.
        ButterKnife.bind(this);
        KidgyApp.getParentComponent().inject(this);

        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.arrow_back_white);

        setTitle(SensorType.GEO_FENCING.getDisplayNameResId());

        // Recreated on the details step: the restored details fragment keeps what was entered, so
        // only the chosen location and the save listener are set again.
        NewGeoFenceZoneDetailsFragment details = (NewGeoFenceZoneDetailsFragment) getSupportFragmentManager().findFragmentByTag(DETAILS_FRAGMENT_TAG);
        // If any of the three checks fails, the code below puts a new location step into the
        // container. So after recreation on the location step, a fresh fragment with its listener
        // set replaces the restored one, and the selection starts over.
        if (details != null && savedInstanceState != null && savedInstanceState.containsKey(LATITUDE_KEY)) {
            mLocation = new LatLng(savedInstanceState.getDouble(LATITUDE_KEY), savedInstanceState.getDouble(LONGITUDE_KEY));
            mRadius = savedInstanceState.getInt(RADIUS_KEY);
            // The restored fragment is a new instance with no listener. It has to be pointed at
            // this new activity's saveZone after every recreation.
            details.setListener(this::saveZone);
            return;
        }

        NewGeoFenceLocationSelectionFragment fragment = NewGeoFenceLocationSelectionFragment.create(mAccountRef);
        fragment.setListener(this::onLocationSelected);
        // No tag is given here, so findFragmentByTag with DETAILS_FRAGMENT_TAG can find only the
        // details step.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The chosen location lives only here, so a recreated details step gets it back.
        if (mLocation != null) {
            // Latitude and longitude are saved as separate doubles. onCreate tests only
            // LATITUDE_KEY and then reads all three values together.
            outState.putDouble(LATITUDE_KEY, mLocation.latitude);
            outState.putDouble(LONGITUDE_KEY, mLocation.longitude);
            outState.putInt(RADIUS_KEY, mRadius);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper gets the item first, and the default handling runs only if the helper returns
        // false.
        return mOptionsMenuHelper.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item);
    }

    /**
     * Called by the location step. For example, a point at (51.5, -0.12) with radius 200 is held
     * here and later sent unchanged in the create request. The address goes only to the details
     * fragment, for display.
     */
    void onLocationSelected(LatLng location, int radius, String address) {
        mLocation = location;
        mRadius = radius;
        NewGeoFenceZoneDetailsFragment fragment = new NewGeoFenceZoneDetailsFragment();
        fragment.setAddress(address);
        fragment.setListener(this::saveZone);
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // returning to the location step.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, DETAILS_FRAGMENT_TAG).commit();
    }

    void saveZone(String name, GeoFenceNotificationType notificationType) {
        // Reads mLocation, so it can only run after onLocationSelected or a restore has set it;
        // the details listener is set only on those two paths. The request runs on the network
        // scheduler, and its result comes back on the UI scheduler, where finish and the error
        // handler touch views.
        mApi.createGeoFenceZone(new CreateGeoFenceZoneRequest(mAccountRef, name, mLocation.latitude, mLocation.longitude, mRadius, notificationType, null))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .subscribe(this::finish, new ParentDefaultApiExceptionsHandler(true, Logger.GEO_FENCING) {
                    @Override
                    protected boolean onError(ApiError error) {
                        // The base handler sees the error first. If it reports the error as
                        // handled, this returns without touching the form or showing a toast.
                        if (super.onError(error)) {
                            return true;
                        }
                        // The fragment is looked up by tag when the error arrives rather than
                        // captured earlier, so the current instance is found even after
                        // recreation. It may be absent, which is why it is checked for null.
                        NewGeoFenceZoneDetailsFragment detailsFragment = (NewGeoFenceZoneDetailsFragment) getSupportFragmentManager().findFragmentByTag(DETAILS_FRAGMENT_TAG);
                        if (detailsFragment != null) {
                            detailsFragment.onFailCreateZone();
                        }
                        int resId;
                        // Only ITEM_ALREADY_EXISTS has its own message; every other error that
                        // reaches this point shows the generic one.
                        switch (error) {
                            case ITEM_ALREADY_EXISTS:
                                resId = R.string.geo_fence_already_exists;
                                break;
                            default:
                                resId = R.string.something_went_wrong;
                        }
                        Toast.makeText(NewGeoFenceZoneActivity.this, resId, Toast.LENGTH_LONG).show();
                        // Returning true marks the error as handled.
                        return true;
                    }
                });
    }
}
