package com.miribex.control.kidgy.parent.ui.sensors.sms.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.ui.sensors.sms.PageType;
import com.miribex.control.kidgy.parent.ui.sensors.sms.SmsChatsListFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Two tabs in fixed order, ALL then MOST_ACTIVE. The position indexes mPages.
 */
public class SmsPagerAdapter extends FragmentPagerAdapter {

    @Inject
    Context mContext;

    private final String mAccountRef;
    private final List<PageType> mPages;

    public SmsPagerAdapter(FragmentManager fm, String accountRef) {
        super(fm);
        mAccountRef = accountRef;
        // Injection is needed before getPageTitle(), which reads resources through the injected
        // context.
        KidgyApp.getParentComponent().inject(this);
        mPages = new ArrayList<>(2);
        mPages.add(PageType.ALL);
        mPages.add(PageType.MOST_ACTIVE);
    }

    @Override
    public Fragment getItem(int position) {
        Logger.SMS.d("Get item " + position);
        return SmsChatsListFragment.create(mAccountRef, mPages.get(position));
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
