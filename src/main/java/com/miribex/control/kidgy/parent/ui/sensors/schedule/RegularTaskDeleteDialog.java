/*
 * Lets the user choose between deleting one action of a regular task and deleting the whole task.
 * show packs the account ref, task id and action id into the arguments. Clicks on either option
 * row select its radio button in a VirtualRadioGroup. The delete button reads the arguments and
 * calls the ScheduleViewModel stored in the activity under the account ref, so fragments that
 * fetch it with the same key see the change.
 */
package com.miribex.control.kidgy.parent.ui.sensors.schedule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindViews;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.custom.VirtualRadioGroup;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.ScheduleViewModel;

import java.util.List;

public class RegularTaskDeleteDialog extends KidgyDialog {

    private static final String DIALOG_TAG = "task_action_delete";
    private static final String ACCOUNT_REF_KEY = "account_ref";
    private static final String TASK_ID_KEY = "task_id";
    private static final String ACTION_ID_KEY = "action_id";

    /**
     * Filled in binding order, delete_action then delete_task, and handed to the radio group once
     * the view exists.
     */
    @BindViews({R.id.delete_action, R.id.delete_task})
    List<RadioButton> mOptions;

    private final VirtualRadioGroup mRadioGroup = new VirtualRadioGroup();

    public static void show(FragmentActivity activity, String accountRef, String taskId, String actionId) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT_REF_KEY, accountRef);
        args.putString(TASK_ID_KEY, taskId);
        args.putString(ACTION_ID_KEY, actionId);
        RegularTaskDeleteDialog dialog = new RegularTaskDeleteDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRadioGroup.setButtons(mOptions);
    }

    /**
     * Handles a click on a whole option row: each RadioButton child of the clicked layout is
     * passed to the group, so tapping the row works like tapping the button. The cast assumes both
     * bound layouts are ViewGroups.
     */
    @OnClick({R.id.action_layout, R.id.task_layout})
    void check(View parent) {
        ViewGroup layout = (ViewGroup) parent;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof RadioButton) {
                mRadioGroup.select((RadioButton) view);
            }
        }
    }

    @OnClick(R.id.cancel_btn)
    void close() {
        dismiss();
    }

    @OnClick(R.id.delete_btn)
    void delete() {
        // With no option selected the dialog just closes and nothing is deleted.
        RadioButton radioButton = mRadioGroup.getSelected();
        if (radioButton == null) {
            close();
            return;
        }

        Bundle arguments = getArguments();
        String accountRef = arguments.getString(ACCOUNT_REF_KEY);
        String taskId = arguments.getString(TASK_ID_KEY);
        String actionId = arguments.getString(ACTION_ID_KEY);

        // All three ids are required even though each branch uses only one; a null or empty one
        // throws.
        if (TextUtils.isEmpty(accountRef) || TextUtils.isEmpty(taskId) || TextUtils.isEmpty(actionId)) {
            throw new IllegalArgumentException("You must provide taskId and actionId!: " +
                    accountRef + ";" + taskId + "; " + actionId);
        }

        ScheduleViewModel viewModel = ViewModelProviders.of(getActivity())
                .get(accountRef, ScheduleViewModel.class);
        // Any selection other than delete_task removes only the action, while delete_task removes
        // the task by its id.
        if (radioButton.getId() != R.id.delete_task) {
            viewModel.deleteTaskAction(actionId);
        } else {
            viewModel.deleteTask(taskId);
        }
        close();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.delete_regular_task_dialog_layout;
    }
}
