/*
 * Supplies the two pages of the panic screen to a fragment pager, with the timeline first and the
 * map second. mPages fixes the page order at construction. getItem builds a new fragment for the
 * page type at a position, passing the same account and panic references. getPageTitle turns each
 * type's title resource into text through the injected Context.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.ui.sensors.panic.PageType;
import com.miribex.control.kidgy.parent.ui.sensors.panic.PanicMapFragment;
import com.miribex.control.kidgy.parent.ui.sensors.panic.PanicTimelineFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PanicPagerAdapter extends FragmentPagerAdapter {

    @Inject
    Context mContext;
    @NonNull
    private final String mAccountRef;
    @NonNull
    private final List<PageType> mPages;
    @NonNull
    private final String mPanicRef;

    public PanicPagerAdapter(FragmentManager fm, @NonNull String accountRef, @NonNull String panicRef) {
        super(fm);
        mAccountRef = accountRef;
        mPanicRef = panicRef;
        // Injection runs in the constructor, so mContext is set before any getPageTitle call.
        KidgyApp.getParentComponent().inject(this);
        mPages = new ArrayList<>(2);
        // Position 0 maps to TIMELINE and position 1 to MAP, so the pager opens on the timeline.
        mPages.add(PageType.TIMELINE);
        mPages.add(PageType.MAP);
    }

    @Override
    public Fragment getItem(int position) {
        Logger.LOCATIONS.d("Get item " + position);
        // A position outside 0..1 throws IndexOutOfBoundsException from the list lookup before the
        // switch is reached.
        switch (mPages.get(position)) {
            case MAP:
                return PanicMapFragment.create(mAccountRef, mPanicRef);
            case TIMELINE:
                return PanicTimelineFragment.create(mAccountRef, mPanicRef);
            // Returns null for a PageType other than MAP or TIMELINE. This can only happen if
            // another type is added to mPages.
            default:
                return null;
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
