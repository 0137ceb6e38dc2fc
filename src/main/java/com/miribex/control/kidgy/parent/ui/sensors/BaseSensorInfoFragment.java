/*
 * Base for every screen shown inside the sensor activity. The broadcast receiver lives from
 * onViewCreated to onDestroyView, so a subclass that overrides either method must call super.
 * checkContent runs on every resume, so a screen loads again whenever the user comes back to it.
 * The inner ApiExceptionsHandler runs the parent handler first and then handles only the lack of
 * internet itself.
 */
package com.miribex.control.kidgy.parent.ui.sensors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every sensor screen of one account (the "account_ref" argument). While its view exists it
 * receives the local broadcasts it names in getBroadcastActionsToListen; each time it is resumed it
 * checks its content.
 */
public abstract class BaseSensorInfoFragment extends Fragment {

    /**
     * Same key under which SensorInfoActivity and AppsListInfoFragment put the account reference
     * in the arguments.
     */
    private static final String ACCOUNT_REF_KEY = "account_ref";

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onActionReceived(intent);
        }
    };

    protected String getAccountRef() {
        // A fragment created without arguments fails here with a NullPointerException.
        return getArguments().getString(ACCOUNT_REF_KEY);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> actions = getBroadcastActionsToListen();
        // With no actions, nothing is registered; one receiver covers every listed action.
        if (!actions.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            getBroadcastManager().registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkContent();
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onViewCreated, so a broadcast never reaches a screen that
        // has no view.
        getBroadcastManager().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    /**
     * Loads or shows what the screen needs; called whenever the screen is resumed.
     */
    protected void checkContent() {
    }

    /**
     * Read once per view creation; a subclass returns the actions it wants to receive.
     */
    protected List<String> getBroadcastActionsToListen() {
        return new ArrayList<>();
    }

    protected void onActionReceived(@NonNull Intent intent) {
    }

    @Nullable
    protected LocalBroadcastManager getBroadcastManager() {
        Context context = getContext();
        // Null while the fragment is not attached to a context.
        return context == null ? null : LocalBroadcastManager.getInstance(context);
    }

    protected void showNoInternet() {
        // Skipped when the fragment is not added, because a toast needs a context.
        if (isAdded()) {
            Toast.makeText(getContext(), R.string.no_internet_message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void setTitle(@StringRes int title) {
        FragmentActivity activity = getActivity();
        // Null once the fragment is detached; the title is then left as it is.
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    protected void setTitle(CharSequence title) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * Default API error handling of a sensor screen: besides what the parent handler does, shows the
     * no-internet notice.
     */
    public class ApiExceptionsHandler extends ParentDefaultApiExceptionsHandler {

        public ApiExceptionsHandler(Logger logger) {
            super(true, logger);
        }

        @Override
        protected boolean onError(ApiError error) {
            // The parent handler gets the first say; only an unhandled NO_INTERNET is taken here,
            // and every other error returns false as unhandled.
            if (super.onError(error)) return true;
            if (error == ApiError.NO_INTERNET) {
                showNoInternet();
                return true;
            }
            return false;
        }
    }
}
