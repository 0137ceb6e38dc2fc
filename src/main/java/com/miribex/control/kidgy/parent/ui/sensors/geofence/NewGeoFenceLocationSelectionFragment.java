/*
 * Lets the user pick a new zone's center by tapping a map and choose its radius, then passes
 * center, radius and address to a listener. onViewCreated binds the views, hides the bottom sheet,
 * adds a map child fragment and loads the account's zones in the background. onMapReady stores the
 * map and centers it. A tap computes the largest radius that stays clear of every loaded zone,
 * sizes the seek bar from it, draws the circle and starts an address lookup that is kept only
 * while that tap is still the current one. mSelected, mAddress and mMap are the shared state read
 * by drawSelection and the yes and no buttons.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.BgThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.util.OtherUtils;
import com.miribex.control.kidgy.parent.model.GeoFenceZone;
import com.miribex.control.kidgy.parent.model.Location;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;
import com.miribex.control.kidgy.parent.model.dao.LocationDao;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * First step of creating a zone: a tap on the map picks the center, and the bottom sheet shows its
 * address and a radius in steps, capped so the zone does not overlap the other zones.
 */
public class NewGeoFenceLocationSelectionFragment extends Fragment {

    private static final String ACCOUNT_REF_KEY = "account_ref";
    private static final float MAP_ZOOM = 15f;

    /**
     * Receives the tapped center, the radius in meters and the looked-up address. The radius is in
     * meters because it is compared with SphericalUtil distances and given to
     * CircleOptions.radius. The address is null if its lookup has not delivered yet.
     */
    public interface OnLocationSelectedListener {
        void onLocationSelected(LatLng location, int radius, String address);
    }

    @UiThread
    @Inject
    Scheduler mUiScheduler;
    @BgThread
    @Inject
    Scheduler mBgScheduler;
    @Inject
    GeoFenceDao mGeoFenceDao;
    @Inject
    LocationDao mLocationDao;

    @BindView(R.id.bottom_sheet)
    LinearLayout mBottomSheet;
    @BindView(R.id.address)
    TextView mAddressTv;
    @BindView(R.id.radius_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.radius_text)
    TextView mRadiusTv;
    @BindView(R.id.yes)
    Button mYesBtn;
    /**
     * Together these three map seek bar progress p to a radius of p * mRadiusStep + mMinRadius, as
     * computed in getRadius.
     */
    @BindInt(R.integer.min_geo_fence_zone_radius)
    int mMinRadius;
    @BindInt(R.integer.max_geo_fence_zone_radius)
    int mMaxRadius;
    @BindInt(R.integer.geo_fence_zone_radius_step)
    int mRadiusStep;

    private OnLocationSelectedListener mListener;
    private Unbinder mUnbinder;
    /**
     * Null until onMapReady and again after onDestroyView, which is why drawSelection and
     * onNoClicked check it.
     */
    GoogleMap mMap;
    /**
     * Empty until the DAO query delivers, so a tap before then is capped only by mMaxRadius.
     */
    List<GeoFenceZone> mZones = new ArrayList<>();
    /**
     * Null until a tap passes the overlap check, and again after "no". The address callback
     * compares this reference with its own tap's LatLng.
     */
    LatLng mSelected;
    /**
     * Null until the lookup for the current selection delivers.
     */
    String mAddress;

