/*
 * Shows a settings screen with the app version, a rights line carrying the current year, and four
 * rows that each open a web page in a custom tab. The layout and title come from the overrides the
 * base settings fragment asks for. The matching view binding class wires the clicks to the
 * handlers.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.util.OtherUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AboutKidgy extends BaseSettingsFragment {

	@BindView(R.id.app_version)
	TextView mAppVersion;

	@BindView(R.id.rights)
	TextView mRights;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAppVersion.setText(getString(R.string.app_version, "1.1.6"));

		// The year is read from the device clock each time the view is created, not fixed in the
		// string resource.
		Calendar cal = new GregorianCalendar();
		mRights.setText(getString(R.string.kidgy_year, cal.get(Calendar.YEAR)));
	}

	@Override
	public String getTitle() {
		return getString(R.string.settings_about_kidgy);
	}

	/**
	 * Each click handler passes getActivity(), so it must run while the fragment is attached to an
	 * activity.
	 */
	@OnClick(R.id.license_agreement)
	public void OnLicenseClick() {
		OtherUtils.startCustomTab(getActivity(), "http://vendor.example/eula");
	}

	@OnClick(R.id.privacy_policy)
	public void OnPrivacyPolicyClick() {
		OtherUtils.startCustomTab(getActivity(), "http://vendor.example/privacy");
	}

	@OnClick(R.id.terms_of_use)
	public void OnTermsClick() {
		OtherUtils.startCustomTab(getActivity(), "http://vendor.example/terms");
	}

	@OnClick(R.id.help_center)
	public void OnHelpCenterClick() {
		OtherUtils.startCustomTab(getActivity(), "http://vendor.example/help");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about_kidgy;
	}

}
