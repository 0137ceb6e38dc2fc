/*
 * List page for one kind of app inside the apps pager. create stores the account and the page
 * type, and onCreate picks the adapter for that type. onViewCreated connects the adapter to the
 * matching list of the activity-scoped view model and shows the model's loading flag as the
 * refresh indicator. A pull asks the shared model to load again. A block tap first looks for a
 * stored unsupported-feature record for the account.
 */
package com.miribex.control.kidgy.parent.ui.sensors.apps;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.parent.enums.Feature;
import com.miribex.control.kidgy.parent.model.App;
import com.miribex.control.kidgy.parent.model.UnsupportedFeature;
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.dialog.UnsupportedFeatureDialog;
import com.miribex.control.kidgy.parent.ui.sensors.BaseRecyclerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.apps.adapters.AppsRecyclerAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.apps.adapters.InstalledAppsRecyclerAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.apps.adapters.UninstalledAppsRecyclerAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.apps.model.AppsViewModel;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;

/**
 * One page of apps, installed or uninstalled, fed by the activity-scoped AppsViewModel. Tapping an
 * app's block icon asks to block or unblock it.
 */
public class AppsListInfoFragment extends BaseRecyclerSensorInfoFragment implements AppsRecyclerAdapter.OnBlockAppSelectedListener {

    private static final String PAGE_TYPE_KEY = "page_type";

    @Inject
    Lazy<UnsupportedFeatureDao> mFeatureDao;

    private PageType mPageType;
    private AppsRecyclerAdapter mAdapter;
    private AppsViewModel mViewModel;

    public static AppsListInfoFragment create(String accountRef, PageType page) {
        Bundle args = new Bundle();
        // This literal must match BaseSensorInfoFragment's private ACCOUNT_REF_KEY, which
        // getAccountRef reads.
        args.putString("account_ref", accountRef);
        args.putSerializable(PAGE_TYPE_KEY, page);
        AppsListInfoFragment fragment = new AppsListInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidgyApp.getParentComponent().inject(this);
        mPageType = (PageType) getArguments().getSerializable(PAGE_TYPE_KEY);
        // The adapter is made once in onCreate, not per view, so it lasts across view re-creation
        // and getAdapter hands the same adapter to each new RecyclerView.
        mAdapter = mPageType == PageType.INSTALLED
                ? new InstalledAppsRecyclerAdapter(this) : new UninstalledAppsRecyclerAdapter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, this is the model that AppsSensorInfoFragment initialised with
        // the account, so the pages share one model.
        mViewModel = ViewModelProviders.of(getActivity()).get(AppsViewModel.class);
        LiveData<List<App>> apps = mPageType == PageType.INSTALLED
                ? mViewModel.getInstalledApps() : mViewModel.getUninstalledApps();
        // Observing with the view lifecycle stops updates at onDestroyView and avoids duplicate
        // observers when the view is created again.
        apps.observe(getViewLifecycleOwner(), mAdapter::setApps);
        // The model's loading flag drives the spinner through setRefreshing, which ignores calls
        // once the view is gone.
        mViewModel.getLoadingStatus().observe(getViewLifecycleOwner(), this::setRefreshing);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void setupRecycler(RecyclerView recycler) {
        recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
    }

    @Override
    protected void refresh() {
        // mViewModel is set in onViewCreated, and a pull can only happen while the view exists.
        mViewModel.loadApps();
    }

    @Override
    public void onBlockAppSelected(App app) {
        // A stored unsupported-feature record shows its reason instead of the dialog.
        UnsupportedFeature feature = mFeatureDao.get().getFeature(getAccountRef(), Feature.BLOCK_APPS);
        if (feature != null) {
            // The cast requires the host activity to be a ForegroundActionActivity.
            UnsupportedFeatureDialog.show((ForegroundActionActivity) getActivity(), getAccountRef(), feature.getReason());
        } else {
            // The child fragment manager makes the dialog belong to this page.
            BlockAppDialog.show(getChildFragmentManager(), getAccountRef(), app);
        }
    }
}
