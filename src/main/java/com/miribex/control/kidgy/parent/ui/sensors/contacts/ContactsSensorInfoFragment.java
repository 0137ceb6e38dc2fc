/*
 * Shows the contacts sensor as a pager: it reports SensorType.CONTACTS and gives the base class a
 * pager adapter holding the all-contacts and blocked pages for the current account.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;

import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.parent.ui.sensors.BasePagerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters.ContactsPagerAdapter;

public class ContactsSensorInfoFragment extends BasePagerSensorInfoFragment {

    private PagerAdapter mAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the child fragment manager so the page fragments are nested under this fragment;
        // getPagerAdapter returns null until onCreate has run.
        mAdapter = new ContactsPagerAdapter(getChildFragmentManager(), getAccountRef());
    }

    @Override
    protected SensorType getSensorType() {
        return SensorType.CONTACTS;
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        return mAdapter;
    }
}
