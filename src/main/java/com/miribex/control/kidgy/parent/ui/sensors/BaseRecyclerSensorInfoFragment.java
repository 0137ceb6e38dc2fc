/*
 * Base for sensor screens built around one list. onViewCreated binds the views, sets the layout
 * manager through setupRecycler and attaches the subclass's adapter. It follows the adapter's
 * empty state when the adapter reports one. A pull calls refresh, which does nothing unless
 * overridden. Because the bound fields are checked for null, setRefreshing and onEmptyStateChanged
 * may be called from async results after the view has been unbound.
 */
package com.miribex.control.kidgy.parent.ui.sensors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.ui.custom.EmptyPlaceholderView;
import com.miribex.control.kidgy.parent.ui.custom.EmptyStateObservable;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;

/**
 * Sensor screen with a pull-to-refresh list and a placeholder shown while the list is empty. A
 * subclass with its own layout keeps the ids swipe_refresh (SwipeRefreshLayout), list
 * (RecyclerView) and empty_placeholder (EmptyPlaceholderView).
 */
public abstract class BaseRecyclerSensorInfoFragment extends BaseSensorInfoFragment
        implements EmptyStateObservable.EmptyStateListener {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.list)
    RecyclerView mRecycler;
    @BindView(R.id.empty_placeholder)
    protected EmptyPlaceholderView mEmptyPlaceholder;

    private Unbinder mUnbinder;

    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.info_list_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding comes before super.onViewCreated, which registers the broadcast receiver, so the
        // views exist before any broadcast is handled.
        mUnbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        mEmptyPlaceholder.setTitle(R.string.sensor_list_empty_title);
        // When disabled, the pull gesture never starts, so refresh runs only if a subclass calls
        // it.
        mSwipeRefresh.setEnabled(isRefreshEnabled());
        mSwipeRefresh.setOnRefreshListener(this::refresh);
        setupRecycler(mRecycler);
        RecyclerView.Adapter adapter = getAdapter();
        mRecycler.setAdapter(adapter);
        // An adapter that does not implement EmptyStateObservable never changes the placeholder's
        // visibility from the layout.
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

    protected void refresh() {
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected void setRefreshing(boolean refreshing) {
        // Null before binding and after unbind, so late results are ignored.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(refreshing);
        }
    }

    @Override
    public void onEmptyStateChanged(boolean empty) {
        if (mEmptyPlaceholder != null) {
            mEmptyPlaceholder.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
