package com.miribex.control.kidgy.parent.ui.sensors.locations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.ui.custom.BaseOnTabSelectedListener;
import com.miribex.control.kidgy.parent.ui.custom.DisableableTabLayout;
import com.miribex.control.kidgy.parent.ui.sensors.BasePagerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.locations.adapters.LocationsPagerAdapter;

/**
 * Tab host for one account, with a timeline page and a map page. The tab indexes are the PageType
 * ordinals.
 */
public class LocationsSensorInfoFragment extends BasePagerSensorInfoFragment {

    /**
     * The package segment "apps" in this string does not match this package. Only equality with
     * the sender and receiver matters.
     */
    public static final String ACTION_LOCATIONS_CHANGED = "com.miribex.control.kidgy.parent.ui.sensors.apps.LOCATIONS_CHANGED";

    private PagerAdapter mAdapter;

    @BindView(R.id.tab_layout)
    DisableableTabLayout mTabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate, not onCreateView, so it survives view recreation. It
        // uses the child fragment manager so the pages are owned by this fragment.
        mAdapter = new LocationsPagerAdapter(getChildFragmentManager(), getAccountRef());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.locations_pager_sensor_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout.addOnTabSelectedListener(new BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Analytics analytics = KidgyApp.getParentComponent().getAnalytics();
                // Any tab other than LOCATIONS is logged as the map tab. Adding a third PageType
                // would be misreported here.
                if (tab.getPosition() == PageType.LOCATIONS.ordinal()) {
                    analytics.logEvent("locations_timeline_click");
                } else {
                    analytics.logEvent("locations_map_click");
                }
            }
        });
    }

    @Override
    protected SensorType getSensorType() {
        return SensorType.LOCATIONS;
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        return mAdapter;
    }

    /**
     * This can be called by the timeline page before this view exists or after it is destroyed. In
     * those cases the call is ignored, so the tab state is not kept.
     */
    public void setMapTabEnabled(boolean enabled) {
        if (mTabLayout != null) {
            mTabLayout.enableTab(PageType.MAP.ordinal(), enabled);
        }
    }
}
