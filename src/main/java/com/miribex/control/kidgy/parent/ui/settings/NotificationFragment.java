/*
 * Shows one preference screen whose XML and title resource ids are stored in the fragment
 * arguments by createFragment(). onCreate inflates the preferences from the stored XML id, and
 * getTitle resolves the stored title id. onViewCreated gives the list a solid background colour.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.XmlRes;

import com.miribex.control.kidgy.R;

public class NotificationFragment extends PreferenceFragment implements BaseSettings {

	private static final String XML_RES_ID = "xml_res_id";
	private static final String TITLE_RES_ID = "title_res_id";

	public static NotificationFragment createFragment(@XmlRes int prefRes, @StringRes int titleRes) {
		NotificationFragment fragment = new NotificationFragment();
		Bundle args = new Bundle();
		args.putInt(XML_RES_ID, prefRes);
		args.putInt(TITLE_RES_ID, titleRes);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(getPrefsResId());
	}

	@XmlRes
	private int getPrefsResId() {
		// -1 is the default when the key was never stored, meaning the fragment was built without
		// createFragment(). It is turned into an exception rather than passed on as a resource id.
		@XmlRes int prefRes = getArguments().getInt(XML_RES_ID, -1);
		if (prefRes == -1) {
			throw new IllegalStateException("Use createFragment() method to create this fragment");
		}
		return prefRes;
	}

	@StringRes
	private int getTitleResId() {
		@StringRes int res = getArguments().getInt(TITLE_RES_ID, -1);
		if (res == -1) {
			throw new IllegalStateException("Use createFragment() method to create this fragment");
		}
		return res;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundResource(R.color.light_bg_color);
	}

	@Override
	public String getTitle() {
		return getString(getTitleResId());
	}
}