    /**
     * The account ref goes into the arguments so it survives fragment recreation; getAccountRef
     * reads it back.
     */
    public static NewGeoFenceLocationSelectionFragment create(String accountRef) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT_REF_KEY, accountRef);
        NewGeoFenceLocationSelectionFragment fragment = new NewGeoFenceLocationSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnLocationSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onViewCreated, which uses the DAOs and schedulers.
        KidgyApp.getParentComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_geo_fence_location_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // The sheet stays hidden until the first tap that passes the overlap check.
        mBottomSheet.setVisibility(View.GONE);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for every change, whatever fromUser is, so the label and the circle
                // always follow the current radius.
                mRadiusTv.setText(String.valueOf(getRadius()));
                drawSelection();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // getMapAsync calls onMapReady once the map exists, and only then is the click listener
        // set, so taps before that do nothing.
        getChildFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(this::onMapReady);

        // The other zones bound the radius of the new one.
        mGeoFenceDao.getZonesAsync(getAccountRef())
                .subscribeOn(mBgScheduler)
                .observeOn(mUiScheduler)
                .subscribe(zones -> mZones = zones);
    }

    @Override
    public void onDestroyView() {
        // Setting mUnbinder to null tells the pending address callback that the views are gone.
        mUnbinder.unbind();
        mUnbinder = null;
        // Dropping the map keeps drawSelection from drawing on the destroyed view's map.
        mMap = null;
        super.onDestroyView();
    }

    void onMapReady(GoogleMap map) {
        mMap = map;
        map.setOnMapClickListener(this::onMapClicked);
        // The map starts at the child's latest known location, if any.
        Location latest = mLocationDao.getLatestLocation(getAccountRef());
        if (latest != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latest.getLatitude(), latest.getLongitude()), MAP_ZOOM));
        }
    }

    void onMapClicked(LatLng latLng) {
        // Each other zone caps the radius at its center distance minus its own radius.
        int maxRadius = mMaxRadius;
        for (GeoFenceZone zone : mZones) {
            LatLng center = new LatLng(zone.getLatitude(), zone.getLongitude());
            // The cast truncates. For example, with mMaxRadius 1000, a zone 700.9 m away with
            // radius 200 gives 500, and the smallest value over all zones wins.
            maxRadius = Math.min(maxRadius, (int) (SphericalUtil.computeDistanceBetween(latLng, center) - zone.getRadius()));
        }
        // If a zone is too close, the tap only shows a toast; the previous selection, sheet and
        // circle stay as they were.
        if (maxRadius < mMinRadius) {
            Toast.makeText(getContext(), R.string.geo_fence_overlaps_message, Toast.LENGTH_SHORT).show();
            return;
        }

        mSelected = latLng;
        // The address is cleared so that a confirm before the new lookup finishes sends null
        // rather than the previous tap's address.
        mAddress = null;
        mAddressTv.setText(R.string.address_not_defined);
        // Integer division floors, so the top radius never exceeds maxRadius. For example, with
        // min 100 and step 50, a maxRadius of 520 gives max 8, which is a top radius of 500.
        mSeekBar.setMax((maxRadius - mMinRadius) / mRadiusStep);
        mRadiusTv.setText(String.valueOf(getRadius()));
        mBottomSheet.setVisibility(View.VISIBLE);
        drawSelection();

        Maybe.fromCallable(() -> OtherUtils.getAddress(latLng.latitude, latLng.longitude))
                .subscribeOn(mBgScheduler)
                .observeOn(mUiScheduler)
                .subscribe(address -> {
                    // A later tap replaces the selection; its own lookup fills the address.
                    if (latLng == mSelected && mUnbinder != null) {
                        mAddress = address;
                        mAddressTv.setText(address);
                    }
                });
    }

    /**
     * The map is cleared first, so only the current selection's circle is ever shown. The seek bar
     * and taps call this method; it does nothing until both the map and a selection exist.
     */
    void drawSelection() {
        if (mMap == null || mSelected == null) {
            return;
        }
        mMap.clear();
        mMap.addCircle(new CircleOptions()
                .center(mSelected)
                .radius(getRadius())
                .fillColor(Color.argb(64, 0, 0, 255))
                .strokeWidth(2));
    }

    @OnClick(R.id.yes)
    void onYesClicked() {
        // The address passed on may still be null.
        if (mListener != null && mSelected != null) {
            mListener.onLocationSelected(mSelected, getRadius(), mAddress);
        }
    }

    @OnClick(R.id.no)
    void onNoClicked() {
        // With mSelected null, later drawSelection calls return early and "yes" does nothing.
        mSelected = null;
        mBottomSheet.setVisibility(View.GONE);
        if (mMap != null) {
            mMap.clear();
        }
    }

    /**
     * For example, progress 3 with step 50 and min 100 gives 250.
     */
    int getRadius() {
        return mSeekBar.getProgress() * mRadiusStep + mMinRadius;
    }

    private String getAccountRef() {
        // The arguments are set only by create.
        return getArguments().getString(ACCOUNT_REF_KEY);
    }
}
