package com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.PageType;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.ReportFragment;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.ToBeDoneFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Two tabs in fixed order, TO_BE_DONE then REPORT. ScheduleSensorInfoFragment relies on REPORT
 * being position 1.
 */
public class SchedulePagerAdapter extends FragmentPagerAdapter {

    @Inject
    Context mContext;

    private final String mAccountRef;
    private final List<PageType> mPages;

    public SchedulePagerAdapter(FragmentManager fm, String accountRef) {
        super(fm);
        mAccountRef = accountRef;
        KidgyApp.getParentComponent().inject(this);
        mPages = new ArrayList<>(2);
        mPages.add(PageType.TO_BE_DONE);
        mPages.add(PageType.REPORT);
    }

    @Override
    public Fragment getItem(int position) {
        Logger.SCHEDULER.d("Get item " + position);
        switch (mPages.get(position)) {
            case REPORT:
                return ReportFragment.create(mAccountRef);
            case TO_BE_DONE:
            default:
                return ToBeDoneFragment.create(mAccountRef);
        }
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(mPages.get(position).getTitleId());
    }
}
