/*
 * Collects a name and a notification type for a new geofence zone and hands them to a listener,
 * with a fixed address shown above the form. The address comes from setAddress or, after
 * recreation, from saved state, and it appears once the views are bound. Save checks the name
 * against a pattern, then disables cancel, shows progress on the save button and calls the
 * listener. The host calls onFailCreateZone to undo that state when saving fails. The notification
 * type starts as DISABLED whenever the view is created and changes through a popup listing every
 * GeoFenceNotificationType.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.model.dao.Converter;
import com.miribex.control.kidgy.common.ui.custom.ProgressDialogButton;
import com.miribex.control.kidgy.parent.enums.GeoFenceNotificationType;

import java.util.regex.Pattern;

public class NewGeoFenceZoneDetailsFragment extends Fragment {
    private static final String ADDRESS_KEY = "address";

    @BindView(R.id.address)
    TextView mAddressTv;

    @BindView(R.id.name_edit_layout)
    TextInputLayout mNameInputLayout;

    @BindView(R.id.name_edit)
    EditText mNameInput;

    @BindView(R.id.notification_txt)
    TextView mNotificationTv;

    @BindView(R.id.save)
    ProgressDialogButton mSaveBtn;

    @BindView(R.id.cancel)
    Button mCancelBtn;

    private Unbinder mUnbinder;
    /**
     * Allows letters, digits, underscore and space, from 0 to 32 characters, and must match the
     * whole name. For example, "Home 2" passes, while "Home-2" and any 33-character name fail.
     */
    private Pattern mNamePattern = Pattern.compile("[\\w ]{0,32}");

    private String mAddress;
    private OnDetailsSpecifiedListener mListener;
    /**
     * Not kept in saved state; onViewCreated sets it back to DISABLED.
     */
    private GeoFenceNotificationType mNotificationType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets its address back; setAddress is called only on the first one.
        if (savedInstanceState != null) {
            mAddress = savedInstanceState.getString(ADDRESS_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ADDRESS_KEY, mAddress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_geo_fence_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);

        // Handles both call orders. If setAddress ran before the view existed, the stored value is
        // shown here; if it runs later, setAddress updates the view itself.
        mAddressTv.setText(mAddress);

        mNotificationType = GeoFenceNotificationType.DISABLED;
        mNotificationTv.setText(mNotificationType.getDescriptionId());
    }

    @Override
    public void onDestroyView() {
        // Nulling mUnbinder marks the views as gone, and onFailCreateZone checks it so it does not
        // touch views after this point.
        mUnbinder.unbind();
        mUnbinder = null;

        super.onDestroyView();
    }

    public void setAddress(String address) {
        mAddress = address;
        if (mAddressTv != null) {
            mAddressTv.setText(address);
        }
    }

    public void setListener(OnDetailsSpecifiedListener listener) {
        mListener = listener;
    }

    public void onFailCreateZone() {
        // This can be called from the activity's request callback after the view has been
        // destroyed. In that case the unbinder check skips the view updates.
        if (mUnbinder == null) {
            return;
        }
        mCancelBtn.setEnabled(true);
        mSaveBtn.showProgress(false);
    }

    @OnClick(R.id.save)
    void onSaveClick() {
        Editable name = mNameInput.getText();
        // The empty check has to come first because the pattern also accepts an empty string, so
        // an empty name would otherwise pass.
        if (TextUtils.isEmpty(name)) {
            mNameInputLayout.setError("Please, specify Geofence Name");
            return;
        } else if (!nameMatches(name)) {
            mNameInputLayout.setError("Please, use only text and digits");
            return;
        }
        // With no listener set, save does nothing and the form stays enabled.
        if (mListener != null) {
            mCancelBtn.setEnabled(false);
            mSaveBtn.showProgress(true);
            mListener.onDetailsSpecified(name.toString(), mNotificationType);
        }
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        // Finishes the whole activity, not just this step.
        getActivity().finish();
    }

    @OnClick(R.id.notification_txt)
    void showNotificationTypePopup() {
        PopupMenu menu = new PopupMenu(getContext(), mNotificationTv);

        GeoFenceNotificationType[] values = GeoFenceNotificationType.values();

        for (int i = 0; i < values.length; i++) {
            GeoFenceNotificationType type = values[i];
            // Each menu item uses the type's stable id as its id and its position in values() as
            // its order. The click handler turns that id back into a type through Converter.
            menu.getMenu().add(Menu.NONE, type.getStableId(), i, type.getDescriptionId());
        }

        menu.setOnMenuItemClickListener(item -> {
            mNotificationType = new Converter().convertToGeoFenceNotificationType(item.getItemId());
            mNotificationTv.setText(mNotificationType.getDescriptionId());
            return true;
        });
        menu.show();
    }

    @OnTextChanged(value = R.id.name_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void checkZoneName(Editable name) {
        // Any earlier error is cleared on every change, so an empty field shows no error until
        // save is pressed.
        mNameInputLayout.setError(null);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (!nameMatches(name)) {
            mNameInputLayout.setError("Please, use only text and digits");
        }
    }

    private boolean nameMatches(CharSequence name) {
        return mNamePattern.matcher(name).matches();
    }

    public interface OnDetailsSpecifiedListener {
        void onDetailsSpecified(String name, GeoFenceNotificationType notificationType);
    }
}
