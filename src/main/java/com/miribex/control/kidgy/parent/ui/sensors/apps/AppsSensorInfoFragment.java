/*
 * Pager screen for the apps sensor. onCreate initialises the shared AppsViewModel for the account,
 * passes its API errors to handleError and then clears them. It also builds the pager adapter for
 * the app pages and turns on the options menu. The filter menu reads and writes the model's
 * filter, so the checked item follows the model.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.parent.enums.AppFilter;
import com.miribex.control.kidgy.parent.ui.sensors.BasePagerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.apps.adapters.AppsPagerAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.apps.model.AppsViewModel;

/**
 * Hosts the installed and uninstalled app pages of one account, shows the model's errors and
 * offers the app filter in the options menu.
 */
public class AppsSensorInfoFragment extends BasePagerSensorInfoFragment {

    private PagerAdapter mAdapter;
    private AppsViewModel mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is activity-scoped and initialised here, before the pages fetch it in their
        // onViewCreated.
        mViewModel = ViewModelProviders.of(getActivity()).get(AppsViewModel.class);
        mViewModel.init(getAccountRef());
        // Observed with the fragment's own lifecycle, because it is registered in onCreate before
        // any view exists.
        mViewModel.getApiError().observe(this, error -> {
            handleError(error);
            // Clearing after handling keeps the same error from being shown again when the value
            // is delivered to an observer once more.
            mViewModel.resetApiError();
        });
        mAdapter = new AppsPagerAdapter(getChildFragmentManager(), getAccountRef());
        setHasOptionsMenu(true);
    }

    @Override
    protected SensorType getSensorType() {
        return SensorType.APPS;
    }

    @Override
    protected PagerAdapter getPagerAdapter() {
        return mAdapter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.apps_filter_menu, menu);
        // Only two filters are told apart: any value other than ALL checks the user-apps item.
        menu.findItem(mViewModel.getAppFilter() == AppFilter.ALL ? R.id.filter_all_apps : R.id.filter_user_apps)
                .setChecked(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.filter_all_apps || item.getItemId() == R.id.filter_user_apps) {
            // Android does not check a checkable menu item on its own, so the selection is marked
            // here.
            item.setChecked(true);
            mViewModel.setAppsFilter(item.getItemId() == R.id.filter_all_apps ? AppFilter.ALL : AppFilter.USER);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
