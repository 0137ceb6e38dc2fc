/*
 * Base for sensor screens split into tabs. onViewCreated binds the views, attaches the subclass's
 * pager adapter and links the tabs to the pager, so the tabs take their titles from that adapter.
 * It also sets the activity title from getSensorType. handleError turns an API error into a toast:
 * a network problem gives the no-internet notice, and any other error gives a generic message.
 */
package com.miribex.control.kidgy.parent.ui.sensors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.enums.SensorType;

/**
 * Sensor screen made of tabbed pages. A subclass with its own layout keeps the ids tab_layout
 * (TabLayout) and pager (ViewPager).
 */
public abstract class BasePagerSensorInfoFragment extends BaseSensorInfoFragment {

    @BindView(R.id.tab_layout)
    TabLayout mTabs;
    @BindView(R.id.pager)
    ViewPager mViewPager;

    private Unbinder mUnbinder;

    protected abstract SensorType getSensorType();

    protected abstract PagerAdapter getPagerAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_sensor_info_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding comes before super.onViewCreated, which registers broadcasts, so the views exist
        // when a broadcast arrives.
        mUnbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        mViewPager.setAdapter(getPagerAdapter());
        mTabs.setupWithViewPager(mViewPager);
        // getSensorType must not return null here, or reading its name resource fails.
        setTitle(getSensorType().getDisplayNameResId());
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    protected ViewPager getViewPager() {
        return mViewPager;
    }

    protected void handleError(@Nullable ApiError error) {
        // Null means there is no error to show; a fragment that is not added has no context for a
        // toast.
        if (error == null || !isAdded()) return;
        if (error == ApiError.NO_INTERNET || error == ApiError.NETWORK_ERROR) {
            showNoInternet();
        } else {
            Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
