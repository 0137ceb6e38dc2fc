/*
 * Lists notification categories in a RecyclerView. When the adapter reports a tapped item type, it
 * pushes a NotificationFragment for that category on top of this screen. The adapter is built
 * lazily through an overridable factory and kept in a field, so it survives view recreation and is
 * handed to the new RecyclerView. getFragmentByType maps five notification types to their
 * preference XML and title. Any other type yields null and the tap is ignored.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.settings.adapters.NotificationSettingsListAdapter;
import com.miribex.control.kidgy.parent.ui.settings.adapters.SettingsItemType;
import com.miribex.control.kidgy.parent.ui.settings.adapters.SettingsListAdapter;

public class NotificationSettingsFragment extends BaseSettingsFragment {

	@BindView(R.id.recycler)
	RecyclerView mRecycler;

	private SettingsListAdapter mAdapter;

	@Override
	public String getTitle() {
		return getString(R.string.settings_notifications);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mRecycler.setHasFixedSize(true);
		mRecycler.setLayoutManager(new WrapperLinearLayoutManager(getActivity()));
		mRecycler.setAdapter(getAdapter());
	}

	/**
	 * Final, so subclasses change the list through createAdapter() while all callers share one
	 * cached instance.
	 */
	protected final SettingsListAdapter getAdapter() {
		if (mAdapter == null) {
			mAdapter = createAdapter();
		}
		return mAdapter;
	}

	protected SettingsListAdapter createAdapter() {
		// The adapter calls this method reference with a SettingsItemType, which routes into
		// addFragment.
		return new NotificationSettingsListAdapter(this::addFragment, getActivity());
	}

	protected void addFragment(SettingsItemType type) {
		Fragment fragment = getFragmentByType(type);
		if (fragment == null) {
			return;
		}
		// The new fragment is added over this one rather than replacing it, and is put on the back
		// stack, so Back removes it and shows this list again.
		getFragmentManager()
				.beginTransaction()
				.addToBackStack(null)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.add(R.id.fragment_container, fragment)
				.commit();
	}

	protected Fragment getFragmentByType(SettingsItemType type) {
		switch (type) {
		case NOTIFICATION_PHONE_BOOK:
			return NotificationFragment.createFragment(R.xml.notifications_phone_book, R.string.sensor_contacts_display_name);
		case NOTIFICATION_CALLS:
			return NotificationFragment.createFragment(R.xml.notifications_calls, R.string.sensor_calls_display_name);
		case NOTIFICATION_SMS:
			// Example: NOTIFICATION_SMS yields a preference screen from notifications_sms, titled
			// with the SMS sensor display name.
			return NotificationFragment.createFragment(R.xml.notifications_sms, R.string.sensor_sms_display_name);
		case NOTIFICATION_LOCATIONS:
			return NotificationFragment.createFragment(R.xml.notifications_locations, R.string.sensor_locations_display_name);
		case NOTIFICATION_APPS:
			return NotificationFragment.createFragment(R.xml.notifications_apps, R.string.sensor_apps_display_name);
		}
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_notifications_settings;
	}
}
