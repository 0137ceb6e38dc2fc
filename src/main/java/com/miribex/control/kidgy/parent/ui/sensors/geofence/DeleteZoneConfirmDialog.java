/*
 * Asks the user to confirm deleting a named geofence zone before anything is removed. The zone
 * name is passed in the arguments bundle and shown in the title. The remove button follows the
 * confirmation checkbox. Pressing remove sends a local broadcast with DELETE_CLICKED_ACTION and no
 * extras, so whoever listens must already know which zone it asked about. Either button then
 * dismisses the dialog.
 */
package com.miribex.control.kidgy.parent.ui.sensors.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;

import kotlin.Unit;

public class DeleteZoneConfirmDialog extends KidgyDialog {

    static final String TAG = "DELETE_ZONE_CONFIRM_DIALOG";

    static final String ZONE_NAME_KEY = "zone_name";
    static final String DELETE_CLICKED_ACTION = "com.miribex.control.kidgy.parent.sensors.geofencing.DELETE_ZONE_CLICKED";

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.remove_btn)
    Button mRemove;

    /**
     * Creation is handed to performInForeground as a Kotlin function, which is why the lambda ends
     * by returning Unit.INSTANCE.
     */
    public static void show(ForegroundActionActivity activity, String zoneName) {
        activity.performInForeground(() -> {
            DeleteZoneConfirmDialog dialog = new DeleteZoneConfirmDialog();

            Bundle args = new Bundle();
            args.putString(ZONE_NAME_KEY, zoneName);

            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), TAG);

            return Unit.INSTANCE;
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The instance must come from show, because only show sets the arguments bundle read here.
        String zoneName = getArguments().getString(ZONE_NAME_KEY);
        mTitle.setText(getString(R.string.delete_geo_zone_dialog_title_format, zoneName));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_delete_geo_fence_zone_confirm;
    }

    @OnCheckedChanged(R.id.confirm_check_box)
    public void onConfirm(boolean checked) {
        // The remove button's enabled state tracks the checkbox both ways, so unchecking disables
        // removal again.
        mRemove.setEnabled(checked);
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick() {
        // dismissAllowingStateLoss dismisses without throwing even if the host's state has already
        // been saved.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.remove_btn)
    public void onRemoveClick() {
        // The intent carries only the action, not the zone name or id.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(DELETE_CLICKED_ACTION));

        dismissAllowingStateLoss();
    }
}
