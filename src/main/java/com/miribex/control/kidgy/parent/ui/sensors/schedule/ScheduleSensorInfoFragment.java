/*
 * Hosts the schedule sensor screen as a pager for one account. onCreate prepares the
 * ScheduleViewModel shared through the activity under the account ref and routes its errors to
 * handleError. It also builds the pager adapter that getPagerAdapter later returns. onViewCreated
 * can switch to a tab passed in the arguments.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.parent.ui.sensors.BasePagerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters.SchedulePagerAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.ScheduleViewModel;

public class ScheduleSensorInfoFragment extends BasePagerSensorInfoFragment {

    public static final String DEFAULT_TAB_KEY = "default_tab";

    private PagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScheduleViewModel viewModel = ViewModelProviders.of(getActivity()).get(getAccountRef(), ScheduleViewModel.class);
        viewModel.init(getAccountRef());
        // Each error is handled once and then reset in the view model.
        viewModel.getError().observe(this, (error) -> {
            handleError(error);
            viewModel.resetError();
        });
        mAdapter = new SchedulePagerAdapter(getChildFragmentManager(), getAccountRef());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments().containsKey(DEFAULT_TAB_KEY)) {
            PageType pageType = (PageType) getArguments().getSerializable(DEFAULT_TAB_KEY);
            // REPORT opens page 1, and any other PageType, including null, opens page 0; false
            // jumps there without a scroll animation.
            getViewPager().setCurrentItem(PageType.REPORT.equals(pageType) ? 1 : 0, false);
        }
    }

    @Override
    protected SensorType getSensorType() {
        return SensorType.SCHEDULE;
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        return mAdapter;
    }
}
