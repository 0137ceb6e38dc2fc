/*
 * Builds a list screen on the shared recycler base. The adapter reads stored filters and blocked
 * domains from the database, while refresh starts two query tasks that fetch them from the server;
 * the two actions declared here end that refresh and make the adapter read the database again.
 * Switch toggles and remove taps come back from the adapter through the method references given in
 * onCreate. A filter change goes straight to the API, while a removal goes through a task. Both
 * filter changes and adding a domain first check the stored unsupported-feature records of the
 * account.
 */
package com.miribex.control.kidgy.parent.ui.sensors.browsers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.request.BlockFiltersRequest;
import com.miribex.control.kidgy.parent.enums.Feature;
import com.miribex.control.kidgy.parent.model.BlockFilter;
import com.miribex.control.kidgy.parent.model.BlockedDomain;
import com.miribex.control.kidgy.parent.model.UnsupportedFeature;
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao;
import com.miribex.control.kidgy.parent.network.BlockFiltersQueryTask;
import com.miribex.control.kidgy.parent.network.BlockedDomainsQueryTask;
import com.miribex.control.kidgy.parent.network.RemoveBlockedDomainTask;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.dialog.UnsupportedFeatureDialog;
import com.miribex.control.kidgy.parent.ui.sensors.BaseRecyclerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.SensorInfoActivity;
import com.miribex.control.kidgy.parent.ui.sensors.browsers.adapters.BlockedDomainsRecyclerAdapter;

import dagger.Lazy;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Root of the browsers sensor: the browser filter switches and the manually blocked websites of
 * one account. The FAB opens BlockDomainFragment on top.
 */
public class BrowsersInfoFragment extends BaseRecyclerSensorInfoFragment {

    /**
     * Public, so code outside this package can send these actions once the stored filters or
     * domains have changed.
     */
    public static final String ACTION_BLOCK_FILTERS_CHANGED = "com.miribex.control.kidgy.parent.sensors.BLOCK_FILTERS_CHANGED";
    public static final String ACTION_BLOCKED_DOMAINS_CHANGED = "com.miribex.control.kidgy.parent.sensors.BLOCKED_DOMAINS_CHANGED";

    @Inject
    ParentApiService mApi;
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;
    @UiThread
    @Inject
    Scheduler mUiScheduler;
    /**
     * Lazy, so the DAO is only obtained when a feature check first calls get().
     */
    @Inject
    Lazy<UnsupportedFeatureDao> mFeatureDao;

    private BlockedDomainsRecyclerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidgyApp.getParentComponent().inject(this);
        // Built once per fragment instance; the two method references route the rows' switch
        // toggles and remove taps back to this fragment.
        mAdapter = new BlockedDomainsRecyclerAdapter(getAccountRef(), this::setFilterApplied, this::removeDomain);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.addable_info_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.sensor_browsers_display_name);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void setupRecycler(RecyclerView recycler) {
        recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
    }

    /**
     * Shows what is stored and asks the server again, so a website added on top shows up on
     * return.
     */
    @Override
    protected void checkContent() {
        mAdapter.refresh();
        refresh();
    }

    @Override
    protected void refresh() {
        // The spinner stops on the broadcasts the two queries send.
        setRefreshing(true);
        BlockFiltersQueryTask.executeTask(getAccountRef());
        BlockedDomainsQueryTask.executeTask(getAccountRef());
    }

    @Override
    protected List<String> getBroadcastActionsToListen() {
        List<String> actions = super.getBroadcastActionsToListen();
        actions.add(ACTION_BLOCK_FILTERS_CHANGED);
        actions.add(ACTION_BLOCKED_DOMAINS_CHANGED);
        return actions;
    }

    @Override
    protected void onActionReceived(Intent intent) {
        // An intent without an action can match no case, and a switch on a null string would
        // throw, so it is dropped here.
        if (TextUtils.isEmpty(intent.getAction())) return;
        switch (intent.getAction()) {
            case ACTION_BLOCK_FILTERS_CHANGED:
            case ACTION_BLOCKED_DOMAINS_CHANGED:
                // Either action ends the spinner, so the first of the two broadcasts to arrive
                // stops it even while the other query is still running.
                setRefreshing(false);
                mAdapter.refresh();
                break;
            default:
                super.onActionReceived(intent);
        }
    }

    /**
     * Rows call this with the filter of the toggled switch and the switch's new state.
     */
    void setFilterApplied(BlockFilter filter, boolean applied) {
        if (!isFeatureSupported(Feature.FILTER_BROWSERS)) {
            // Rebinding puts the switch back to the stored state.
            mAdapter.notifyDataSetChanged();
            return;
        }
        // The row's own filter object is changed in place and sent as a one-element list.
        filter.setApplied(applied);
        BlockFiltersRequest request = new BlockFiltersRequest(getAccountRef());
        request.addFilters(Collections.singletonList(filter));
        // On success the filters are queried again, and that query's broadcast makes the adapter
        // read the database again; errors go to ApiExceptionsHandler under the block filters
        // logger.
        mApi.setBlockFilters(request)
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .doOnSubscribe(disposable -> setRefreshing(true))
                .doAfterTerminate(() -> setRefreshing(false))
                // On failure the stored state differs from the switch, so the refresh rebinds it.
                .doOnError(throwable -> mAdapter.refresh())
                .subscribe(() -> BlockFiltersQueryTask.executeTask(getAccountRef()),
                        new ApiExceptionsHandler(Logger.BLOCK_FILTERS));
    }

    void removeDomain(BlockedDomain domain) {
        // Nothing here removes the row; the list only changes when the adapter reads the database
        // again after a broadcast.
        setRefreshing(true);
        RemoveBlockedDomainTask.executeTask(getAccountRef(), domain.getDomainId());
    }

    @OnClick(R.id.fab)
    void addBlockedDomain() {
        // An unsupported feature has already shown its dialog inside the check, so the tap simply
        // ends.
        if (!isFeatureSupported(Feature.BLOCK_DOMAINS_MANUALLY)) {
            return;
        }
        Bundle args = new Bundle();
        // The account is passed under the literal key account_ref.
        args.putString("account_ref", getAccountRef());
        BlockDomainFragment fragment = new BlockDomainFragment();
        fragment.setArguments(args);
        ((SensorInfoActivity) getActivity()).openAtop(fragment);
    }

    /**
     * A stored unsupported-feature record shows its reason instead of going on.
     */
    private boolean isFeatureSupported(Feature feature) {
        // The lookup runs synchronously on the calling thread and is keyed by account and feature,
        // so support is decided per account.
        UnsupportedFeature unsupported = mFeatureDao.get().getFeature(getAccountRef(), feature);
        if (unsupported != null) {
            // The cast requires the host activity to be a ForegroundActionActivity.
            UnsupportedFeatureDialog.show((ForegroundActionActivity) getActivity(), getAccountRef(), unsupported.getReason());
            return false;
        }
        return true;
    }
}
