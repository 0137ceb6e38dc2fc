/*
 * Provides two tabs of call lists for one account, LAST then POPULAR. Each tab's fragment is made
 * by CallsListFragment.create from the account and the page type. The tab title comes from the
 * page type's string resource, read through the injected Context.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.ui.sensors.calls.CallsListFragment;
import com.miribex.control.kidgy.parent.ui.sensors.calls.PageType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CallsPagerAdapter extends FragmentPagerAdapter {

    @Inject Context mContext;
    private final List<PageType> mPages;
    private final String mAccountRef;

    public CallsPagerAdapter(FragmentManager fm, String accountRef) {
        super(fm);
        mAccountRef = accountRef;
        // Needed before getPageTitle, which reads mContext.
        KidgyApp.getParentComponent().inject(this);
        // The list order sets the positions: 0 is LAST and 1 is POPULAR. Both getItem and
        // getPageTitle index into this list.
        mPages = new ArrayList<>(2);
        mPages.add(PageType.LAST);
        mPages.add(PageType.POPULAR);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
        // so this log marks the creation of a new fragment.
        Logger.CALLS.d("Get item " + position);
        return CallsListFragment.create(mAccountRef, mPages.get(position));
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
