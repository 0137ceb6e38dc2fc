/*
 * Fragment that lists the numbers blocked for an account. The parent can unblock a number from the
 * list or add one through a floating button. The adapter reloads its rows on checkContent; a pull
 * refresh starts a query task, and the list is reloaded when the block-calls-changed broadcast
 * arrives. Unblocking calls the API and toggles the refreshing indicator around the request.
 * Adding first checks the unsupported-feature store and shows the stored reason instead of the
 * block dialog when an entry exists.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts;

import android.content.Intent;
import android.os.Bundle;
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
import com.miribex.control.kidgy.common.ui.custom.FabHideBehavior;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.request.UnblockPhoneNumberRequest;
import com.miribex.control.kidgy.parent.enums.Feature;
import com.miribex.control.kidgy.parent.model.BlockedPhoneNumber;
import com.miribex.control.kidgy.parent.model.UnsupportedFeature;
import com.miribex.control.kidgy.parent.model.dao.UnsupportedFeatureDao;
import com.miribex.control.kidgy.parent.network.BlockedPhoneNumbersQueryTaskParent;
import com.miribex.control.kidgy.parent.ui.dialog.UnsupportedFeatureDialog;
import com.miribex.control.kidgy.parent.ui.sensors.BaseRecyclerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.BaseSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters.BlockedPhoneNumbersRecyclerAdapter;

import dagger.Lazy;

import io.reactivex.Scheduler;

import java.util.List;

import javax.inject.Inject;

public class BlockedPhoneNumbersListFragment extends BaseRecyclerSensorInfoFragment {
    private BlockedPhoneNumbersRecyclerAdapter mAdapter;

    @Inject
    ParentApiService mApi;
    @UiThread
    @Inject
    Scheduler mUiScheduler;
    @NetworkThread
    @Inject
    Scheduler mNetworkScheduler;
    @Inject
    Lazy<UnsupportedFeatureDao> mDao;

    public static BlockedPhoneNumbersListFragment create(String accountRef) {
        Bundle args = new Bundle();
        // The account ref is stored under "account_ref", the same literal the block dialog uses
        // for its own key.
        args.putString("account_ref", accountRef);
        BlockedPhoneNumbersListFragment fragment = new BlockedPhoneNumbersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the adapter is built, since the adapter's delete callback
        // uses the injected API and schedulers.
        KidgyApp.getParentComponent().inject(this);
        mAdapter = new BlockedPhoneNumbersRecyclerAdapter(getAccountRef(), this::removeBlockedPhoneNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.addable_info_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyPlaceholder.setTitle(R.string.block_phone_empty_title);
        mEmptyPlaceholder.setSummary(R.string.block_phone_empty_summary);
    }

    @Override
    protected void setupRecycler(RecyclerView recycler) {
        super.setupRecycler(recycler);
        // The FAB is in this fragment's own layout.
        recycler.addOnScrollListener(new FabHideBehavior(getView().findViewById(R.id.fab)));
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void checkContent() {
        mAdapter.refresh();
    }

    @Override
    protected List<String> getBroadcastActionsToListen() {
        List<String> actions = super.getBroadcastActionsToListen();
        // The inherited actions are discarded, so this fragment registers for one broadcast only.
        actions.clear();
        actions.add(BlockedPhoneNumbersQueryTaskParent.ACTION_BLOCK_CALLS_CHANGED);
        return actions;
    }

    @Override
    protected void onActionReceived(Intent intent) {
        Logger.BLOCK_CALLS.d("Action received: " + intent.getAction());
        final String action = intent.getAction();
        if (BlockedPhoneNumbersQueryTaskParent.ACTION_BLOCK_CALLS_CHANGED.equals(action)) {
            // The changed broadcast ends any refresh in progress and reloads the adapter.
            setRefreshing(false);
            checkContent();
        } else {
            super.onActionReceived(intent);
        }
    }

    @Override
    protected void refresh() {
        BlockedPhoneNumbersQueryTaskParent.executeTask(getAccountRef(),
                () -> {
                    setRefreshing(false);
                    showNoInternet();
                    return false;
                });

    }

    void removeBlockedPhoneNumber(BlockedPhoneNumber blockedPhoneNumber) {
        // The row is not removed here; the list changes only when checkContent runs again, for
        // instance on the changed broadcast. Errors go to the base fragment's handler.
        mApi.unblockPhoneNumber(new UnblockPhoneNumberRequest(getAccountRef(), blockedPhoneNumber.getPhoneNumberId()))
                .subscribeOn(mNetworkScheduler)
                .observeOn(mUiScheduler)
                .doOnSubscribe(disposable -> setRefreshing(true))
                .doAfterTerminate(() -> setRefreshing(false))
                .subscribe(() -> {
                }, new BaseSensorInfoFragment.ApiExceptionsHandler(Logger.BLOCK_CALLS));
    }

    @OnClick(R.id.fab)
    void addBlockedPhone() {
        // The DAO is created lazily on first use. A stored BLOCK_CALLS entry for this account
        // opens a dialog with its reason; otherwise the block dialog opens as a child fragment.
        UnsupportedFeature feature = mDao.get().getFeature(getAccountRef(), Feature.BLOCK_CALLS);
        if (feature != null) {
            UnsupportedFeatureDialog.show((ForegroundActionActivity) getActivity(),
                    getAccountRef(), feature.getReason());
        } else {
            BlockPhoneNumberDialog.showDialog(getChildFragmentManager(), getAccountRef());
        }
    }
}
