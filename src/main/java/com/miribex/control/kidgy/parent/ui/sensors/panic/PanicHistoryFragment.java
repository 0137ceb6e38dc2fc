/*
 * Shows one account's panic history as a list and keeps it in step with the server. A load through
 * PanicHistoryQueryTask starts only when the stored unviewed count for the panic sensor is absent
 * or not marked loaded. When that task's ACTION_PANIC_CHANGED broadcast arrives, the spinner stops
 * and the adapter re-reads its data. The adapter is also refreshed on each resume, and tapping a
 * row opens PanicLocationsActivity for that row's panic.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.model.UnviewedCount;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;
import com.miribex.control.kidgy.parent.network.PanicHistoryQueryTask;
import com.miribex.control.kidgy.parent.ui.sensors.BaseRecyclerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.panic.adapters.PanicHistoryAdapter;

import java.util.List;

import javax.inject.Inject;

public class PanicHistoryFragment extends BaseRecyclerSensorInfoFragment {

    private PanicHistoryAdapter mAdapter;

    @Inject
    UnviewedCountDao mUnviewedCountDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills mUnviewedCountDao, which isPanicLoaded reads. The adapter is built once
        // here and reused when the view is recreated.
        KidgyApp.getParentComponent().inject(this);
        mAdapter = new PanicHistoryAdapter(
                getAccountRef(),
                item -> PanicLocationsActivity.launch(
                        getActivity(),
                        getAccountRef(),
                        item.getPanicRef()
                )
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.refresh();
    }

    @Override
    protected void checkContent() {
        // Skips the network when an earlier load has been marked as done, so reopening the screen
        // shows stored data without a request.
        if (isPanicLoaded()) {
            Logger.PANIC.d("No need to load panic history");
        } else {
            refresh();
        }
    }

    @Override
    protected List<String> getBroadcastActionsToListen() {
        List<String> broadcastActionsToListen = super.getBroadcastActionsToListen();
        // onActionReceived matches the same action.
        broadcastActionsToListen.add(PanicHistoryQueryTask.ACTION_PANIC_CHANGED);
        return broadcastActionsToListen;
    }

    @Override
    protected void onActionReceived(Intent intent) {
        String action = intent.getAction();

        if (PanicHistoryQueryTask.ACTION_PANIC_CHANGED.equals(action)) {
            setRefreshing(false);
            mAdapter.refresh();
        }
    }

    private boolean isPanicLoaded() {
        UnviewedCount count = getUnviewedPanicCount();
        // A missing count row is treated as not loaded, which leads to a fetch.
        return count != null && count.getLoaded();
    }

    private UnviewedCount getUnviewedPanicCount() {
        return mUnviewedCountDao.getUnviewedCount(getAccountRef(), SensorType.PANIC);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.sensor_panic_display_name);

        // The fragment itself receives the adapter's empty-state callbacks.
        mAdapter.setEmptyStateListener(this);
    }

    @Override
    protected void refresh() {
        setRefreshing(true);
        // The lambda stops the spinner and shows the no-internet toast. A successful load ends
        // instead through the ACTION_PANIC_CHANGED broadcast handled in onActionReceived.
        PanicHistoryQueryTask.executeTask(getAccountRef(), () -> {
            onNoInternetConnection();
            return false;
        });
    }

    private void onNoInternetConnection() {
        setRefreshing(false);
        // The callback may arrive after the fragment has been detached and has no context, so the
        // toast is shown only while it is added.
        if (isAdded()) {
            Toast.makeText(getContext(), R.string.no_internet_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }
}
