/*
 * Shows the stored locations of one panic event as a vertical list, and tells the host activity
 * whether its map tab has anything to show. create puts the account and panic references into the
 * arguments. onCreate builds a PanicTimelineAdapter from those arguments, and the adapter reloads
 * on every resume and whenever this panic's location-update broadcast arrives. The base class
 * reports empty-state changes, and the fragment passes them on to PanicLocationsActivity to enable
 * or disable the map tab.
 */
package com.miribex.control.kidgy.parent.ui.sensors.panic;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.sensors.BaseRecyclerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.panic.adapters.PanicTimelineAdapter;

import java.util.List;

public class PanicTimelineFragment extends BaseRecyclerSensorInfoFragment {

    public static final String PANIC_REF_KEY = "panic_ref";
    @Nullable
    private PanicTimelineAdapter mAdapter;
    @Nullable
    private String mPanicRef;

    /**
     * The account reference is stored under the literal key "account_ref", and the panic reference
     * under PANIC_REF_KEY, which getPanicRef reads back.
     */
    public static PanicTimelineFragment create(@NonNull String accountRef, @NonNull String panicRef) {
        Bundle bundle = new Bundle();
        bundle.putString("account_ref", accountRef);
        bundle.putString(PANIC_REF_KEY, panicRef);
        PanicTimelineFragment fragment = new PanicTimelineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidgyApp.getParentComponent().inject(this);
        // Needs the arguments written by create, because getPanicRef reads them here. A fragment
        // built without them would fail on a null Bundle.
        mAdapter = new PanicTimelineAdapter(getAccountRef(), getPanicRef());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows locations that were stored while the fragment was not in
        // the foreground.
        mAdapter.refresh();
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected List<String> getBroadcastActionsToListen() {
        List<String> broadcastActionsToListen = super.getBroadcastActionsToListen();
        // The action string comes from the panic reference, so only updates for this panic are
        // added to the base class's list of actions.
        broadcastActionsToListen.add(PanicLocationsActivity.getPanicLocationUpdateAction(getPanicRef()));
        return broadcastActionsToListen;
    }

    @Override
    protected void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        // Builds the same per-panic action to test against. The super call has already handled
        // every other listened action.
        if (intent.getAction().equals(PanicLocationsActivity.getPanicLocationUpdateAction(getPanicRef()))) {
            mAdapter.refresh();
        }
    }

    @Override
    protected void setupRecycler(@NonNull RecyclerView recycler) {
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
    }

    @Override
    public void onEmptyStateChanged(boolean empty) {
        super.onEmptyStateChanged(empty);
        // The cast assumes the host is PanicLocationsActivity. The null check covers a fragment
        // that is no longer attached.
        PanicLocationsActivity activity = (PanicLocationsActivity) getActivity();
        if (activity != null) {
            // The map tab is enabled only while the timeline holds at least one row.
            activity.setMapTabEnabled(!empty);
        }
    }

    @NonNull
    protected String getPanicRef() {
        // Read from the arguments on first use and cached, so later calls skip the Bundle lookup.
        if (mPanicRef == null) {
            mPanicRef = getArguments().getString(PANIC_REF_KEY);
        }
        return mPanicRef;
    }
}
