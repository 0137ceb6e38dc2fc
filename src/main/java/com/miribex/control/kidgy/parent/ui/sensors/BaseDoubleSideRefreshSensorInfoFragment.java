/*
 * Base for list-type sensor screens where the refresh gesture can start at either end of the list.
 * onViewCreated binds the views and passes each pull, with its edge, to refresh(direction). It
 * then lets the subclass set up the RecyclerView, attaches the adapter and follows the adapter's
 * empty state when the adapter reports one. onDestroyView detaches the adapter before unbinding.
 * Because the bound fields are checked for null, setRefreshing and onEmptyStateChanged may be
 * called from late async results.
 */
package com.miribex.control.kidgy.parent.ui.sensors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.ui.custom.EmptyPlaceholderView;
import com.miribex.control.kidgy.parent.ui.custom.EmptyStateObservable;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;

/**
 * Sensor screen with a list that is refreshed by pulling at its top or at its bottom, and a
 * placeholder shown while the list is empty. A subclass with its own layout keeps the ids
 * swipe_refresh (SwipyRefreshLayout), list (RecyclerView) and empty_placeholder
 * (EmptyPlaceholderView).
 */
public abstract class BaseDoubleSideRefreshSensorInfoFragment extends BaseSensorInfoFragment
        implements EmptyStateObservable.EmptyStateListener {

    @BindView(R.id.swipe_refresh)
    SwipyRefreshLayout mSwipeRefresh;
    @BindView(R.id.list)
    RecyclerView mRecycler;
    @BindView(R.id.empty_placeholder)
    protected EmptyPlaceholderView mEmptyPlaceholder;

    private Unbinder mUnbinder;

    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.double_side_info_list_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding comes before super.onViewCreated, which registers the broadcast receiver, so the
        // views exist before any broadcast can reach onActionReceived.
        mUnbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        mEmptyPlaceholder.setTitle(R.string.sensor_list_empty_title);
        mSwipeRefresh.setDirection(getRefreshDirection());
        // The listener hands over the edge that was pulled, so an override of refresh(direction)
        // can tell newer from older.
        mSwipeRefresh.setOnRefreshListener(this::refresh);
        setupRecycler(mRecycler);
        RecyclerView.Adapter adapter = getAdapter();
        mRecycler.setAdapter(adapter);
        // An adapter that does not implement EmptyStateObservable never toggles the placeholder,
        // which keeps the visibility set in the layout.
        if (adapter instanceof EmptyStateObservable) {
            ((EmptyStateObservable) adapter).setEmptyStateListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter before unbinding drops this view's reference to an adapter that
        // may outlive the view.
        mRecycler.setAdapter(null);
        mUnbinder.unbind();
        super.onDestroyView();
    }

    protected void setupRecycler(RecyclerView recycler) {
        recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
    }

    /**
     * TOP asks for newer items, BOTTOM for older ones; by default both just refresh.
     */
    protected void refresh(SwipyRefreshLayoutDirection direction) {
        refresh();
    }

    protected void refresh() {
    }

    /**
     * BOTH allows pulling at either edge; a subclass returns TOP or BOTTOM to allow only one.
     */
    protected SwipyRefreshLayoutDirection getRefreshDirection() {
        return SwipyRefreshLayoutDirection.BOTH;
    }

    protected void setRefreshing(boolean refreshing) {
        // Null before the view is bound and after unbind, so a result that arrives late is
        // ignored.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(refreshing);
        }
    }

    @Override
    public void onEmptyStateChanged(boolean empty) {
        // Same null guard as setRefreshing: adapters may report their state after the view is
        // gone.
        if (mEmptyPlaceholder != null) {
            mEmptyPlaceholder.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
