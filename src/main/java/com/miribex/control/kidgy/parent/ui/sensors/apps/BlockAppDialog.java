/*
 * Dialog that flips one app's blocked state on the server. show copies the account, the package, a
 * display title and the current blocked flag into the arguments, so the dialog can be restored
 * without the App object. onViewCreated words the title and button for the opposite action. The
 * action button sends a request with the flag inverted and disables itself while the request runs.
 * On success it reloads the shared apps model, and it closes the dialog in every case.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.ui.dialog.KidgyDialog;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.BlockAppRequest;
import com.miribex.control.kidgy.parent.model.App;
import com.miribex.control.kidgy.parent.ui.sensors.apps.model.AppsViewModel;

import io.reactivex.Scheduler;

import javax.inject.Inject;

/**
 * Confirms blocking an unblocked app or unblocking a blocked one. On success the apps are loaded
 * again, so the lists show the new state.
 */
public class BlockAppDialog extends KidgyDialog {

    private static final String TAG = "BLOCK_APP_DIALOG";
    private static final String ACCOUNT_REF_KEY = "account_ref";
    private static final String PACKAGE_KEY = "package";
    private static final String TITLE_KEY = "title";
    private static final String BLOCKED_KEY = "blocked";

    @Inject
    ParentApiService mApi;
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;
    @UiThread
    @Inject
    Scheduler mUiScheduler;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.action_btn)
    Button mActionBtn;

    public static void show(FragmentManager fm, String accountRef, App app) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT_REF_KEY, accountRef);
        args.putString(PACKAGE_KEY, app.getPackageName());
        // An app with an empty title is named by its package name instead.
        args.putString(TITLE_KEY, TextUtils.isEmpty(app.getTitle()) ? app.getPackageName() : app.getTitle());
        // The flag as it is when the dialog opens; the request sends its opposite.
        args.putBoolean(BLOCKED_KEY, app.getBlocked());
        BlockAppDialog dialog = new BlockAppDialog();
        dialog.setArguments(args);
        dialog.show(fm, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the API service and schedulers before the action button can be pressed.
        KidgyApp.getParentComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean blocked = getArguments().getBoolean(BLOCKED_KEY);
        // A blocked app gets the unblock wording and an unblocked app the block wording; the
        // format fills in the title.
        mTitle.setText(getString(blocked ? R.string.unblock_app_dialog_title_format : R.string.block_app_dialog_title_format,
                getArguments().getString(TITLE_KEY)));
        mActionBtn.setText(blocked ? R.string.unblock : R.string.block);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_block_app;
    }

    @OnClick(R.id.cancel_btn)
    void onCancelClick() {
        // Allowing state loss lets the dialog close even after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.action_btn)
    void onActionClick() {
        Bundle args = getArguments();
        // Taken from the activity scope, this is the model the app pages observe, so loadApps on
        // success refreshes their lists.
        AppsViewModel viewModel = ViewModelProviders.of(getActivity()).get(AppsViewModel.class);
        // Example: an app stored as blocked sends false, asking to unblock it. Disabling the
        // button on subscribe stops a second tap from sending another request, and
        // doAfterTerminate closes the dialog after success or error alike.
        mApi.blockApp(new BlockAppRequest(args.getString(ACCOUNT_REF_KEY), args.getString(PACKAGE_KEY), !args.getBoolean(BLOCKED_KEY)))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .doOnSubscribe(disposable -> mActionBtn.setEnabled(false))
                .doAfterTerminate(this::dismissAllowingStateLoss)
                .subscribe(viewModel::loadApps, new ParentDefaultApiExceptionsHandler(true, Logger.BLOCK_APPS) {
                    @Override
                    protected boolean onError(ApiError error) {
                        // A toast appears only when the parent handler left the error unhandled
                        // and the dialog is still added. Network errors get the no-internet text,
                        // and any other error gets a generic message.
                        if (!super.onError(error) && isAdded()) {
                            Toast.makeText(getContext(), error == ApiError.NO_INTERNET || error == ApiError.NETWORK_ERROR
                                    ? R.string.no_internet_message : R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                        // Always true, so every error counts as handled here, even when no toast
                        // was shown.
                        return true;
                    }
                });
    }
}
