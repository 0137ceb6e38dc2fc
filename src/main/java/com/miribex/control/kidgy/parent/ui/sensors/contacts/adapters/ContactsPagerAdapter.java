/*
 * Supplies the two pages of the contacts pager for one account. Position 0 builds the all-contacts
 * list fragment and position 1 the blocked-numbers list fragment. Each tab title comes from the
 * page's string resource, read through the injected Context.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.ui.sensors.contacts.BlockedPhoneNumbersListFragment;
import com.miribex.control.kidgy.parent.ui.sensors.contacts.ContactsListFragment;
import com.miribex.control.kidgy.parent.ui.sensors.contacts.PageType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ContactsPagerAdapter extends FragmentPagerAdapter {

    private final String mAccountRef;

    @Inject
    Context mContext;

    private final List<PageType> mPages;

    public ContactsPagerAdapter(final FragmentManager fm, final String accountRef) {
        super(fm);
        mAccountRef = accountRef;
        // Injection fills mContext, which getPageTitle needs, so titles can be asked for as soon
        // as the constructor returns.
        KidgyApp.getParentComponent().inject(this);

        // The order of this list decides the page positions; the capacity of 2 matches the two
        // pages added.
        mPages = new ArrayList<>(2);
        mPages.add(PageType.ALL_CONTACTS);
        mPages.add(PageType.BLOCKED);
    }

    @Override
    public Fragment getItem(final int position) {
        Logger.CONTACTS.d("get item " + position);
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // each call creates a new fragment bound to mAccountRef.
        switch (mPages.get(position)) {
            case ALL_CONTACTS:
                return ContactsListFragment.create(mAccountRef);
            case BLOCKED:
                return BlockedPhoneNumbersListFragment.create(mAccountRef);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return mContext.getResources().getString(mPages.get(position).getTitleId());
    }
}
