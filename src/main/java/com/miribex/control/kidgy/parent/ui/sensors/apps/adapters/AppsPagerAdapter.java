/*
 * Supplies a view pager with two fixed pages, installed apps first and uninstalled apps second.
 * Each page is a fragment built for one account reference and its page type. The constructor fills
 * the page list and injects the context that getPageTitle uses to resolve each title. getItem,
 * getCount and getPageTitle all index that same list, so its order is the tab order.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.ui.sensors.apps.AppsListInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.apps.PageType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AppsPagerAdapter extends FragmentPagerAdapter {

    @Inject
    Context mContext;

    private final String mAccountRef;
    private final List<PageType> mPages;

    public AppsPagerAdapter(FragmentManager fm, String accountRef) {
        super(fm);
        mAccountRef = accountRef;

        // Injection runs inside the constructor, so mContext is set before the pager can ask for
        // any title.
        KidgyApp.getParentComponent().inject(this);

        mPages = new ArrayList<>(2);
        mPages.add(PageType.INSTALLED);
        mPages.add(PageType.UNINSTALLED);
    }

    @Override
    public Fragment getItem(int position) {
        Logger.APPS.d("Get item " + position);
        return AppsListInfoFragment.create(mAccountRef, mPages.get(position));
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
