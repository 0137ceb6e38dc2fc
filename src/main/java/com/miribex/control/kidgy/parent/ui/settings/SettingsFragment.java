/*
 * Root settings screen built on the notification settings fragment. It swaps in a three-row list
 * of notifications, unlinking and about, and maps each tapped row type to the fragment it opens;
 * any other type goes to the superclass mapping. Dependencies are injected from the parent
 * component in onCreate. The screen also shows the support phone number, and a tap on its layout
 * logs an analytics event and opens the dialer with it.
 */
package com.miribex.control.kidgy.parent.ui.settings;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.analytics.Analytics;
import com.miribex.control.kidgy.parent.model.dao.AccountDao;
import com.miribex.control.kidgy.parent.network.ProfileLiveData;
import com.miribex.control.kidgy.parent.ui.settings.adapters.SettingsItemType;
import com.miribex.control.kidgy.parent.ui.settings.adapters.SettingsListAdapter;

import javax.inject.Inject;

/**
 * The root settings list: notifications, unlinking a child and about, plus the support phone.
 */
public class SettingsFragment extends NotificationSettingsFragment {

    @Inject
    AccountDao dao;

    @Inject
    Analytics analytics;

    @Inject
    ProfileLiveData profileLiveData;

    @BindView(R.id.phone_number)
    TextView phoneNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes after super.onCreate, so the injected fields are still unset while the
        // superclass's onCreate runs.
        KidgyApp.getParentComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // phoneNumber is bound in super.onViewCreated, so this line must stay after that call.
        phoneNumber.setText(R.string.support_phone_number);
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings_title);
    }

    @Override
    protected SettingsListAdapter createAdapter() {
        // A row tap passes its type to addFragment; the varargs order is the order the rows appear
        // on screen.
        return new SettingsListAdapter(this::addFragment, getActivity(),
                SettingsItemType.NOTIFICATIONS, SettingsItemType.UNLINK, SettingsItemType.ABOUT);
    }

    @Override
    protected Fragment getFragmentByType(SettingsItemType type) {
        switch (type) {
        case NOTIFICATIONS:
            return new NotificationSettingsFragment();
        case UNLINK:
            return new UnlinkFragment();
        case ABOUT:
            return new AboutKidgy();
        }
        // Any type not matched above, such as a sensor notification row, is resolved by the
        // superclass.
        return super.getFragmentByType(type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @OnClick(R.id.support_layout)
    void onSupportCallClick() {
        analytics.logEvent("settings_support_call");
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; fromParts builds the tel: URI from the same string shown on screen.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.support_phone_number), null)));
    }
}
