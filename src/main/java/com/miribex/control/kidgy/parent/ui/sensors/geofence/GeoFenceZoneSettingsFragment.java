/*
 * Shows and edits one stored geofence zone: its radius on a seek bar and its notification type
 * from a popup menu. checkContent loads the zone from GeoFenceDao, caps the radius so the zone
 * cannot reach into any other zone, and fills the views. It runs again on each zones-changed
 * broadcast. Edits stay in fields and are sent as one update in onDestroy, and only if they differ
 * from the stored zone. Deleting goes through a confirm dialog whose broadcast starts the request,
 * and mDeleted stops onDestroy from updating a deleted zone.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.model.dao.Converter;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.DeleteGeoFenceZoneRequest;
import com.miribex.control.kidgy.parent.api.request.UpdateGeoFenceZoneRequest;
import com.miribex.control.kidgy.parent.enums.GeoFenceNotificationType;
import com.miribex.control.kidgy.parent.model.GeoFenceZone;
import com.miribex.control.kidgy.parent.model.dao.GeoFenceDao;
import com.miribex.control.kidgy.parent.ui.sensors.BaseSensorInfoFragment;

import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;

public class GeoFenceZoneSettingsFragment extends BaseSensorInfoFragment {
    private static final String ZONE_ID_KEY = "zone_id";

    /**
     * Stores the account reference under "account_ref" next to the zone id; onCreate backs out if
     * the id is missing or empty.
     */
    static GeoFenceZoneSettingsFragment create(String accountRef, String zoneId) {
        Bundle args = new Bundle();
        args.putString("account_ref", accountRef);
        args.putString(ZONE_ID_KEY, zoneId);

        GeoFenceZoneSettingsFragment result = new GeoFenceZoneSettingsFragment();
        result.setArguments(args);
        return result;
    }

    @NetworkThread @Inject Scheduler mNetworkScheduler;
    @UiThread @Inject Scheduler mUiScheduler;
    @Inject ParentApiService mApi;
    @Inject GeoFenceDao mGeoFenceDao;

    private String mZoneId;
    /**
     * Set when a delete request starts and cleared if it fails; while true, onDestroy sends no
     * update.
     */
    private boolean mDeleted = false;

    @BindInt(R.integer.max_geo_fence_zone_radius) int mMaxRadius;
    @BindInt(R.integer.min_geo_fence_zone_radius) int mMinRadius;
    @BindInt(R.integer.geo_fence_zone_radius_step) int mRadiusStep;
    @BindView(R.id.radius_seek_bar) SeekBar mRadiusSeek;
    @BindView(R.id.radius_text) TextView mRadiusTv;
    @BindView(R.id.notification_txt) TextView mNotificationTv;
    @BindView(R.id.delete) Button mDeleteBtn;
    /**
     * Radius last committed by the user; it changes only when a drag on the seek bar ends, not on
     * each progress step.
     */
    int mRadius;
    /**
     * Zone as last read in checkContent; if it was never found it stays null and onDestroy skips
     * the update.
     */
    GeoFenceZone mZone;
    GeoFenceNotificationType mNotificationType;

    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mZoneId = getArguments().getString(ZONE_ID_KEY);
        // An empty id leaves via back navigation, but injection below still runs because there is
        // no return.
        if (TextUtils.isEmpty(mZoneId)) {
            Logger.GEO_FENCING.e("Empty zoneId not allowed");
            getActivity().onBackPressed();
        }
        KidgyApp.getParentComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_geo_fence_zone_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mUnbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        mRadiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the thumb while dragging, but mRadius changes only in
                // onStopTrackingTouch.
                mRadiusTv.setText(String.valueOf(getRadius()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mRadius = getRadius();
            }
        });
    }

    @Override
    protected void checkContent() {
        // Each call rereads stored data, so a zones-changed broadcast resets mRadius and
        // mNotificationType to the stored values and drops unsent edits.
        mZone = mGeoFenceDao.getZone(getAccountRef(), mZoneId);
        if (mZone == null) {
            Logger.GEO_FENCING.e("No zone found for id=" + mZoneId);
            exit();
            return;
        }

        // mZone is loaded even when the fragment is not visible, so onDestroy can still compare
        // edits against it.
        if (!isVisible()) {
            return;
        }

        setTitle(getString(R.string.geo_fence_zone_settings_title_format, mZone.getName()));
        mNotificationTv.setText((mNotificationType = mZone.getNotificationType()).getDescriptionId());

        // Limit the radius so that this zone does not overlap the other zones
        List<GeoFenceZone> otherZones = mGeoFenceDao.getOtherZones(getAccountRef(), mZoneId);
        int maxRadius = mMaxRadius;
        LatLng center = new LatLng(mZone.getLatitude(), mZone.getLongitude());
        for (GeoFenceZone zone : otherZones) {
            LatLng zoneCenter = new LatLng(zone.getLatitude(), zone.getLongitude());
            // Distance to the other zone's edge, in metres. Example: a zone 800 m away with radius
            // 300 gives a gap of 500, so this zone may grow to 500 before the circles touch.
            int gap = (int) (SphericalUtil.computeDistanceBetween(center, zoneCenter) - zone.getRadius());
            maxRadius = Math.min(maxRadius, gap);
        }

        mRadiusTv.setText(String.valueOf(mRadius = mZone.getRadius()));
        // Seek positions count steps above the minimum, and integer division rounds down. For
        // example, with max 1000, min 100 and step 50 the bar has 18 steps, and a stored radius of
        // 330 shows at step 4.
        mRadiusSeek.setMax((maxRadius - mMinRadius) / mRadiusStep);
        mRadiusSeek.setProgress((mRadius - mMinRadius) / mRadiusStep);
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (!mDeleted && mZone != null) {
            // Only changed values are sent; the unchanged one is passed as null. No observeOn is
            // set, and success does nothing.
            Integer radius = mZone.getRadius() != mRadius ? mRadius : null;
            GeoFenceNotificationType type = mZone.getNotificationType() != mNotificationType ? mNotificationType : null;
            if (radius != null || type != null) {
                mApi.updateGeoFenceZone(new UpdateGeoFenceZoneRequest(getAccountRef(), mZoneId, radius, type))
                    .subscribeOn(mNetworkScheduler)
                    .subscribe(() -> {}, mExceptionsHandler);
            }
        }
        super.onDestroy();
    }

    @Override
    protected List<String> getBroadcastActionsToListen() {
        // Adds to the base class's list so the confirm dialog's delete click and zone-list changes
        // reach onActionReceived.
        List<String> result = super.getBroadcastActionsToListen();
        result.add(DeleteZoneConfirmDialog.DELETE_CLICKED_ACTION);
        result.add(GeoFenceZonesListFragment.ACTION_GEO_FENCE_ZONES_CHANGED);
        return result;
    }

    @Override
    protected void onActionReceived(@NonNull Intent intent) {
        switch (intent.getAction()) {
            case GeoFenceZonesListFragment.ACTION_GEO_FENCE_ZONES_CHANGED:
                checkContent();
                break;

            case DeleteZoneConfirmDialog.DELETE_CLICKED_ACTION:
                deleteZone();
                break;

            default:
                super.onActionReceived(intent);
                break;
        }
    }

    @OnClick(R.id.delete)
    void deleteZoneClicked() {
        // Only asks for confirmation; the delete starts when DELETE_CLICKED_ACTION comes back
        // through onActionReceived.
        DeleteZoneConfirmDialog.show((ForegroundActionActivity) getActivity(), mZone.getName());
    }

    void deleteZone() {
        // Set before the request so the exit on success, which removes this fragment, does not
        // send an update for the deleted zone.
        mDeleted = true;
        mApi.deleteGeoFenceZone(new DeleteGeoFenceZoneRequest(getAccountRef(), mZoneId))
            .subscribeOn(mNetworkScheduler)
            .observeOn(mUiScheduler)
            .doOnSubscribe(s -> {
                // The button is null once onDestroyView has unbound the views, so both callbacks
                // check it.
                if (mDeleteBtn != null) {
                    mDeleteBtn.setEnabled(false);
                }
            })
            .doOnTerminate(() -> {
                if (mDeleteBtn != null) {
                    mDeleteBtn.setEnabled(true);
                }
            })
            // A failed delete leaves the zone in place, so later edits are sent again.
            .doOnError(throwable -> mDeleted = false)
            .subscribe(this::exit, mExceptionsHandler);
    }

    @OnClick(R.id.notification_txt)
    void showNotificationTypePopup() {
        PopupMenu popup = new PopupMenu(getContext(), mNotificationTv);
        GeoFenceNotificationType[] types = GeoFenceNotificationType.values();
        for (int i = 0; i < types.length; i++) {
            GeoFenceNotificationType type = types[i];
            // Each item id is the type's stable id and its order is the enum position, so the
            // listener can map the clicked id back through Converter.
            popup.getMenu().add(Menu.NONE, type.getStableId(), i, type.getDescriptionId());
        }

        popup.setOnMenuItemClickListener(item -> {
            GeoFenceNotificationType newType = new Converter().convertToGeoFenceNotificationType(item.getItemId());
            // Only the field and the label change here; the server learns of the change in
            // onDestroy.
            if (newType != mNotificationType) {
                mNotificationTv.setText(newType.getDescriptionId());
                mNotificationType = newType;
            }
            return true;
        });

        popup.show();
    }

    // Pops the back stack back to the entry three positions from the top
    private void exit() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        int count = fm.getBackStackEntryCount();
        // With flags 0 the chosen entry stays on the stack. For example, with five entries the
        // entry at index 2 is the target and the two above it are popped.
        FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(count - 3);
        fm.popBackStack(entry.getId(), 0);
    }

    private ParentDefaultApiExceptionsHandler mExceptionsHandler = new ParentDefaultApiExceptionsHandler(true, Logger.GEO_FENCING) {
        @Override
        protected boolean onError(ApiError error) {
            // Always returns true, so every error counts as handled. The no-internet notice shows
            // only when the base handler did not handle a NO_INTERNET error.
            if (!super.onError(error) && error == ApiError.NO_INTERNET) {
                showNoInternet();
            }
            return true;
        }
    };

    int getRadius() {
        // Maps a seek position back to a radius; for example, progress 4 with step 50 and minimum
        // 100 gives 300.
        return mRadiusSeek.getProgress() * mRadiusStep + mMinRadius;
    }
}
